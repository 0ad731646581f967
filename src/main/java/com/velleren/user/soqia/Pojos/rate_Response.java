package com.velleren.user.soqia.Pojos;

/**
 * Reply of the order rating call: success flag and message.
 */
public class rate_Response {

    private int success;
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
