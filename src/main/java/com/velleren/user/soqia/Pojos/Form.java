/*
 * Holds one set of form values as plain strings, each behind a getter and setter pair, with no
 * checks, conversion or defaults beyond null.
 */
package com.velleren.user.soqia.Pojos;

public class Form {

    private String name;

    /**
     * Several fields share one declaration, and each stays null until its setter runs. Values that
     * look numeric, such as an employee count or working hours, are kept as text, so callers must
     * parse them.
     */
    private String commericial_serial,whats_app,emplyees_number,working_hours,delivery_ways,lang;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommericial_serial() {
        return commericial_serial;
    }

    public void setCommericial_serial(String commericial_serial) {
        this.commericial_serial = commericial_serial;
    }

    public String getWhats_app() {
        return whats_app;
    }

    public void setWhats_app(String whats_app) {
        this.whats_app = whats_app;
    }

    public String getEmplyees_number() {
        return emplyees_number;
    }

    public void setEmplyees_number(String emplyees_number) {
        this.emplyees_number = emplyees_number;
    }

    public String getWorking_hours() {
        return working_hours;
    }

    public void setWorking_hours(String working_hours) {
        this.working_hours = working_hours;
    }

    public String getDelivery_ways() {
        return delivery_ways;
    }

    public void setDelivery_ways(String delivery_ways) {
        this.delivery_ways = delivery_ways;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
