/*
 * Bundles several lists with a message, an unrated order id and a success integer. sadakat,
 * private_use and donate all use cuntryModel, slider uses Product, and product uses product_model.
 * Every getter returns the stored reference directly, and nothing is checked or filled in by
 * default.
 */
package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

public class homeResponce {

private    ArrayList<cuntryModel> sadakat;
    private  ArrayList<Product> slider;
    private   ArrayList<product_model> product;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<cuntryModel> getSadakat() {
        return sadakat;
    }

    public void setSadakat(ArrayList<cuntryModel> sadakat) {
        this.sadakat = sadakat;
    }

    /**
     * message, order_id_not_rated and success are package-private, unlike the private list fields,
     * so same-package code can read or write them without the accessors.
     */
    String message;

    public String getOrder_id_not_rated() {
        return order_id_not_rated;
    }

    public void setOrder_id_not_rated(String order_id_not_rated) {
        this.order_id_not_rated = order_id_not_rated;
    }

    /**
     * Kept as a string; nothing here gives a null or empty value any special meaning.
     */
    String order_id_not_rated;

    public ArrayList<cuntryModel> getPrivate_use() {
        return private_use;
    }

    public void setPrivate_use(ArrayList<cuntryModel> private_use) {
        this.private_use = private_use;
    }

    /**
     * Declared partway through the class, after its accessors; where it sits does not change
     * behaviour.
     */
    private    ArrayList<cuntryModel> private_use;

    private  ArrayList<cuntryModel> donate;
    int success;


    public ArrayList<cuntryModel> getDonate() {
        return donate;
    }

    public void setDonate(ArrayList<cuntryModel> donate) {
        this.donate = donate;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<product_model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<product_model> product) {
        this.product = product;
    }

    public ArrayList<Product> getSlider() {
        return slider;
    }

    public void setSlider(ArrayList<Product> slider) {
        this.slider = slider;
    }
}
