/*
 * Holds a single phone number as a string, with one getter and setter.
 */
package com.velleren.user.soqia.Pojos;

public class Phone_Num {

    String phone_number;

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
