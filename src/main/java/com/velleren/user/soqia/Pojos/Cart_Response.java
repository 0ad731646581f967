/*
 * Splits the cart data into a read-only outer reply and a nested entry. The outer class has
 * getters only. Cart_Model is both read from the cart listing and built through its setters as a
 * request. Money values are mostly Strings, except total_after (a boxed Double) and discount_value
 * (a primitive double), so sums and comparisons need parsing first.
 */
package com.velleren.user.soqia.Pojos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cart: items (the last entry carries the totals), badge count, minimum order and background image; also the reply of confirm-order.
 */
public class Cart_Response {

    /**
     * Primitive int, so it reads 0 when it was never filled.
     */
    private int success;
    private String message;
    /**
     * count is text while count_all is an int, so the two cannot be compared or added without
     * first parsing count.
     */
    private String count;
    private int count_all;
    /**
     * An int, while the totals it would be compared with are Strings in Cart_Model, so a check
     * against the minimum needs a parse. For example, min_order 5 against total_amount "4.500"
     * only works once the text is turned into a number.
     */
    private int min_order;
    private String bgimage;
    /**
     * Since the totals ride in the last entry, the item rows are indices 0 to size-2. A list of
     * one entry holds totals only. An empty or null list has no totals row at all.
     */
    private ArrayList<Cart_Model> product;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCount() {
        return count;
    }

    public int getCount_all() {
        return count_all;
    }

    public int getMin_order() {
        return min_order;
    }

    public String getBgimage() {
        return bgimage;
    }

    public ArrayList<Cart_Model> getProduct() {
        return product;
    }

    /**
     * One cart entry or totals row as read, and the add-to-cart / confirm-order request as sent.
     */
    public static class Cart_Model implements Serializable {

        /**
         * Cart_Model is static, so a request can be made with new Cart_Model() without any
         * Cart_Response. cart_id has both a getter and a setter.
         */
        private String cart_id;
        private String cart_type;
        /**
         * Read-only, with no setter, so it is never sent back in a request.
         */
        private String ramadan_flag;
        private String order_id;
        /**
         * client_id, client_address_id and product_id have setters only; they exist to be sent.
         */
        private String client_id;
        private String client_address_id;
        private String company_id;
        private String company_name;
        private String company_image;
        private String region_name;
        private String product_id;
        private String product_name;
        /**
         * Two price fields are kept side by side as text; nothing here ties product_price to
         * price.
         */
        private String product_price;
        private String price;
        private String product_image;
        private String quantity;
        private String charge_cost;
        private String total_amount;
        /**
         * Read-only text; it has no setter, so a request cannot carry it.
         */
        private String total_amount_after_added_value_discount;
        /**
         * A boxed Double with only a setter: left unset it stays null, unlike discount_value,
         * which defaults to 0.0.
         */
        private Double total_after;
        /**
         * The percentages and values are plain text with no format enforced. For example, "10" and
         * "10%" would both be stored as given.
         */
        private String added_value;
        private String added_value_percentage;
        private String discount_percentage;
        private String discount_percentage_value;
        /**
         * A primitive double, so a request where it was never set still carries 0.0. That cannot
         * be told apart from an explicit zero discount.
         */
        private double discount_value;
        /**
         * type and lang are write-only request fields.
         */
        private String type;
        private String lang;
        /**
         * From payment_id through men_women, every field has a setter and no getter, so these only
         * fill the confirm-order request.
         */
        private String payment_id;
        private String mosque_id;
        private String benefit_number;
        private String mobile_type;
        private String mobile_version;
        private String deliver_id;
        private String branch_id;
        private String sub_branch_id;
        private String is_paid;
        private String transaction_number;
        /**
         * The order location is kept as two strings with no range check.
         */
        private String lat_loca;
        private String long_loca;
        private String phone_number;
        private String reciever_name;
        private String notes;
        private String men_women;

        public String getCart_id() {
            return cart_id;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public String getCart_type() {
            return cart_type;
        }

        public String getRamadan_flag() {
            return ramadan_flag;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setClient_address_id(String client_address_id) {
            this.client_address_id = client_address_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_image() {
            return company_image;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_price() {
            return product_price;
        }

        public String getPrice() {
            return price;
        }

        public String getProduct_image() {
            return product_image;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getCharge_cost() {
            return charge_cost;
        }

        public void setCharge_cost(String charge_cost) {
            this.charge_cost = charge_cost;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getTotal_amount_after_added_value_discount() {
            return total_amount_after_added_value_discount;
        }

        public void setTotal_after(Double total_after) {
            this.total_after = total_after;
        }

        public String getAdded_value() {
            return added_value;
        }

        public void setAdded_value(String added_value) {
            this.added_value = added_value;
        }

        public String getAdded_value_percentage() {
            return added_value_percentage;
        }

        public String getDiscount_percentage() {
            return discount_percentage;
        }

        public void setDiscount_percentage(String discount_percentage) {
            this.discount_percentage = discount_percentage;
        }

        public String getDiscount_percentage_value() {
            return discount_percentage_value;
        }

        public void setDiscount_value(double discount_value) {
            this.discount_value = discount_value;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setPayment_id(String payment_id) {
            this.payment_id = payment_id;
        }

        public void setMosque_id(String mosque_id) {
            this.mosque_id = mosque_id;
        }

        public void setBenefit_number(String benefit_number) {
            this.benefit_number = benefit_number;
        }

        public void setMobile_type(String mobile_type) {
            this.mobile_type = mobile_type;
        }

        public void setMobile_version(String mobile_version) {
            this.mobile_version = mobile_version;
        }

        public void setDeliver_id(String deliver_id) {
            this.deliver_id = deliver_id;
        }

        public void setBranch_id(String branch_id) {
            this.branch_id = branch_id;
        }

        public void setSub_branch_id(String sub_branch_id) {
            this.sub_branch_id = sub_branch_id;
        }

        public void setIs_paid(String is_paid) {
            this.is_paid = is_paid;
        }

        public void setTransaction_number(String transaction_number) {
            this.transaction_number = transaction_number;
        }

        public void setLat_loca(String lat_loca) {
            this.lat_loca = lat_loca;
        }

        public void setLong_loca(String long_loca) {
            this.long_loca = long_loca;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setReciever_name(String reciever_name) {
            this.reciever_name = reciever_name;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setMen_women(String men_women) {
            this.men_women = men_women;
        }
    }
}
