/*
 * Turns purchases into their product ids in the same order, one id per purchase, so repeats stay;
 * an empty list gives an empty list.
 */
package com.evmevan.shotonstampcameragallery.otherclass;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class SearchHelper {

    public static List<String> getPurchasedProductIdListing(List<Purchase> purchases) {
        List<String> productIds = new ArrayList<>();
        for (Purchase purchase : purchases) {
            productIds.add(purchase.getSku());
        }
        return productIds;
    }
}
