package com.velleren.user.soqia.Pojos;

/**
 * Reply of the driver status and order status calls: success flag and message.
 */
public class driver_status_Response {

    private int success;
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
