/*
 * Seeds and clears the static Store in the billing package from tests. The class sits in that
 * package to reach Store's fields, and because those fields are static, reset must run between
 * tests.
 */
package com.android.billingclient.api;

/** Test-only: sets the billing stand-in's Store (main code cannot reach it). */
public final class TestStore {

    public static void reset() {
        Store.catalog.clear();
        Store.ownedInApp.clear();
        Store.ownedSubs.clear();
        Store.buyerPays = false;
    }

    public static void list(String sku, String price, boolean buyerPays) throws Exception {
        Store.catalog.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"" + price + "\"}"));
        Store.buyerPays = buyerPays;
    }

    public static void own(String sku) throws Exception {
        // Records in-app ownership only; ownedSubs is never filled here.
        Store.ownedInApp.add(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t\"}"));
    }
}
