/*
 * One class serves as both request and reply. The login, signup and edit screens fill it through
 * the setters, and the user read back exposes its values through the getters. Every field is a
 * String and stays null until set.
 */
package com.velleren.user.soqia.Pojos;

/**
 * A shop user (client or driver) as sent to and returned by the login, signup, edit and token calls; client_type is "1" for a client, "2" for a driver.
 */
public class User {

    /**
     * client_id can be read and written. driver_id only has a setter, so it is sent but never read
     * back from this class.
     */
    private String client_id;
    private String driver_id;
    /**
     * A type check should compare with equals on the text values; a null type is a third case,
     * neither client nor driver.
     */
    private String client_type;
    private String client_name;
    private String client_email;
    private String client_phone;
    /**
     * Name, email, phone and password each have a getter and a setter, so an edit form can load
     * them and send changes back.
     */
    private String client_password;
    /**
     * country_id, device_token, type and lang have setters only and are only sent to the server.
     */
    private String country_id;
    private String device_token;
    private String type;
    private String lang;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getClient_email() {
        return client_email;
    }

    public void setClient_email(String client_email) {
        this.client_email = client_email;
    }

    public String getClient_phone() {
        return client_phone;
    }

    public void setClient_phone(String client_phone) {
        this.client_phone = client_phone;
    }

    public String getClient_password() {
        return client_password;
    }

    public void setClient_password(String client_password) {
        this.client_password = client_password;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
