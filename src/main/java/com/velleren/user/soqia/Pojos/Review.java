/*
 * Write-only rating request: five String fields with setters and no getters, filled and then sent.
 */
package com.velleren.user.soqia.Pojos;

/**
 * An order rating as sent to the server.
 */
public class Review {

    private String client_id;
    private String order_id;
    /**
     * The rating is text, so a numeric value must be turned into a String before setRate.
     */
    private String rate;
    private String comment;
    private String lang;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
