package com.velleren.user.soqia.Pojos;

/**
 * Reply holding only a success flag (logout).
 */
public class Check {

    /**
     * Base of emptycart_response, so a field added here appears in both replies.
     */
    private int success;

    public int getSuccess() {
        return success;
    }
}
