// Stand-in for the Google Play billing library (billing service): answers from Store, which says
// unpaid unless test code changed it. Every listener is called on the main thread, posted, as the
// real service answers asynchronously.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Marks the client ready at once and always reports OK on the next main-looper turn. The
     * library instead connects to the Play billing service first and can report a failure or a
     * later disconnect.
     */
    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<>(Store.owned(skuType)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            post(listener, result(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails skuDetails : Store.catalog) {
            if (skuDetails.getType().equals(params.getSkuType()) && params.getSkusList().contains(skuDetails.getSku())) {
                found.add(skuDetails);
            }
        }
        post(listener, result(BillingResponseCode.OK), found);
    }

    /**
     * Shows the flow (answers OK); its outcome then goes to the PurchasesUpdatedListener: the buyer
     * cancels, unless the store lets the buyer pay, in which case the purchase is recorded as owned.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        SkuDetails skuDetails = params.getSkuDetails();
        if (skuDetails == null || !listed(skuDetails.getSku())) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        if (!Store.buyerPays) {
            post(result(BillingResponseCode.USER_CANCELED), null);
            return result(BillingResponseCode.OK);
        }
        Purchase purchase;
        try {
            purchase = new Purchase(new JSONObject()
                    .put("productId", skuDetails.getSku())
                    .put("purchaseToken", skuDetails.getSku() + "." + System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("acknowledged", false)
                    .toString());
        } catch (JSONException e) {
            return result(BillingResponseCode.ERROR);
        }
        Store.owned(skuDetails.getType()).add(purchase);
        post(result(BillingResponseCode.OK), Collections.singletonList(purchase));
        return result(BillingResponseCode.OK);
    }

    private static boolean listed(String sku) {
        for (SkuDetails skuDetails : Store.catalog) {
            if (skuDetails.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    private static BillingResult result(int responseCode) {
        // The debug message is always empty here, unlike the library, which can describe the
        // outcome.
        return new BillingResult(responseCode, "");
    }

    private void post(final SkuDetailsResponseListener listener, final BillingResult billingResult, final List<SkuDetails> list) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(billingResult, list);
            }
        });
    }

    private void post(final BillingResult billingResult, final List<Purchase> purchases) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(billingResult, purchases);
                }
            }
        });
    }

    public static class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The context is never used, and a missing listener is accepted. The library's build()
         * rejects a client without a purchases-updated listener.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {

        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {

        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;

        private BillingResponseCode() {
        }
    }
}
