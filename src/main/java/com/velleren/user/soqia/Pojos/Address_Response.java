package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of the address calls: success flag and the address list.
 */
public class Address_Response {

    private int success;
    /**
     * The list key is product, as in most replies here; check success before reading it.
     */
    private ArrayList<Address> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Address> getProduct() {
        return product;
    }
}
