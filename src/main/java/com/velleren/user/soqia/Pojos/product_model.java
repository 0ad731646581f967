/*
 * Describes a product for the product lists. The setters let a product_model be filled in the app
 * as well as read. Being Serializable, it can be passed in an Intent extra.
 */
package com.velleren.user.soqia.Pojos;

import java.io.Serializable;

/**
 * A product in the home, category and related lists; is_fav is 0 or 1.
 */
public class product_model implements Serializable {

    /**
     * id has a setter; company_id has only a getter, so it keeps the value from the reply.
     */
    private String id;
    private String company_id;
    private String product_name;
    private String product_desc;
    /**
     * The price stays text; sums or comparisons need a parse.
     */
    private String price;
    private String product_image;
    /**
     * A primitive int, so an unset favourite flag reads 0, not favourite.
     */
    private int is_fav;
    /**
     * A boxed Float, so an unset rating reads null rather than 0. Callers must check for null
     * before unboxing, or the unboxing throws a NullPointerException.
     */
    private Float rate_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public Float getRate_count() {
        return rate_count;
    }

    public void setRate_count(Float rate_count) {
        this.rate_count = rate_count;
    }
}
