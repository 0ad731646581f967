/*
 * Holds one delivery address in both directions: a listed address is read through the getters, and
 * a new or changed one is filled through the setters before it is sent. Every value, coordinates
 * included, is a String, and an unset field stays null. Being Serializable, a whole address can be
 * put into an Intent extra or a Bundle.
 */
package com.velleren.user.soqia.Pojos;

import java.io.Serializable;

/**
 * A client delivery address as listed by the server and as sent by the add / edit address calls; lang holds the longitude.
 */
public class Address implements Serializable {

    private String client_address_id;
    /**
     * client_id has a setter but no getter, so the app only writes it, into a request.
     */
    private String client_id;
    /**
     * region_id and region_name are separate fields; setting one does not change the other, so
     * callers must keep them matching.
     */
    private String region_id;
    private String region_name;
    private String block;
    private String road;
    private String building;
    private String flat_number;
    private String note;
    /**
     * Coordinates are kept as text with no parsing or range check, so any number format passes
     * through unchanged; using them as numbers needs a parse first.
     */
    private String lat;
    private String lang;

    public String getClient_address_id() {
        return client_address_id;
    }

    public void setClient_address_id(String client_address_id) {
        this.client_address_id = client_address_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getFlat_number() {
        return flat_number;
    }

    public void setFlat_number(String flat_number) {
        this.flat_number = flat_number;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
