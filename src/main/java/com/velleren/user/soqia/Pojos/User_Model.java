package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of the user calls: success flag, message and the user list.
 */
public class User_Model {

    private int success;
    private String message;
    /**
     * Users come as a list under product; check success before indexing it.
     */
    private ArrayList<User> product;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<User> getProduct() {
        return product;
    }
}
