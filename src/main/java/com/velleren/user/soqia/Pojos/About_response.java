package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of get-about.php (the about text in "data", as in Terms_Respose)
 * and of get-notify.php (the user's notifications in "product").
 */
public class About_response extends Terms_Respose {

    /**
     * Filled by get-notify.php; a get-about.php reply carries its text in data and leaves this
     * unset.
     */
    private ArrayList<Notification_Model> product;

    public ArrayList<Notification_Model> getProduct() {
        return product;
    }

    /**
     * One notification: its title, its text and the date it was sent.
     */
    public static class Notification_Model {

        /**
         * The date stays the server's string and is not parsed here.
         */
        private String title, body, date;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getDate() {
            return date;
        }
    }
}
