package com.velleren.user.soqia.Pojos;

/**
 * A country or category entry: id, name, image, icon and typed (the order type of a category).
 */
public class cuntryModel {

    /**
     * One class serves countries and categories; each screen reads only the fields its reply
     * fills.
     */
    private String id;
    private String name;
    private String image;
    private String icon;
    /**
     * Set for categories; a country entry leaves it null.
     */
    private String typed;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public String getTyped() {
        return typed;
    }
}
