/*
 * Wraps a list of Masajed entries together with an integer success value. Callers read the list
 * and the flag through getters, and nothing links the two or checks either one.
 */
package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

public class MasjidResponse {

    ArrayList<Masajed> msajed;

    public ArrayList<Masajed> getMsajed() {
        return msajed;
    }

    public void setMsajed(ArrayList<Masajed> msajed) {
        this.msajed = msajed;
    }

    /**
     * Defaults to 0 when never set, and the class gives no meaning to any particular value.
     */
    int success;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing MasjidResponse
     * instance. Its coordinates and the needed value are held as strings, not numbers.
     */
    public class Masajed {

        private String id, name,Longitude,Latitude,needed;

        public String getNeeded() {
            return needed;
        }

        public void setNeeded(String needed) {
            this.needed = needed;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }
    }
}
