/*
 * Holds one google_admob string, read and written through a single getter and setter.
 */
package com.velleren.user.soqia.Pojos;

public class googleAds {

    String google_admob;

    public String getGoogle_admob() {
        return google_admob;
    }

    public void setGoogle_admob(String google_admob) {
        this.google_admob = google_admob;
    }
}
