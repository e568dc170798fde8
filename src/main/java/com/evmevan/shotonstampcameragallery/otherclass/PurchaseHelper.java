/*
 * Opens one billing connection when built and routes every result to one listener: setup codes,
 * product details, owned purchases and purchase updates, with null lists swapped for empty ones.
 * serviceConnected follows the setup result and disconnects, but the query methods do not check
 * it, and nothing here reconnects after a disconnect.
 */
package com.evmevan.shotonstampcameragallery.otherclass;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps a BillingClient: connects on construction and reports every answer to the listener.
 * Lists handed to the listener are never null.
 */
public class PurchaseHelper {

    private final Context context;
    private final PurchaseHelperListener purchaseHelperListener;
    private final BillingClient billingClient;
    private boolean serviceConnected;

    public PurchaseHelper(Context context, PurchaseHelperListener purchaseHelperListener) {
        this.context = context;
        this.purchaseHelperListener = purchaseHelperListener;
        // The billing library will not build a client unless pending purchases are enabled.
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> purchaseHelperListener.onPurchasesUpdated(
                        billingResult.getResponseCode(), nonNull(purchases)))
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only OK counts as connected, yet the listener hears every code so it can react
                // to failures.
                serviceConnected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                purchaseHelperListener.onServiceConnected(billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                serviceConnected = false;
            }
        });
    }

    public boolean isServiceConnected() {
        return serviceConnected;
    }

    public void getPurchasedItems(String skuType) {
        // queryPurchases answers synchronously. Its response code is not checked, so a failure
        // reaches the listener as an empty list.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);
        purchaseHelperListener.onPurchasehistoryResponse(nonNull(purchasesResult.getPurchasesList()));
    }

    public void getSkuDetails(List<String> skuList, String skuType) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(skuType)
                .build();
        // The billingResult is ignored here too, so an error and an unknown SKU both look like an
        // empty list.
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) ->
                purchaseHelperListener.onSkuQueryResponse(nonNull(skuDetailsList)));
    }

    /**
     * Looks up the product's details, then starts the purchase screen for it. The context given
     * to the constructor must be the Activity. The result arrives in onPurchasesUpdated.
     */
    public void launchBillingFLow(String skuType, String productId) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(skuType)
                .build();
        // Only the first match is used. On an error or an empty result nothing is launched and no
        // listener method is called.
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .build();
                // A context that is not an Activity makes this cast throw inside the callback.
                billingClient.launchBillingFlow((Activity) context, flowParams);
            }
        });
    }

    public void endConnection() {
        // Cleared here directly so isServiceConnected reports false at once.
        serviceConnected = false;
        billingClient.endConnection();
    }

    /**
     * A non-null list is handed back as it is, so the listener may receive the library's own list.
     */
    private static <T> List<T> nonNull(List<T> list) {
        return list != null ? list : new ArrayList<T>();
    }

    public interface PurchaseHelperListener {
        void onServiceConnected(int resultCode);

        void onSkuQueryResponse(List<SkuDetails> skuDetailsList);

        void onPurchasehistoryResponse(List<Purchase> purchases);

        void onPurchasesUpdated(int resultState, List<Purchase> purchases);
    }
}
