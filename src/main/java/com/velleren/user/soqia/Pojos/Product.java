package com.velleren.user.soqia.Pojos;

/**
 * A slider item (image, link, type "1" opens the link); also carries lang and order_id as a request.
 */
public class Product {

    /**
     * Serves as a reply item through its getters and as a request through the lang and order_id
     * setters. The two halves share no field.
     */
    private String image;
    private String link;
    private String type;
    private String lang;
    private String order_id;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    /**
     * A String, so compare it with equals("1").
     */
    public String getType() {
        return type;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
