package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of the offers and articles calls: the list.
 */
public class OffersResponse {

    /**
     * Offers and articles share this shape, and it has no success flag to check.
     */
    private ArrayList<OfferModel> product;

    public ArrayList<OfferModel> getProduct() {
        return product;
    }
}
