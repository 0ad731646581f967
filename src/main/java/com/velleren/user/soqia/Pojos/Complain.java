/*
 * Carries a new complaint out to the server only. The three String fields have setters and no
 * getters, so the app never reads them back.
 */
package com.velleren.user.soqia.Pojos;

/**
 * A complaint / suggestion as sent to the server.
 */
public class Complain {

    private String client_id;
    private String title;
    private String content;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
