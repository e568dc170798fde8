// Stand-in for the Google Play billing service: the store's state. It answers unpaid: nothing is
// owned, the catalog lists no products (so no price), and the buyer cancels every purchase flow.
// All of it is package-private on purpose: the main code never writes it; only test code placed
// in this package (src/test/java/com/android/billingclient/api) may list products, add owned
// purchases or let the buyer pay.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

final class Store {

    /** Products the store lists, each with its type ("inapp" / "subs") and price. */
    static final List<SkuDetails> catalog = new ArrayList<>();

    /** Purchases the user owns, one list per product type. */
    static final List<Purchase> ownedInApp = new ArrayList<>();
    static final List<Purchase> ownedSubs = new ArrayList<>();

    /** When false the buyer cancels each purchase flow; when true the purchase goes through. */
    static boolean buyerPays = false;

    private Store() {
    }

    static List<Purchase> owned(String skuType) {
        return BillingClient.SkuType.SUBS.equals(skuType) ? ownedSubs : ownedInApp;
    }
}
