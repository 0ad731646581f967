/*
 * Read-side holder of the favourite products. Products_Model is inner and non-static, so each
 * entry belongs to its enclosing reply. Only product_fav can be changed after receipt.
 */
package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of the favourites call: the favourite products.
 */
public class Products_Response {

    private int success;
    /**
     * May be null or empty when the user has no favourites.
     */
    private ArrayList<Products_Model> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Products_Model> getProduct() {
        return product;
    }

    /**
     * A favourite product; is_fav and product_fav are 0 or 1.
     */
    public class Products_Model {

        /**
         * product_id and company_id are read-only.
         */
        private String product_id;
        private String company_id;
        private String product_name;
        private String product_desc;
        private String price;
        private String product_image;
        /**
         * is_fav is read-only and keeps the value from the reply. product_fav, also 0 or 1, is the
         * one field with a setter, so a toggle on screen changes it in place while is_fav stays as
         * received.
         */
        private int is_fav;
        private int product_fav;

        public String getProduct_id() {
            return product_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_desc() {
            return product_desc;
        }

        public String getPrice() {
            return price;
        }

        public String getProduct_image() {
            return product_image;
        }

        public int getIs_fav() {
            return is_fav;
        }

        public int getProduct_fav() {
            return product_fav;
        }

        public void setProduct_fav(int product_fav) {
            this.product_fav = product_fav;
        }
    }
}
