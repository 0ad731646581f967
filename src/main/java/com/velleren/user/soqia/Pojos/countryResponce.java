/*
 * Groups three lists and a success integer. countries and categories both hold cuntryModel
 * entries, while regions holds regionn_model entries.
 */
package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

public class countryResponce {

  private   ArrayList<cuntryModel> countries;

    /**
     * Shares the cuntryModel element type with countries, so one class describes both lists; each
     * list is null until its setter runs.
     */
    private   ArrayList<cuntryModel> categories;
    private   ArrayList<regionn_model> regions;
    private   int success;

    public ArrayList<cuntryModel> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<cuntryModel> categories) {
        this.categories = categories;
    }

    public ArrayList<regionn_model> getRegions() {
        return regions;
    }

    public void setRegions(ArrayList<regionn_model> regions) {
        this.regions = regions;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<cuntryModel> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<cuntryModel> countries) {
        this.countries = countries;
    }
}
