/*
 * Read-only record with getters only, so the app never changes it after receipt. Being
 * Serializable, it can be passed in an Intent extra. Price and both dates stay unparsed text.
 */
package com.velleren.user.soqia.Pojos;

import java.io.Serializable;

/**
 * An offer or an article: name, image, price, dates and description.
 */
public class OfferModel implements Serializable {

    private String id;
    private String name;
    private String image;
    private String price;
    /**
     * from_date and to_date are compared nowhere here; their order is not checked.
     */
    private String from_date;
    private String to_date;
    private String desc;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getFrom_date() {
        return from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public String getDesc() {
        return desc;
    }
}
