/*
 * Builds one horizontal progress dialog and shows it, with a local broadcast receiver attached for
 * each showing. BuildDialog must run before ConfigDialog, which reads the dialog field; ShowDialog
 * runs them in that order. The receiverRegistered flag keeps registering and unregistering paired.
 * DismissDialog can therefore run from the receiver, the Cancel button or the caller, in any order
 * and more than once.
 */
package com.evmevan.shotonstampcameragallery.otherclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Non-cancelable dialog that follows the stamping service through its "VideoStampUpdates"
 * broadcasts. "Status" carries "NN/100%" while working, then "STAMP_ADDED" or "ABORT", which
 * close the dialog. Its Cancel button stops the service.
 */
public class CustomProgressDialog {

    private final Context context;
    private final Intent serviceIntent;
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView statusText;
    private boolean receiverRegistered;

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("Status");
            if (status == null) {
                return;
            }
            if (status.equals("STAMP_ADDED") || status.equals("ABORT")) {
                DismissDialog();
            } else if (status.contains("/")) {
                try {
                    // The digits before the first slash become the percent, so "42/100%" gives 42.
                    // Text such as "x/100%" throws and is skipped, and the number is not
                    // range-checked here.
                    int percent = Integer.parseInt(status.substring(0, status.indexOf('/')).trim());
                    // The bar is null until BuildDialog has run, so earlier updates are dropped.
                    if (progressBar != null) {
                        progressBar.setProgress(percent);
                        statusText.setText(status);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
    };

    public CustomProgressDialog(Context context, Intent serviceIntent) {
        this.context = context;
        this.serviceIntent = serviceIntent;
    }

    /**
     * Creates the dialog, or resets the one already built to 0%.
     */
    public void BuildDialog() {
        if (dialog == null) {
            // Converts 24 dp to pixels: at density 2.0 the sides get 48 px, the top 24 and the
            // bottom 0.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding / 2, padding, 0);

            // Without this style attribute the bar would be the round spinner, which shows no
            // percent.
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            layout.addView(progressBar, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            statusText = new TextView(context);
            layout.addView(statusText);

            dialog = new AlertDialog.Builder(context)
                    .setTitle("Processing...")
                    .setView(layout)
                    .setCancelable(false)
                    .setNegativeButton("Cancel", (d, which) -> {
                        // The service is stopped before dismissal, and dismissal unregisters the
                        // receiver, so late updates from the service change nothing.
                        context.stopService(serviceIntent);
                        DismissDialog();
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(false);
        }
        // This also runs when the dialog is reused, so a second job starts at 0 rather than at the
        // last job's percent.
        progressBar.setProgress(0);
        statusText.setText("0/100%");
    }

    /**
     * Starts listening for the service's updates and shows the dialog built by BuildDialog.
     */
    public void ConfigDialog() {
        if (!receiverRegistered) {
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(statusReceiver, new IntentFilter("VideoStampUpdates"));
            receiverRegistered = true;
        }
        // A dialog that is still showing is not shown again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void ShowDialog() {
        if (dialog == null) {
            // ShowDialog on a dialog that is already built keeps its last percent; only
            // BuildDialog resets it.
            BuildDialog();
        }
        ConfigDialog();
    }

    public void DismissDialog() {
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(statusReceiver);
            receiverRegistered = false;
        }
        // A dialog whose activity is already destroyed has lost its window and cannot be dismissed.
        if (dialog != null && dialog.isShowing()
                && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            dialog.dismiss();
        }
    }
}
