package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of the payment and delivery method calls, with the benefit phone number.
 */
public class PaymentMethods {

    private int success;
    /**
     * Both lists use Payment. Entries whose display is not "1" should be left out when showing
     * them.
     */
    private ArrayList<Payment> payment_methods;
    private ArrayList<Payment> delivery_methods;
    /**
     * This is one number for the whole reply, not one per method.
     */
    private String phone_number;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Payment> getPayment_methods() {
        return payment_methods;
    }

    public ArrayList<Payment> getDelivery_methods() {
        return delivery_methods;
    }

    public String getPhone_number() {
        return phone_number;
    }

    /**
     * A payment or delivery method; display is "1" when it is offered.
     */
    public class Payment {

        private String id;
        private String name;
        private String display;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDisplay() {
            return display;
        }
    }
}
