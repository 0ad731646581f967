package com.velleren.user.soqia.Pojos;

/**
 * Reply with a success flag and a message (cart edits, favourites, complaints).
 */
public class Activation_Check {

    /**
     * Subclassed by driver_status_Response, so a change here changes that reply too.
     */
    private int success;
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
