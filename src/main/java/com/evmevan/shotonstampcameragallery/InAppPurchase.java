/*
 * Shows a purchase screen for one in-app product and records ownership in SP under "IN_APP_CHK".
 * Each onResume builds a fresh PurchaseHelper through loadData. If the helper is not yet
 * connected, the owned-items query waits for onServiceConnected. The purchase-history response
 * either marks the product as owned or asks for its SKU details. The SKU response shows the price
 * and enables the buy row, and tapping it starts the billing flow. A successful purchase stores
 * the flag and forces an app restart through a dialog, and onDestroy closes the billing
 * connection.
 */
package com.evmevan.shotonstampcameragallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.snackbar.Snackbar;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;
import com.evmevan.shotonstampcameragallery.otherclass.PurchaseHelper;
import com.evmevan.shotonstampcameragallery.otherclass.SP;
import com.evmevan.shotonstampcameragallery.otherclass.SearchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener so that the buy row can be wired to it only after the
 * product's price has arrived.
 */
public class InAppPurchase extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced wholesale by each history response, and can become null if the helper passes null.
     */
    List<Purchase> purchaseHistory = new ArrayList<>();
    TextView in_app_price;
    PurchaseHelper purchaseInAppHelper;
    /**
     * Set by loadData when the helper is not connected yet. onServiceConnected clears it after
     * issuing the deferred query, so that query runs once per wait.
     */
    boolean isPurchaseQueryPending;

    LinearLayout ll_buy_now;
    RelativeLayout action_bar, go_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_purchase);

        findview();
    }

    private void findview() {
        // Lets the layout draw under the status bar; the action bar margin set at the end of this
        // method keeps the header clear of it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from Lollipop, so older devices keep their default
            // bar.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        action_bar = findViewById(R.id.rl_action_bar);
        ll_buy_now = findViewById(R.id.ll_in_app_buy_now);
        in_app_price = findViewById(R.id.in_app_price);

        go_back = findViewById(R.id.relative_set_logo_ic_back);

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pushes the header down by the status bar height minus 20 px. For example, a 63 px status
        // bar gives a 43 px top margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) action_bar.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight() - 20, 0, 0);
        action_bar.setLayoutParams(layoutParams);
    }


    private PurchaseHelper.PurchaseHelperListener getInAppHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int resultCode) {
                // The query runs here only when loadData deferred it; otherwise loadData has
                // already issued it.
                if (isPurchaseQueryPending) {
                    purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
                    isPurchaseQueryPending = false;
                }
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
                Log.e(":::Purchase Screen:::", " SKU Details" + skuDetailsList.size());
                // Only the configured product is used. Because the buy row gets its listener only
                // here, tapping it before the details arrive does nothing.
                for (SkuDetails skuDetails : skuDetailsList) {
                    if (skuDetails.getSku().equals(GeneralPurpose.product_id_pckg)) {
                        Log.e(":::Purchase Screen:::", "Price" + skuDetails.getPrice());
                        in_app_price.setText(skuDetails.getPrice());
                        ll_buy_now.setOnClickListener(InAppPurchase.this);
                    }
                }
            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchaseList) {
                // Stored before the null check, so a null response also clears the previous
                // history.
                purchaseHistory = purchaseList;
                if (purchaseHistory != null) {

                    //UPDATE purchase SKU
                    List<String> skuList = new ArrayList<>();
                    skuList.add(GeneralPurpose.product_id_pckg);

                    // allIDs starts as the single product id, and after retainAll it keeps it only
                    // if that id is among the purchased ids. For example, purchases of "x" and the
                    // product leave allIDs holding just the product, which sets the flag.
                    List<String> allIDs = new ArrayList<>(skuList);
                    List<String> purchaseIDs = SearchHelper.getPurchasedProductIdListing(purchaseHistory);
                    allIDs.retainAll(purchaseIDs);
                    for (String id : allIDs) {

                        if (id.equals(GeneralPurpose.product_id_pckg)) {
                            SP.putBool(InAppPurchase.this, "IN_APP_CHK", true);
                        }
                    }
                    // Removing the owned ids leaves skuList empty when the product is already
                    // bought, so price details, and with them the buy button, are requested only
                    // for an unowned product.
                    skuList.removeAll(purchaseIDs);
                    //FIND IDS NOT PURCHASED YET
                    if (skuList.size() > 0) {
                        purchaseInAppHelper.getSkuDetails(skuList, BillingClient.SkuType.INAPP);
                    }
                }
            }

            @Override
            public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
                // 0 is the billing "OK" response code
                if (resultCode == 0) {
                    for (Purchase purchase : purchases) {

                        // Each purchase of the configured product stores the flag and opens the
                        // restart dialog.
                        if (purchase.getSku().equals(GeneralPurpose.product_id_pckg)) {
                            SP.putBool(InAppPurchase.this, "IN_APP_CHK", true);
                            createRestartDialog();
                        }
                    }
                }
            }
        };
    }

    /**
     * The dialog cannot be cancelled, so Restart is the only way out. It starts SplashScr with
     * NEW_TASK and CLEAR_TASK, which drops every activity in the current task before the splash
     * screen runs again.
     */
    public void createRestartDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("Congratulations");
        // set dialog message
        alertDialogBuilder.setMessage("Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore");
        alertDialogBuilder.setPositiveButton("Restart", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent restartIntent = new Intent(InAppPurchase.this, SplashScr.class);
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(restartIntent);
                finish();
            }
        });
        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is null if the activity is destroyed before its first onResume.
        if (purchaseInAppHelper != null) {
            purchaseInAppHelper.endConnection();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rebuilds the billing helper and repeats the ownership check.
        loadData();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_in_app_buy_now) {
            // Billing is launched only when the network check passes; offline, a short snackbar is
            // shown instead.
            if (GeneralPurpose.isNetworkAvailable(this)) {
                // Launch billing flow
                if (purchaseInAppHelper != null) {
                    purchaseInAppHelper.launchBillingFLow(BillingClient.SkuType.INAPP, GeneralPurpose.product_id_pckg);
                }
            } else {
                Snackbar.make(v, getString(R.string.no_internet), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData() {

        // A new helper is created on every call, each with its own listener bound to this
        // activity.
        purchaseInAppHelper = new PurchaseHelper(InAppPurchase.this, getInAppHelperListener());

        // While the helper is disconnected, the owned-items query is deferred to
        // onServiceConnected; once connected, it runs immediately.
        if (purchaseInAppHelper == null || !purchaseInAppHelper.isServiceConnected()) {
            isPurchaseQueryPending = true;
        } else {
            purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the system status bar dimension by name. A lookup that finds nothing returns 0,
        // which leaves the result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
