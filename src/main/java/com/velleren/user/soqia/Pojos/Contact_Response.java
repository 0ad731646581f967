/*
 * Read-only holder for the contact records; neither class has setters.
 */
package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of the contact call: the shop contact records.
 */
public class Contact_Response {

    private int success;
    /**
     * A list is returned even for a single set of details, so callers pick an entry; it may be
     * null or empty.
     */
    private ArrayList<Contact> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Contact> getProduct() {
        return product;
    }

    /**
     * The shop contact details and social links.
     */
    public class Contact {

        private String address;
        private String phone;
        private String mobile;
        private String email;
        /**
         * Each social link is plain text and null when absent; nothing here checks its form.
         */
        private String instagram;
        private String facebook;
        private String twitter;

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getInstagram() {
            return instagram;
        }

        public String getFacebook() {
            return facebook;
        }

        public String getTwitter() {
            return twitter;
        }
    }
}
