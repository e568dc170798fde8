/*
 * Static helpers shared across the app's screens: snackbars, a network check, string validation,
 * launching browser, share, email and purchase screens, gating ad cards, creating directories and
 * copying the bundled archive out of assets. The rating flow runs through several of them.
 * appOpenCounter opens RateThisApp on its fifth count. RATE NOW then leads to ShowThanksDialog for
 * one to four stars, or to TakeTOPlayStore for five, whose button calls RateApp and parseURL. The
 * static RATING and alertDialog fields hold state across these calls. Only setStroke needs an
 * instance, built with a Context.
 */
package com.evmevan.shotonstampcameragallery.otherclass;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.evmevan.shotonstampcameragallery.Admob;
import com.evmevan.shotonstampcameragallery.InAppPurchase;
import com.evmevan.shotonstampcameragallery.R;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class GeneralPurpose {

    /**
     * Holds the star count chosen in the current rating dialog, from 1 to 5. Each RateThisApp call
     * resets it to 0, and 0 means no star has been tapped yet.
     */
    static int RATING;
    /**
     * Asset name that CopyZipAssetsToStorage copies into the app's files directory under the same
     * name.
     */
    public static final String FFMPEG_ARCHIVE = "ffmpeg_arch.7z";

    public static final String FFMPEG_FILE_NAME = "ffmpeg";
    public static final String FFPROBE_FILE_NAME = "ffprobe";
    /**
     * Holds the most recently created thanks or Play Store dialog. Their button handlers dismiss
     * through this field rather than through their own dialog argument.
     */
    static AlertDialog alertDialog;

    public static boolean showDialog = false;

    Context mContext;

    /**
     * The stored Context is used only by setStroke.
     */
    public GeneralPurpose(Context cx) {
        mContext = cx;
    }

    //Show Snackbar
    public static void showSnackBar(View view, String Msg) {
        // A null view shows nothing. A null message prints as the text "null" because of the
        // concatenation. The listed runtime exceptions are swallowed.
        try {
            if (view != null)
                Snackbar.make(view, Msg + "", Snackbar.LENGTH_SHORT).show();
        } catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {

        }
    }


    //check network connection
    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo gives null when no network is active, which yields false.
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    //check string
    public static boolean validateString(String str) {
        // The string is rejected if it is null, blank after trimming, or exactly "null". For
        // example, "  " and "null" fail, but " null " passes because the equals test uses the
        // untrimmed text.
        if (((str != null) && !str.trim().isEmpty() && (str.length()) > 0) && (!str.equals("null")))
            return true;
        else
            return false;
    }

    static public void parseURL(String url, Context context) {
        // No activity check is made, so an ActivityNotFoundException from startActivity reaches
        // the caller.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * Tapping star n fills stars 1 to n and empties the rest. When isContinue is true, "Later"
     * resets APP_OPEN_CNT to 0 so appOpenCounter reaches the prompt again.
     */
    static public void RateThisApp(Context context, boolean isContinue) {
        // The reset means a RATE NOW tap before any star tap hits the RATING == 0 branch and shows
        // the hint snackbar.
        RATING = 0;
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog);

        dialog.show();
        ImageView img_star_1 = dialog.findViewById(R.id.img_star_1);
        ImageView img_star_2 = dialog.findViewById(R.id.img_star_2);
        ImageView img_star_3 = dialog.findViewById(R.id.img_star_3);
        ImageView img_star_4 = dialog.findViewById(R.id.img_star_4);
        ImageView img_star_5 = dialog.findViewById(R.id.img_star_5);
        LinearLayout ll_later = dialog.findViewById(R.id.ll_later);
        LinearLayout ll_rate_now = dialog.findViewById(R.id.ll_rate_now);

        // Each star listener repaints all five images and does not toggle, so tapping the same
        // star twice keeps the same state.
        img_star_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_star_1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                img_star_3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                img_star_4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                img_star_5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                RATING = 1;
            }
        });

        img_star_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_star_1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                img_star_4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                img_star_5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                RATING = 2;
            }
        });

        img_star_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_star_1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                img_star_5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                RATING = 3;
            }
        });

        img_star_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_star_1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                RATING = 4;
            }
        });

        img_star_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_star_1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                img_star_5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled));
                RATING = 5;
            }
        });


        ll_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isContinue)
                    SP.putInt(context, "APP_OPEN_CNT", 0);
            }
        });

        ll_rate_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RATING 1 to 4 dismisses and shows the thanks dialog. RATING 0 keeps the dialog
                // open with a hint. RATING 5 dismisses and asks for a Play Store review. For
                // example, tapping star 3 and then RATE NOW only shows the thanks message.
                if (RATING >= 1 && RATING < 5) {
                    dialog.dismiss();
                    ShowThanksDialog(context);
                } else if (RATING == 0) {
                    Snackbar.make(view, "Choose the shining star and tap on 'RATE NOW'", Snackbar.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    TakeTOPlayStore(context);
                }
            }
        });
    }

    static public void RateApp(Context context) {
        // Opens the app's Play Store listing through parseURL.
        parseURL("https://play.google.com/store/apps/details?id=com.evmevan.shotonstampcameragallery", context);
    }

    /**
     * The integer r appears in the body after the "Rating :" label. The body also carries the
     * STAMP_SHOT_ON and STAMP_SHOT_BY values from SP.getStr, with their placeholder defaults, plus
     * the device maker, model and Android level. ACTION_SENDTO with a mailto URI targets the
     * recipient held in the RecpEmail string resource.
     */
    public static void sendCrashReport(Context cx, int r) {

        String recipient = cx.getString(R.string.RecpEmail);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + recipient));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Error Report : " + cx.getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "" +
                "\n\n******App Information******\n" +
                cx.getString(R.string.app_name) +
                "\nRating : " + r +
                "\nVersion : 1.1" +
                "\nShot On : " + SP.getStr(cx, "STAMP_SHOT_ON", "DEVICE NAME") +
                "\nShot By : " + SP.getStr(cx, "STAMP_SHOT_BY", "YOUR NAME") +
                "\n\n ******Device Information******" +
                "\nDevice Name : " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL +
                "\nAndroid API : " + android.os.Build.VERSION.SDK_INT +
                "\nAndroid Version : " + android.os.Build.VERSION.RELEASE +
                "\nCountry : "
        );

        // NEW_TASK lets this be started from a non-activity Context.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cx.startActivity(emailIntent);
    }

    /**
     * Sends the ShareMsg string as plain text. No chooser is wrapped around the intent, so the
     * system resolves the target itself.
     */
    static public void ShareApp(Context mContext) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.ShareMsg));
        intent.setType("text/plain");
        mContext.startActivity(intent);
    }

    public static void InApp(Context c) {
        c.startActivity(new Intent(c, InAppPurchase.class));
    }

    /**
     * Displays the value that SP.getStr returns for the "title" key, the same key
     * FirebaseAnaClass's opened handler writes from push data, falling back to the word "title".
     */
    public static void oneSignalMsg(Context c) {
        AlertDialog.Builder alert_builder = new AlertDialog.Builder(c);
        alert_builder.setTitle("Message");
        alert_builder.setMessage(SP.getStr(c, "title", "title"));
        alert_builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = alert_builder.create();
        alert.show();
    }

    public static String product_id_pckg = "com.evmevan.shotonstampcameragallery.full";

    public static void ads_bottom_layout(Context cc, CardView main) {

        // The ad card is filled only when a network is up and SP.getBool reports IN_APP_CHK as
        // false. Otherwise it is hidden with GONE, so it takes no layout space.
        if (isNetworkAvailable(cc) && !SP.getBool(cc, "IN_APP_CHK", false)) {
            Admob mAdmob = new Admob();
            mAdmob.bannerNative_GoogleAd(cc, main, cc.getString(R.string.sov_bottom_native));

        } else
            main.setVisibility(View.GONE);
    }

    public static void BigNativeAds(Context cc, ProgressBar progBar, CardView cv) {
        if (isNetworkAvailable(cc) && !SP.getBool(cc, "IN_APP_CHK", false)) {
            Admob admob_class = new Admob();
            // The progress bar is made visible before the card and bar are handed to
            // Admob.bigNative_GoogleAd with the sov_detail_native string.
            progBar.setVisibility(View.VISIBLE);
            admob_class.bigNative_GoogleAd(cc, progBar, cv, cc.getString(R.string.sov_detail_native));

        } else
            cv.setVisibility(View.GONE);
    }

    /**
     * File.mkdir creates only the last path element, so a missing parent makes it fail. Failures
     * and exceptions are only logged.
     */
    public static void create_dir(String PathName) {
        File profileDirectory = new File(PathName);
        Log.e("DEV1cc", PathName);
        try {
            if (!profileDirectory.exists()) {
                boolean success = profileDirectory.mkdir();
                if (success) {
                    Log.e("DEV1:: ", "Directory created.");
                    Log.e("DEV1:: ", profileDirectory.getAbsolutePath());
                } else {
                    Log.e("DEV1:: ", "Directory is not created.");
                }
            } else {
                Log.e("DEV1:: ", "Directory is Exist.");
                Log.e("DEV1:: ", profileDirectory.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void appOpenCounter(Context context) {
        // Each call adds one to APP_OPEN_CNT through SP. The fifth call opens the rating dialog
        // and the ninth the share dialog. "Later" or "Remind Me Later" resets the count to 0, so
        // the prompts return after five and nine more calls. Other choices leave the count running
        // past 9, so neither prompt appears again.
        int cnt = SP.getInt(context, "APP_OPEN_CNT", 0);
        cnt++;

        SP.putInt(context, "APP_OPEN_CNT", cnt);
        if (cnt == 5)
            RateThisApp(context, true);
        if (cnt == 9) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Share App");
            // The dialog can't be dismissed by back or an outside tap, so one of the three buttons
            // must be chosen.
            builder.setCancelable(false);
            builder.setMessage(context.getString(R.string.ShareDialogMsg));

            builder.setPositiveButton("Share Now", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ShareApp(context);
                }
            });
            builder.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNeutralButton("Remind Me Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SP.putInt(context, "APP_OPEN_CNT", 0);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public static void CopyZipAssetsToStorage(Context mContext) {
        try {
            // The asset is copied to the files directory under the same name, replacing any
            // earlier copy. An IOException is only printed, leaving no archive or a partial one.
            FileUtils.copyInputStreamToFile(mContext.getAssets().open(FFMPEG_ARCHIVE), new File(mContext.getFilesDir(), FFMPEG_ARCHIVE));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void showSimpleDialog(final Context mContext, final String title, final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.create();
        builder.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    static public void ShowThanksDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Thank you for your valuable rating.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Dismisses whatever dialog the static field holds at tap time, which is this one
                // unless another has been created since.
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    static public void TakeTOPlayStore(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("If you really enjoying our app then please write a review on the play store.");
        builder.setPositiveButton("PLAY STORE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Opens the store page. Pressing an AlertDialog button also closes the dialog.
                RateApp(context);
            }
        });
        builder.setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Draws a 3-pixel border on the layout's background: Pumpkin when selected, color 0 (fully
     * transparent) otherwise. The background must be a GradientDrawable, or the cast throws
     * ClassCastException.
     */
    public void setStroke(LinearLayout ll, boolean isSelected) {

        if (isSelected) {
            ((GradientDrawable) ll.getBackground()).setStroke(3, mContext.getResources().getColor(R.color.Pumpkin));
        } else {
            ((GradientDrawable) ll.getBackground()).setStroke(3, 0);
        }
    }
}
