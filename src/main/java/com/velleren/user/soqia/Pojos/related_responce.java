package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of the product details call: related products.
 */
public class related_responce {

    /**
     * Stays null unless the reply fills it; nothing here sets it.
     */
    private ArrayList<product_model> related_products;

    public ArrayList<product_model> getRelated_products() {
        return related_products;
    }
}
