package com.velleren.user.soqia.Pojos;

/**
 * Reply of the empty-cart call: a success flag.
 */
public class emptycart_response {

    private int success;

    public int getSuccess() {
        return success;
    }
}
