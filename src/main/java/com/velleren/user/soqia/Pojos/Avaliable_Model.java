package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of the availability call: whether the shop accepts orders now.
 */
public class Avaliable_Model {

    private int success;
    /**
     * Fields with only getters can be filled only reflectively by name, so field names act as the
     * reply's keys.
     */
    private ArrayList<Avaliable> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Avaliable> getProduct() {
        return product;
    }

    /**
     * Availability entry; accept_orders is "1" when orders are accepted.
     */
    public class Avaliable {

        /**
         * This is a String, so compare it with equals, not ==, which tests identity.
         */
        private String accept_orders;

        public String getAccept_orders() {
            return accept_orders;
        }
    }
}
