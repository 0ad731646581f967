/*
 * Carries a list of Product sliders, an integer success value and two general donate strings, each
 * behind a getter and setter with no checks.
 */
package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

public class ProductResponse {

    ArrayList<Product> sliders;
    /**
     * Package-private like the other fields. It defaults to 0, and sliders defaults to null, when
     * nothing sets them.
     */
    int success;
    String  general_donate,general_donate_title ;

    public String getGeneral_donate() {
        return general_donate;
    }

    public void setGeneral_donate(String general_donate) {
        this.general_donate = general_donate;
    }

    public String getGeneral_donate_title() {
        return general_donate_title;
    }

    public void setGeneral_donate_title(String general_donate_title) {
        this.general_donate_title = general_donate_title;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<Product> getSliders() {
        return sliders;
    }

    public void setSliders(ArrayList<Product> sliders) {
        this.sliders = sliders;
    }
}
