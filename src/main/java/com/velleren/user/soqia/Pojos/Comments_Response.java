/*
 * Groups a product's comments for reading, and the nested Comments_Model doubles as the
 * add-comment request. The outer class exposes getters only.
 */
package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of the product comment calls: success flag, message and comments.
 */
public class Comments_Response {

    private int success;
    private String message;
    /**
     * May be null or empty when the reply lists no comments.
     */
    private ArrayList<Comments_Model> product;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Comments_Model> getProduct() {
        return product;
    }

    /**
     * A product comment as listed, and the add-comment request as sent.
     */
    public static class Comments_Model {

        /**
         * Comments_Model is static, so a request can be built on its own. client_id, product_id,
         * company_id and lang have setters only and are only sent. client_name, comment and rate
         * can be both read and written.
         */
        private String client_id;
        private String client_name;
        private String comment;
        /**
         * The rating is text, so a numeric rating must be turned into a String before setRate, and
         * read back with a parse.
         */
        private String rate;
        private String product_id;
        private String company_id;
        private String lang;

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }
    }
}
