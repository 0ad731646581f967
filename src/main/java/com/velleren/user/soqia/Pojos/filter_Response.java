package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of the product filter and category calls: the products.
 */
public class filter_Response {

    /**
     * The key is products, plural, unlike the product lists elsewhere. This reply has no success
     * flag.
     */
    private ArrayList<product_model> products;

    public ArrayList<product_model> getProducts() {
        return products;
    }
}
