package com.velleren.user.soqia.Pojos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the companies call: companies (product) and commercial projects.
 */
public class Company_response {

    private int success;
    private ArrayList<Company_Model> product;
    /**
     * Projects reuse Company_Model, so both lists hold the same fields.
     */
    private ArrayList<Company_Model> projects;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Company_Model> getProduct() {
        return product;
    }

    public ArrayList<Company_Model> getProjects() {
        return projects;
    }

    /**
     * A company or project: id, name and image.
     */
    public static class Company_Model implements Serializable {
        /**
         * Only a name and an image are held. As Strings they keep the class Serializable.
         */
        private String company_name;
        private String company_image;

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_image() {
            return company_image;
        }
    }
}
