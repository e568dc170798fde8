/*
 * Hosts the main screen, where the user sets up a "shot on / shot by" stamp and then records or
 * picks a video to stamp. A tap on either action checks permissions and then calls
 * ShootPickupValidation, which renders the stamp layout to an image file and launches the camera
 * or the picker. onActivityResult stores the chosen video path in SP, and startAddingStamp starts
 * MyServiceAfterO in the foreground behind a progress dialog. Each onResume refreshes purchase
 * state through PurchaseHelper and, when online and idle, Remote Config data that drives the
 * update, transfer and header-banner UI. The single mbuilder field is shared, so only one update
 * or transfer dialog is built at a time.
 */
package com.evmevan.shotonstampcameragallery;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.evmevan.shotonstampcameragallery.Retro.Apiapp;
import com.evmevan.shotonstampcameragallery.Retro.TransferData;
import com.evmevan.shotonstampcameragallery.Retro.UpdateData;
import com.evmevan.shotonstampcameragallery.Retro.appclass;
import com.evmevan.shotonstampcameragallery.adapter.TabsAdapter;
import com.evmevan.shotonstampcameragallery.model.MultiHeaderData;
import com.evmevan.shotonstampcameragallery.model.OtherAppGetSet;
import com.evmevan.shotonstampcameragallery.model.transfer;
import com.evmevan.shotonstampcameragallery.model.update;
import com.evmevan.shotonstampcameragallery.otherclass.CustomProgressDialog;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;
import com.evmevan.shotonstampcameragallery.otherclass.Permisn;
import com.evmevan.shotonstampcameragallery.otherclass.PermissionHelper;
import com.evmevan.shotonstampcameragallery.otherclass.PurchaseHelper;
import com.evmevan.shotonstampcameragallery.otherclass.SP;
import com.evmevan.shotonstampcameragallery.otherclass.SearchHelper;
import com.evmevan.shotonstampcameragallery.otherclass.StringCrypto;
import com.evmevan.shotonstampcameragallery.service.MyServiceAfterO;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

public class MainActivity extends AppCompatActivity {
    /**
     * startAddingStamp fills these just before the service starts. VIDEO_PATH comes from SP key
     * VID_REAL_PATH and falls back to the text "null".
     */
    String IMG_PATH, VIDEO_PATH, STAMP_POSI;
    AlertDialog alertDialog;
    Apiapp apiService;
    private CardView banner_native_cardview;
    AlertDialog.Builder builder;
    Call<appclass> call;

    CustomProgressDialog customProgressDialog;

    LinearLayout pick_video, shoot_video;

    ImageView pick_video_img, shoot_video_img;

    TabLayout tabLayout;

    List<TransferData> transferData;
    List<UpdateData> updateData;
    ViewPager viewPager;
    /**
     * Shared builder for the update and transfer dialogs. A non-null value means one of them is in
     * progress. Every button and the cancel path set it back to null, so a later fetch can show a
     * new one.
     */
    AlertDialog.Builder mbuilder = null;
    boolean FROM_ACT = true;

    LinearLayout mLinearLayoutMultiHeader;
    FloatingActionButton floatingActionButton;
    /**
     * The first back press on the double-press path sets this, and a Handler clears it 2000 ms
     * later. A second press inside that window closes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Becomes true when the user leaves for the settings screen from showSettingsDialog. onResume
     * uses it to prompt once more if permissions are still missing on return.
     */
    boolean PER_SETT_RAT = false;
    /**
     * Either "CAMERA" or "GALLERY". onActivityResult sets it and startAddingStamp passes it to the
     * service as the IS_FROM extra.
     */
    String IS_FROM = null;
    /**
     * Header banner entries parsed from Remote Config key banner_data_1. They are cleared and
     * refilled on each fetch, then rendered by multiHeader. Row click and close handlers index
     * into this list by position.
     */
    private ArrayList<MultiHeaderData> multiHeaderDatas = new ArrayList<>();
    /**
     * Parsed from update_1 and transfer_1 on each fetch. updateApp and transferApp read only the
     * first entry of each list.
     */
    public List<update> mUpdate = new ArrayList<>();
    public List<transfer> mTransfer = new ArrayList<>();

    /*for in-app billing*/
    PurchaseHelper purchaseInAppHelper;
    /**
     * Public DCIM directory path, computed once when the class loads. ShootPickupValidation
     * creates the ShotOnVideo folder under it.
     */
    public static String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
    /**
     * Other-app promotions parsed from Remote Config key our_apps_1. exitDialog picks one at
     * random, and the list is also saved as JSON under SP key otherappsads.
     */
    private ArrayList<OtherAppGetSet> mOtherAppGetSet = new ArrayList<>();
    /**
     * Both action buttons require every permission in this list before they shoot or pick.
     */
    String[] PERMISSION_LIST = {
            Permisn.STORAGE_P,
            Permisn.CAMERA_P
    };
    RelativeLayout rl_main_pro;


    /**
     * Holds the latest list from onPurchasehistoryResponse. Each response replaces it rather than
     * merging into it.
     */
    List<Purchase> purchaseHistory = new ArrayList<>();
    /**
     * loadData sets this when the billing service isn't connected yet. onServiceConnected then
     * runs the deferred purchase query once and clears the flag.
     */
    boolean isPurchaseQueryPending;

    int IS_SHOW = 0;
    String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Returns false at the first permission that isn't granted. With a null context, a null list
     * or an empty list the loop never runs, so the result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks permissions as handled for this launch. onResume recreates the activity only when
        // this flag is false while all permissions are granted.
        SP.putBool(this, "PERMISSION_STATUS", true);
        setContentView(R.layout.activity_main);
        // Ensures a pic_process folder exists under the app's internal files directory before any
        // work starts.
        GeneralPurpose.create_dir(getFilesDir().getAbsolutePath() + File.separator + "pic_process");
        IS_SHOW = 1;
        // findview must run before ads_bottom_layout, because that call receives
        // banner_native_cardview, which is assigned in findview.
        findview();
        GeneralPurpose.appOpenCounter(MainActivity.this);
        // Acts once on a push notification stored in SP, then clears it.
        OneSignalData();
        GeneralPurpose.ads_bottom_layout(MainActivity.this,banner_native_cardview);
    }
    /**
     * Binds the views and wires the tabs, action buttons and floating button. It also builds the
     * progress dialog that onNewIntent later shows.
     */
    public void findview() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.view_pager_menu);
        floatingActionButton = findViewById(R.id.fab_prev);
        shoot_video = findViewById(R.id.LinLay_1_1_1);
        pick_video = findViewById(R.id.LinLay_1_1_2);
        shoot_video_img = findViewById(R.id.LinLay_1_1_1_img);
        pick_video_img = findViewById(R.id.LinLay_1_1_2_img);
        rl_main_pro = findViewById(R.id.relative_main_pro);
        mLinearLayoutMultiHeader = findViewById(R.id.linearlayout_multi_header);

        // The pro banner stays visible until a purchase sets IN_APP_CHK. The flag is read only
        // here, so a purchase found later in the session takes effect the next time findview runs.
        if (!SP.getBool(MainActivity.this, "IN_APP_CHK", false)) {
            rl_main_pro.setVisibility(View.VISIBLE);
        } else {
            rl_main_pro.setVisibility(View.GONE);
        }


        banner_native_cardview = findViewById(R.id.google_native_ads_card);

        shoot_video_img.setEnabled(false);
        pick_video_img.setEnabled(false);

        // The adapter takes its page count from the tab count, so the pages follow the tabs
        // declared in activity_main.
        TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping pages updates the selected tab. The tab listener below handles the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The third tab (index 2) hides the floating preview button, and every other tab
                // shows it.
                if (tab.getPosition() == 2) {
                    floatingActionButton.setVisibility(View.GONE);
                } else {
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
                // Child 0 of the TabLayout is its tab strip, and each child of the strip is one
                // tab view. The TextView children of the selected tab get the semibold font and
                // white color.
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(tab.getPosition());
                int tabChildsCount = vgTab.getChildCount();

                Typeface heavy = ResourcesCompat.getFont(MainActivity.this, R.font.worksans_semibold);

                for (int i = 0; i < tabChildsCount; i++) {

                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(heavy);
                        ((TextView) tabViewChild).setTextColor(getResources().getColor(R.color.Whitec));
                    }
                }
            }



            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Same walk as in onTabSelected, restoring the medium font and gray color on the
                // tab being left.
                ViewGroup vgs = (ViewGroup) tabLayout.getChildAt(0);
                ViewGroup vgTabs = (ViewGroup) vgs.getChildAt(tab.getPosition());
                int tabChildsCounts = vgTabs.getChildCount();

                Typeface bookit;
                bookit = ResourcesCompat.getFont(MainActivity.this, R.font.worksans_medium);

                for (int i = 0; i < tabChildsCounts; i++) {

                    View tabViewChild = vgTabs.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(bookit);
                        ((TextView) tabViewChild).setTextColor(getResources().getColor(R.color.SuvaGray8d8d8d));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Without permissions, the request is made with CAMERA_P_CODE. onRequestPermissionsResult
        // uses that code to resume shooting rather than picking.
        shoot_video.setOnClickListener(v -> {
            if (PermissionHelper.hasPermissions(MainActivity.this, PERMISSION_LIST)) {
                ShootPickupValidation(v, false);
            } else {
                PermissionHelper.requestPermissions(MainActivity.this, PERMISSION_LIST, Permisn.CAMERA_P_CODE);
            }
        });

        // Opens the purchase screen only when a network is available. Offline, it shows a snackbar
        // anchored on the tapped view.
        rl_main_pro.setOnClickListener(v -> {
            if (GeneralPurpose.isNetworkAvailable(MainActivity.this)) {
                Intent intent = new Intent(MainActivity.this, InAppPurchase.class);
                startActivity(intent);
            } else {
                Snackbar.make(v, MainActivity.this.getString(R.string.no_internet), Snackbar.LENGTH_SHORT).show();
            }
        });

        // The same list is requested as for shooting, but STORAGE_P_CODE marks the request so the
        // result resumes the gallery pick.
        pick_video.setOnClickListener(v -> {
            if (PermissionHelper.hasPermissions(MainActivity.this, PERMISSION_LIST)) {
                ShootPickupValidation(v, true);
            } else {
                PermissionHelper.requestPermissions(MainActivity.this, PERMISSION_LIST, Permisn.STORAGE_P_CODE);
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the all-stamps preview opens, each of the six SV_ flags below is set to
                // true in SP.
                Intent intent = new Intent(MainActivity.this, StampPreview.class);
                intent.putExtra("ACT_FOR", "PREV_ALL");

                SP.putBool(MainActivity.this, "SV_LOGO", true);
                SP.putBool(MainActivity.this, "SV_SHOT_ON", true);
                SP.putBool(MainActivity.this, "SV_SHOT_BY", true);
                SP.putBool(MainActivity.this, "SV_LOGO_COLOR", true);
                SP.putBool(MainActivity.this, "SV_FONT_COLOR", true);
                SP.putBool(MainActivity.this, "SV_STAMP_SHOT_BY_SWITCH", true);
                startActivity(intent);
            }
        });
        // The dialog is built around the service intent. When the activity was launched with
        // FROM_ACT false, the dialog is shown at once. On a plain launch the extra defaults to
        // true, so nothing is shown.
        final Intent serviceIntent = new Intent(this, MyServiceAfterO.class);
        customProgressDialog = new CustomProgressDialog(MainActivity.this, serviceIntent);

        if (!getIntent().getBooleanExtra("FROM_ACT", true)) {
            if (!isFinishing() && !equals(null)) {
                customProgressDialog.BuildDialog();
                customProgressDialog.ConfigDialog();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both request codes ask for the same list, so the check covers the whole list. When the
        // request is refused and the system no longer shows a rationale, the settings dialog opens
        // instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Permisn.CAMERA_P_CODE) {
            // The action is retried only when every permission in the list is now granted.
            if (grantResults.length > 0 && PermissionHelper.hasPermissions(MainActivity.this, PERMISSION_LIST)) {
                // The decor root view anchors any snackbar ShootPickupValidation shows, because
                // the originally tapped view isn't available in this callback.
                ShootPickupValidation(getWindow().getDecorView().getRootView(), false);
            } else if (!PermissionHelper.shouldShowPermissionRationale(MainActivity.this, PERMISSION_LIST))
                showSettingsDialog();
        }

        if (requestCode == Permisn.STORAGE_P_CODE) {
            if (grantResults.length > 0 && PermissionHelper.hasPermissions(MainActivity.this, PERMISSION_LIST)) {
                ShootPickupValidation(getWindow().getDecorView().getRootView(), true);
            } else if (!PermissionHelper.shouldShowPermissionRationale(MainActivity.this, PERMISSION_LIST))
                showSettingsDialog();
        }
    }

    /**
     * Builds the listener for PurchaseHelper callbacks. Only the purchase-history and
     * service-connected callbacks do any work; purchase updates and SKU details are ignored.
     */
    private PurchaseHelper.PurchaseHelperListener getInAppHelperListener() {

        return new PurchaseHelper.PurchaseHelperListener() {

            @Override
            public void onPurchasesUpdated(int resultState, List<Purchase> purchases) {

            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchases) {

                purchaseHistory = purchases;
                Log.e(":::purchaseHistory:::", "onPurchasehistoryResponse: " + purchaseHistory.toString());
                // Example: if the history holds product_id_pckg, productIds contains it, retainAll
                // keeps it in compareSkuList and IN_APP_CHK becomes true. removeAll then empties
                // skulist, so no SKU query follows. With no such purchase, compareSkuList ends
                // empty and SKU details are requested for the single id.
                if (purchaseHistory != null) {
                    List<String> skulist = new ArrayList<>();
                    skulist.add(GeneralPurpose.product_id_pckg);

                    List<String> compareSkuList = new ArrayList<>(skulist);
                    List<String> productIds = SearchHelper.getPurchasedProductIdListing(purchaseHistory);
                    compareSkuList.retainAll(productIds);
                    Log.e(":::purchaseHistory:::", "size : " + productIds.size());

                    for (String skuStr : compareSkuList) {
                        if (skuStr.equals(GeneralPurpose.product_id_pckg)) {
                            // The flag is only ever set to true here, and no path in this class
                            // clears it.
                            SP.putBool(MainActivity.this, "IN_APP_CHK", true);
                        }
                    }

                    skulist.removeAll(productIds);
                    if (skulist.size() > 0) {
                        purchaseInAppHelper.getSkuDetails(skulist, BillingClient.SkuType.INAPP);
                    }
                }
            }

            @Override
            public void onServiceConnected(int resultCode) {
                // A query that was requested before the connection was ready runs now, exactly
                // once.
                if (isPurchaseQueryPending) {
                    purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
                    isPurchaseQueryPending = false;
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7016 && resultCode == RESULT_OK) {
            Uri videoUri = data.getData();
            String strvidpath = getPath(videoUri, requestCode);
            SP.putStr(MainActivity.this, "VID_REAL_PATH", strvidpath);

            // IS_FROM must be set before startAddingStamp, which copies it into the service
            // intent.
            IS_FROM = "CAMERA";
            startAddingStamp();
            FROM_ACT = true;
        } else if (requestCode == 5050 && resultCode == RESULT_OK) {
            Uri videoUri = data.getData();
            String strvidpath = getPath(videoUri, requestCode);
            SP.putStr(MainActivity.this, "VID_REAL_PATH", strvidpath);

            IS_FROM = "GALLERY";
            startAddingStamp();
            FROM_ACT = true;
        }
    }

    /**
     * Reads the saved video path and stamp position, shows a progress dialog and starts
     * MyServiceAfterO as a foreground service with IS_FROM as its only extra. Each call builds a
     * new dialog, replacing the one created in findview.
     */
    public void startAddingStamp() {
        VIDEO_PATH = SP.getStr(MainActivity.this, "VID_REAL_PATH", "null");
        // The file that saveToInternalStorage writes.
        IMG_PATH = new File(getDir("pic_process", Context.MODE_PRIVATE), "stampvid.jpg").getAbsolutePath();
        // Falls back to "TOP LEFT" when no position has been saved.
        STAMP_POSI = SP.getStr(MainActivity.this, "STAMP_POSITION", "TOP LEFT");
        final Intent serviceIntent = new Intent(MainActivity.this, MyServiceAfterO.class);
        customProgressDialog = new CustomProgressDialog(MainActivity.this, serviceIntent);
        if (!IMG_PATH.equals(null) && !VIDEO_PATH.equals(null) && !STAMP_POSI.equals(null)) {
            customProgressDialog.BuildDialog();
            customProgressDialog.ConfigDialog();
            serviceIntent.putExtra("IS_FROM", IS_FROM);
            // ContextCompat picks startForegroundService or startService depending on the Android
            // version. On versions that use startForegroundService, the service must call
            // startForeground soon after it starts.
            ContextCompat.startForegroundService(MainActivity.this, serviceIntent);
        }
    }

    /**
     * Queries the DATA column for the URI and returns the file path from the first row. Returns
     * null when the resolver gives back no cursor.
     */
    public String getPath(Uri uri, int req_code) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        }
        return null;
    }

    /**
     * Gate for both actions. It refuses while the service is still running. Otherwise it checks
     * that the stamp texts aren't still the placeholders "DEVICE NAME" or "YOUR NAME", then
     * renders the stamp image and launches the picker or the camera.
     */
    public void ShootPickupValidation(View v, boolean isfrompickvideo) {
        GeneralPurpose.create_dir(path + "/ShotOnVideo");

        if (!isMyServiceRunning(MyServiceAfterO.class)) {
            // With the shot-by line enabled, both texts must be set, and either placeholder counts
            // as unset in either field. Example: shot-on "ABC" with shot-by "YOUR NAME" passes the
            // first two checks and stops at empt_yourname.
            if (SP.getBool(MainActivity.this, "STAMP_SHOT_BY_SWITCH", true)) {
                if ((SP.getStr(MainActivity.this, "STAMP_SHOT_ON", "DEVICE NAME").equals("DEVICE NAME") || SP.getStr(MainActivity.this, "STAMP_SHOT_ON", "DEVICE NAME").equals("YOUR NAME")) &&
                        (SP.getStr(MainActivity.this, "STAMP_SHOT_BY", "YOUR NAME").equals("DEVICE NAME") || SP.getStr(MainActivity.this, "STAMP_SHOT_BY", "YOUR NAME").equals("YOUR NAME"))) {

                    Snackbar.make(v, getString(R.string.empt_both), Snackbar.LENGTH_SHORT).show();
                } else if (SP.getStr(MainActivity.this, "STAMP_SHOT_ON", "DEVICE NAME").equals("DEVICE NAME") ||
                        SP.getStr(MainActivity.this, "STAMP_SHOT_ON", "DEVICE NAME").equals("YOUR NAME")) {
                    Snackbar.make(v, getString(R.string.empt_devicename), Snackbar.LENGTH_SHORT).show();
                } else if (SP.getStr(MainActivity.this, "STAMP_SHOT_BY", "YOUR NAME").equals("DEVICE NAME") ||
                        SP.getStr(MainActivity.this, "STAMP_SHOT_BY", "YOUR NAME").equals("YOUR NAME")) {

                    Snackbar.make(v, getString(R.string.empt_yourname), Snackbar.LENGTH_SHORT).show();
                } else {
                    // includeStampLayout runs first so the stamp file exists before the camera or
                    // picker returns and the service starts.
                    if (isfrompickvideo) {
                        includeStampLayout();
                        ActionPickVideo();
                    } else {
                        includeStampLayout();
                        ActionCaptureVideo();
                    }
                }
            } else {
                // With the shot-by line switched off, only the shot-on text is checked.
                if (SP.getStr(MainActivity.this, "STAMP_SHOT_ON", "DEVICE NAME").equals("DEVICE NAME") || SP.getStr(MainActivity.this, "STAMP_SHOT_ON", "DEVICE NAME").equals("YOUR NAME")) {
                    Snackbar.make(v, getString(R.string.empt_devicename), Snackbar.LENGTH_SHORT).show();
                } else {
                    if (isfrompickvideo) {
                        includeStampLayout();
                        ActionPickVideo();
                    } else {
                        includeStampLayout();
                        ActionCaptureVideo();
                    }
                }
            }
        } else {
            // Only one stamping job runs at a time: while the service is running, new shoots and
            // picks are refused.
            Snackbar.make(v, getString(R.string.process_ongoing), Snackbar.LENGTH_SHORT).show();
        }
    }


    /**
     * The chosen video comes back in onActivityResult under request code 5050.
     */
    private void ActionPickVideo() {
        Intent mediaIntent = new Intent(Intent.ACTION_PICK);
        mediaIntent.setType("video/*");
        startActivityForResult(Intent.createChooser(mediaIntent, "Select Video"), 5050);
    }

    /**
     * The recording comes back under request code 7016, with the video as the data URI of the
     * returned intent.
     */
    private void ActionCaptureVideo() {
        Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(videoCaptureIntent, 7016);
    }


    /**
     * Builds the stamp preview off-screen from SP settings and saves it as stampvid.jpg in the
     * private pic_process directory. Sizes are in pixels: the image width and height come from
     * STAMPSIZE_IMGHW (default 56) and the text size from STAMPSIZE_TXTSIZE (default 26).
     */
    public void includeStampLayout() {
        View newView = LayoutInflater.from(this).inflate(R.layout.custom_stamp_layout, null);
        LinearLayout vid_stm = newView.findViewById(R.id.video_stamp_prev);
        ImageView im_pre = newView.findViewById(R.id.video_stamp_prev_img);
        TextView txton = newView.findViewById(R.id.video_stamp_prev_on);
        TextView txtby = newView.findViewById(R.id.video_stamp_prev_by);

        // Without a saved STAMP_URI, the logo is the app's dual_camera mipmap resource.
        im_pre.setImageURI(Uri.parse(SP.getStr(MainActivity.this, "STAMP_URI", "android.resource://com.evmevan.shotonstampcameragallery/" + R.mipmap.dual_camera)));
        txton.setText("SHOT ON" + " " + SP.getStr(MainActivity.this, "STAMP_SHOT_ON", "DEVICE NAME"));
        // When the switch is off, the shot-by text is hidden rather than emptied, so the rendered
        // bitmap holds only the shot-on line.
        if (SP.getBool(MainActivity.this, "STAMP_SHOT_BY_SWITCH", true)) {
            txtby.setVisibility(View.VISIBLE);
            txtby.setText("SHOT BY" + " " + SP.getStr(MainActivity.this, "STAMP_SHOT_BY", "YOUR NAME"));
        } else {
            txtby.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams lp = im_pre.getLayoutParams();
        lp.width = SP.getInt(MainActivity.this, "STAMPSIZE_IMGHW", 56);
        lp.height = SP.getInt(MainActivity.this, "STAMPSIZE_IMGHW", 56);
        im_pre.setLayoutParams(lp);

        txton.setTextSize(COMPLEX_UNIT_PX, SP.getFloat(MainActivity.this, "STAMPSIZE_TXTSIZE", 26));
        txtby.setTextSize(COMPLEX_UNIT_PX, SP.getFloat(MainActivity.this, "STAMPSIZE_TXTSIZE", 26));
        txton.setTypeface(ResourcesCompat.getFont(MainActivity.this, SP.getInt(MainActivity.this, "FONT_STYLE_RES", R.font.roboto)));
        txtby.setTypeface(ResourcesCompat.getFont(MainActivity.this, SP.getInt(MainActivity.this, "FONT_STYLE_RES", R.font.roboto)));
        txton.setTextColor(SP.getInt(MainActivity.this, "FONT_COLOR", Color.WHITE));
        txtby.setTextColor(SP.getInt(MainActivity.this, "FONT_COLOR", Color.WHITE));
        // MULTIPLY keeps dark pixels dark and tints light ones. With the default white, the logo
        // keeps its own colors.
        im_pre.setColorFilter(SP.getInt(MainActivity.this, "LOGO_COLOR", Color.WHITE), PorterDuff.Mode.MULTIPLY);

        // Only the two known logo positions change the layout. Any other stored value keeps the
        // arrangement as inflated.
        if (SP.getStr(MainActivity.this, "LOGO_POSITION", "LEFT TO TEXT").equals("LEFT TO TEXT")) {
            setLogoPosition("LEFT TO TEXT", vid_stm, newView);
        } else if (SP.getStr(MainActivity.this, "LOGO_POSITION", "LEFT TO TEXT").equals("TOP TO TEXT")) {
            setLogoPosition("TOP TO TEXT", vid_stm, newView);
        }

        // The logged value is the directory path, which saveToInternalStorage returns whether or
        // not the write succeeded.
        Log.e("BITPATH", saveToInternalStorage(loadBitmapFromView(newView)));
    }

    /**
     * Switches the stamp row between two layouts. Logo beside text is horizontal, vertically
     * centered, with a 15 px left margin on the text holder. Logo above text is vertical, left
     * aligned, with a 5 px top margin. The margin is set on the holder's existing LinearLayout
     * params, which are then assigned back so the change applies.
     */
    public void setLogoPosition(String logo_pos, LinearLayout stampLayout, View newView) {
        LinearLayout LinLaySub = newView.findViewById(R.id.ll_logo_pos_txt_holder);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) LinLaySub.getLayoutParams();


        if (logo_pos.equals("LEFT TO TEXT")) {
            stampLayout.setOrientation(LinearLayout.HORIZONTAL);
            stampLayout.setGravity(Gravity.CENTER_VERTICAL);
            lp.setMargins(15, 0, 0, 0);
        } else if (logo_pos.equals("TOP TO TEXT")) {
            stampLayout.setOrientation(LinearLayout.VERTICAL);
            stampLayout.setGravity(Gravity.LEFT);
            lp.setMargins(0, 5, 0, 0);
        }

        LinLaySub.setLayoutParams(lp);
    }

    /**
     * Renders a view that was never attached to a window. It is measured with an unspecified size,
     * so it takes its content size, then laid out at the origin and drawn into a bitmap of that
     * size. A zero measured size makes createBitmap throw, which is caught and returns null.
     */
    private Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            Log.e("::MG::", "view is null !!");
            return null;
        }
        try {
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // layout must come after measure and before draw. Without it the children have no
            // positions or sizes, and nothing is drawn.
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
            return b;
        } catch (Exception e) {
            Log.e("::MG::", "loadBitmapFromView error !! " + e);
            return null;
        }
    }

    /**
     * Writes the bitmap into the private directory returned by getDir("pic_process"), always under
     * the same name, so each call replaces the previous stamp. The data is encoded as PNG even
     * though the name ends in .jpg, and PNG ignores the quality argument. Errors are only printed,
     * and the directory path is returned in every case.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("pic_process", Context.MODE_PRIVATE);
        File mypath = new File(directory, "stampvid.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);

            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the stream on both the success and the failure
                // paths.
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Scans the running services reported by ActivityManager for one whose class name equals the
     * given class. Passing Integer.MAX_VALUE requests the whole list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // When online and not purchased, back opens exitDialog instead of exiting, and that dialog
        // appears only when other-app data has been loaded. Otherwise two presses within 2000 ms
        // are needed: the first sets the flag and shows a snackbar, and the Handler clears the
        // flag afterward.
        if (GeneralPurpose.isNetworkAvailable(this) && !(SP.getBool(MainActivity.this, "IN_APP_CHK", false))) {
            exitDialog();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Snackbar.make(findViewById(R.id.rl_parent_main), "Please click BACK again to exit", Snackbar.LENGTH_SHORT).show();
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }


    /*multi header banner*/
    public void multiHeader() {

        // Runs only once COUNT_HEADER in SP has reached 3. It rebuilds the header strip from
        // scratch: each entry whose type isn't "rate" becomes a horizontal row with an optional
        // icon, the banner text and a close icon.
        if (SP.getInt(MainActivity.this, SP.COUNT_HEADER, 0) >= 3) {
            final LinearLayout.LayoutParams textparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            /*
             *full width
             * */
            textparam.weight = 1.0f;


            final LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.icon_size), (int) getResources().getDimension(R.dimen.icon_size));

            imageparam.gravity = GravityCompat.START;
            // This assignment replaces the one before it, so the icon ends up centered vertically.
            imageparam.gravity = Gravity.CENTER_VERTICAL;

            final LinearLayout.LayoutParams closeimageparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            closeimageparam.gravity = GravityCompat.END;

            // Clearing first keeps repeated fetches from stacking duplicate rows.
            mLinearLayoutMultiHeader.removeAllViews();

            // The same spacing dimension pads the icon, the text and the close icon.
            final float scale = getResources().getDimension(R.dimen.space);
            for (int i = 0; i < multiHeaderDatas.size(); i++) {
                if (!multiHeaderDatas.get(i).getType().equalsIgnoreCase("rate")) {
                    final LinearLayout lay = new LinearLayout(this);
                    lay.setOrientation(LinearLayout.HORIZONTAL);

                    // Color.parseColor throws on a malformed color string. multiHeader is called
                    // inside the try in displayData, so such a string stops the remaining rows
                    // from being built.
                    lay.setBackgroundColor(Color.parseColor(multiHeaderDatas.get(i).getBanner_color()));

                    final ImageView imageView = new ImageView(this);

                    // The icon is added only when image_url passes validateString. Otherwise the
                    // row starts with the text.
                    if (GeneralPurpose.validateString(multiHeaderDatas.get(i).getImage_url())) {
                        Picasso.get().load(multiHeaderDatas.get(i).getImage_url()).into(imageView);
                        imageView.setPadding((int) scale, 0, 0, 0);
                        imageView.setLayoutParams(imageparam);
                        lay.addView(imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }


                    final TextView textView = new TextView(this);
                    // The tag carries the entry type, so the click handler can dispatch on it in
                    // customNotification.
                    textView.setTag(multiHeaderDatas.get(i).getType());
                    textView.setText(multiHeaderDatas.get(i).getBanner_text());
                    textView.setPadding((int) scale, (int) scale, (int) scale, (int) scale);
                    textView.setLayoutParams(textparam);
                    textView.setTextSize(14.0f);
                    textView.setTextColor(Color.parseColor(multiHeaderDatas.get(i).getText_color()));
                    // The listeners capture a copy of the loop index and look up multiHeaderDatas
                    // when clicked, so they see the list as it is at that moment.
                    final int indexMulti = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String tag = view.getTag().toString();
                            customNotification(view, tag, multiHeaderDatas.get(indexMulti));
                        }
                    });
                    lay.addView(textView);

                    final ImageView closeimageView = new ImageView(this);
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_clear);
                    if (drawable != null) {
                        closeimageView.setImageDrawable(drawable);
                    }
                    closeimageView.setPadding((int) scale, (int) scale, (int) scale, 0);
                    closeimageView.setLayoutParams(closeimageparam);

                    final int position = i;
                    closeimageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideMultiHeaderBannerDialog(lay, position);
                        }
                    });
                    lay.addView(closeimageView);

                    // Rows for user "all" always show. Other rows show only when the pro banner is
                    // hidden, that is, when IN_APP_CHK was true at the time findview ran.
                    if (multiHeaderDatas.get(i).getUser().equals("all")) {
                        mLinearLayoutMultiHeader.addView(lay);
                    } else if (rl_main_pro.getVisibility() == View.GONE) {
                        mLinearLayoutMultiHeader.addView(lay);
                    }
                }


            }
        }
    }

    /**
     * Asks the user to confirm closing a banner row. The positive button is labeled with
     * R.string.no_c and only dismisses. The negative button, labeled yes_c, removes the row and
     * records the dismissal.
     */
    private void hideMultiHeaderBannerDialog(final LinearLayout lview, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.alert_multi_header_dialoge_msg))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.no_c), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.yes_c), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                        if (mLinearLayoutMultiHeader != null) {
                            mLinearLayoutMultiHeader.removeView(lview);
                        }

                        // Two records are saved. Under an encrypted key built from offer_date plus
                        // the type, it stores the encrypted last_modified_date. It also stores a
                        // boolean true under the plain type name.
                        String type = multiHeaderDatas.get(position).getType();
                        String totalOfferDefKey = StringCrypto.setEncryptedString(getResources().getString(R.string.offer_date) + type, false);
                        String lastModifiedDate = StringCrypto.setEncryptedString(multiHeaderDatas.get(position).getLast_modified_date(), false);
                        SP.putStr(MainActivity.this, totalOfferDefKey, lastModifiedDate);
                        SP.putBool(MainActivity.this, type, true);


                    }
                });
        builder.show();
    }

    private void customNotification(final View vmain, final String type, final MultiHeaderData multiHeaderData) {
        // Handles a tap on a header row according to its type. Every handled case clears
        // SP.isfromnotification if it was set. "message" shows its dialog only when that flag was
        // set, while the other cases act either way, and unknown types do nothing. multiHeader
        // never builds rows of type "rate", so that case isn't reached from there.
        switch (type) {
            case "share":
                if (SP.getBool(MainActivity.this, SP.isfromnotification, false)) {
                    SP.putBool(MainActivity.this, SP.isfromnotification, false);
                }
                GeneralPurpose.ShareApp(MainActivity.this);
                break;

            case "rate":
                if (SP.getBool(MainActivity.this, SP.isfromnotification, false)) {
                    SP.putBool(MainActivity.this, SP.isfromnotification, false);
                }
                GeneralPurpose.ShowThanksDialog(MainActivity.this);
                break;

            case "message":
                if (SP.getBool(MainActivity.this, SP.isfromnotification, false)) {
                    SP.putBool(MainActivity.this, SP.isfromnotification, false);
                    GeneralPurpose.showSimpleDialog(MainActivity.this, getResources().getString(R.string.app_name_short), multiHeaderData.getBanner_text());
                }
                break;

            case "inapp":
                if (SP.getBool(MainActivity.this, SP.isfromnotification, false)) {
                    SP.putBool(MainActivity.this, SP.isfromnotification, false);
                }
                startActivity(new Intent(MainActivity.this, InAppPurchase.class));
                break;

            default:

                break;

        }
    }

    private void callUrlLink(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    /**
     * Display the dynamic content received from the Firebase Remote Config
     * service
     **/

    public void fetchRemoteConfig() {
        // Applies the fetch settings and local defaults, then fetches and activates. The
        // completion listener runs whether the fetch succeeded or failed, and it reads whatever
        // values are active or default. It is registered with this activity, so it is dropped if
        // the activity stops first.
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a 3600-second minimum interval, a call to fetchRemoteConfig() from every onResume
        // reaches the network at most once an hour. Calls in between reuse the cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // With the defaults from remote_config_defaults set, getString returns those values until
        // a fetch activates remote ones.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(MainActivity.this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        Log.e("DEMI", "onComplete: ");
                        // displayData fills the lists first; updateApp and transferApp then read
                        // the first entry of each.
                        displayData();
                        if (MainActivity.this != null) {
                            updateApp(mUpdate);
                            transferApp(mTransfer);
                        }
                        // Serialized with Gson after parsing, so SP key otherappsads holds the
                        // list as parsed, which is an empty JSON array when nothing parsed.
                        String json = new Gson().toJson(mOtherAppGetSet);
                        SP.putStr(MainActivity.this, "otherappsads", json);
                    }

                    // Parses four JSON strings. The other-apps list has its own try, so a bad
                    // our_apps_1 value doesn't affect the rest. The update, transfer and banner
                    // lists share one try.
                    private void displayData() {

                        if (mFirebaseRemoteConfig != null) {

                            //otherApps.......
                            final String otherappsval = mFirebaseRemoteConfig.getString("our_apps_1");
                            if (mOtherAppGetSet == null) {
                                mOtherAppGetSet = new ArrayList<>();
                            }
                            if (mOtherAppGetSet != null && mOtherAppGetSet.size() > 0) {
                                mOtherAppGetSet.clear();

                            }
                            try {

                                // Expects an object with an "otherapps" array whose items have
                                // app_name, app_desc, app_package_name, app_short_url,
                                // app_icon_url and app_feature_garphic. A missing key throws at
                                // that item, and the items parsed before it are kept.
                                JSONObject jsonobject = new JSONObject(otherappsval);
                                JSONArray jsonarray = jsonobject.getJSONArray("otherapps");
                                Log.e("cvcv", "" + jsonarray.length());
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject object = jsonarray.getJSONObject(i);

                                    String app_name = (object.getString("app_name"));
                                    String app_desc = (object.getString("app_desc"));
                                    String package_name = (object.getString("app_package_name"));
                                    String url = (object.getString("app_short_url"));
                                    String icon = (object.getString("app_icon_url"));
                                    String app_graphics = (object.getString("app_feature_garphic"));

                                    Log.e("SSSS", app_name + "***" + package_name);

                                    OtherAppGetSet data = new OtherAppGetSet(i, app_name, app_desc, package_name, url, icon, app_graphics);
                                    mOtherAppGetSet.add(data);

                                    Log.e("DEMI" + i, mOtherAppGetSet.get(i).getApp_name());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //end MoreApps data.........

                            Log.e("DEMI", "displayData ");
                            // The lists are emptied before parsing, so a failed parse leaves them
                            // empty rather than holding old data.
                            if (mTransfer == null) {
                                mTransfer = new ArrayList<>();
                            }
                            if (mTransfer != null && mTransfer.size() > 0) {
                                mTransfer.clear();
                            }
                            if (mUpdate == null) {
                                mUpdate = new ArrayList<>();
                            }
                            if (mUpdate != null && mUpdate.size() > 0) {
                                mUpdate.clear();
                            }
                            if (multiHeaderDatas == null) {
                                multiHeaderDatas = new ArrayList<>();
                            }
                            if (multiHeaderDatas != null && multiHeaderDatas.size() > 0) {
                                multiHeaderDatas.clear();
                            }

                            try {

                                //Update Data.......

                                final String update = mFirebaseRemoteConfig.getString("update_1");
                                // All three strings are parsed into arrays before any list is
                                // filled, so a malformed one leaves all three lists empty and no
                                // banners are rebuilt.
                                final JSONObject jsonobject = new JSONObject(update);
                                final JSONArray jsonarray = jsonobject.getJSONArray("update");

                                //end Update Data.........

                                //Transfer Data.......

                                final String transfer = mFirebaseRemoteConfig.getString("transfer_1");
                                final JSONObject jsonobject1 = new JSONObject(transfer);
                                final JSONArray jsonarray1 = jsonobject1.getJSONArray("transfer");

                                //end Transfer Data.........

                                //MultiHeaderData.......

                                final String multiheaderval = mFirebaseRemoteConfig.getString("banner_data_1");
                                final JSONObject jsonobject2 = new JSONObject(multiheaderval);
                                final JSONArray jsonarray2 = jsonobject2.getJSONArray("banner_data");

                                //end MultiHeaderData.........
                                Log.e("Bann", String.valueOf(jsonarray2.length()));

                                //update................
                                for (int j = 0; j < jsonarray.length(); j++) {
                                    // Each update item needs version_code, update_type,
                                    // update_text and update_title. getString throws when one is
                                    // missing, which abandons the rest of the parsing, including
                                    // the transfer and banner lists.
                                    JSONObject object = jsonarray.getJSONObject(j);

                                    String version_code = (object.getString("version_code"));
                                    String update_type = (object.getString("update_type"));
                                    String update_text = (object.getString("update_text"));
                                    String update_title = (object.getString("update_title"));

                                    update data = new update(version_code, update_type, update_text, update_title);
                                    mUpdate.add(data);

                                    Log.e("DEMI" + j, mUpdate.get(j).getUpdate_text());
                                }
                                //transfer................
                                for (int k = 0; k < jsonarray1.length(); k++) {
                                    JSONObject object = jsonarray1.getJSONObject(k);

                                    // The "enable" value becomes the transfer type. transferApp
                                    // treats any value other than "0" as enabled.
                                    String type = (object.getString("enable"));
                                    String title = (object.getString("transfer_title"));
                                    String text = (object.getString("transfer_text"));
                                    String link = (object.getString("link"));

                                    transfer data = new transfer(type, title, text, link);
                                    mTransfer.add(data);

                                    Log.e("DEMI" + k, mTransfer.get(k).getTransfer_text());
                                }

                                //multi header data.......

                                for (int i = 0; i < jsonarray2.length(); i++) {
                                    // Each banner item needs eleven string keys. An item missing
                                    // any of them aborts the remaining items, and multiHeader is
                                    // then not called.
                                    JSONObject object = jsonarray2.getJSONObject(i);

                                    String id = (object.getString("id"));
                                    String type = (object.getString("type"));
                                    String user = (object.getString("user"));
                                    String is_banner = (object.getString("is_banner"));
                                    String banner_text = (object.getString("banner_text"));
                                    String image_url = (object.getString("image_url"));
                                    String link = (object.getString("link"));
                                    String redirection = (object.getString("redirection"));
                                    String banner_color = (object.getString("banner_color"));
                                    String text_color = (object.getString("text_color"));
                                    String last_modified_date = (object.getString("last_modified_date"));

                                    MultiHeaderData data = new MultiHeaderData(id, type, user, is_banner, banner_text, image_url, link, redirection,
                                            banner_color, text_color, last_modified_date);
                                    multiHeaderDatas.add(data);

                                    Log.e("Bann" + i, id);
                                    Log.e("Bann" + i, type);
                                    Log.e("Bann" + i, user);
                                    Log.e("Bann" + i, is_banner);
                                    Log.e("Bann" + i, banner_text);
                                    Log.e("Bann" + i, image_url);
                                    Log.e("Bann" + i, link);
                                    Log.e("Bann" + i, redirection);
                                    Log.e("Bann" + i, banner_color);
                                    Log.e("Bann" + i, text_color);
                                    Log.e("Bann" + i, last_modified_date);
                                }

                                //end multi header data...........
                                multiHeader();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Returns the shared builder. It creates one with the title, message and cancel setting only
     * when none exists; with an existing builder, the arguments are ignored. flag true makes the
     * dialog non-cancelable. Canceling clears mbuilder so the next dialog can be built.
     */
    AlertDialog.Builder AlertDialog(String message, String title, boolean flag) {
        if (mbuilder == null) {
            mbuilder = new AlertDialog.Builder(MainActivity.this);
            mbuilder.setTitle(title);
            if (flag) {
                mbuilder.setCancelable(false);
            } else {
                mbuilder.setCancelable(true);
            }
            mbuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mbuilder = null;
                }


            });
            mbuilder.setMessage(message);
        }
        return mbuilder;
    }

    /**
     * Uses only the first update entry. When the installed versionCode is lower than version_code,
     * type "1" shows an optional, cancelable No/Yes prompt and type "2" a non-cancelable
     * Exit/Update prompt; other types show nothing. Example: installed 12, remote "15", type "2"
     * gives the non-cancelable prompt.
     */
    void updateApp(List<update> mupdate) {
        if (mupdate != null && mupdate.size() > 0) {
            String msg, title, cond, version_code;
            msg = mupdate.get(0).getUpdate_text();
            title = mupdate.get(0).getUpdate_title();
            cond = mupdate.get(0).getUpdate_type();
            version_code = mupdate.get(0).getVersion_code();
            int vc = 0;
            try {
                // Any exception, such as a version_code that isn't an integer, is swallowed, and
                // no dialog is shown.
                vc = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                if (vc < Integer.parseInt(version_code)) {
                    if (cond.equals("1")) {
                        // The null check keeps a dialog from being built while another dialog
                        // using mbuilder is open.
                        if (mbuilder == null) {
                            mbuilder = AlertDialog(msg, title, false);
                            mbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mbuilder = null;
                                }
                            });
                            mbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(intent);
                                    dialog.dismiss();
                                    mbuilder = null;
                                }
                            });
                            mbuilder.show();

                        }

                    } else if (cond.equals("2")) {

                        if (mbuilder == null) {
                            mbuilder = AlertDialog(msg, title, true);
                            mbuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // finishAffinity closes every activity in this task, so Exit
                                    // leaves the app.
                                    finishAffinity();
                                    finish();
                                    dialog.dismiss();
                                    mbuilder = null;

                                }
                            });
                            mbuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                    // Update opens the store listing for this package. The prompt
                                    // can appear again on a later onResume that fetches while the
                                    // installed version is still older.
                                    startActivity(intent);
                                    dialog.dismiss();
                                    mbuilder = null;
                                }
                            });
                            mbuilder.show();
                        }
                    }
                }
            } catch (Exception e) {

            }


        }


    }

    void transferApp(List<transfer> mtransfer) {
        // Uses the first transfer entry. Any type other than "0" shows a non-cancelable prompt:
        // TRANSFER opens the entry's link and EXIT closes the app's activities. transferApp runs
        // after updateApp, so nothing is shown while an update prompt holds mbuilder.
        if (mtransfer != null && mtransfer.size() > 0) {
            String link, text, type, title;
            type = mtransfer.get(0).getTransfer_type();
            link = mtransfer.get(0).getTransfer_link();
            text = mtransfer.get(0).getTransfer_text();
            title = mtransfer.get(0).getTransfer_title();
            if (!type.equals("0")) {
                if (mbuilder == null) {
                    mbuilder = AlertDialog(text, title, true);
                    mbuilder.setPositiveButton("TRANSFER", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(link));
                            startActivity(intent);
                            dialog.dismiss();
                            mbuilder = null;
                        }

                    });
                    mbuilder.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishAffinity();
                            finish();
                            dialog.dismiss();
                            mbuilder = null;
                        }
                    });
                    mbuilder.show();
                }
            }
        }

    }


    @Override
    protected void onResume() {
        // Runs on every return to the screen. It refreshes Remote Config when online and no
        // stamping job is running, reloads purchase state, tags the OneSignal user as Paid or Free
        // from IN_APP_CHK and rechecks permissions.
        super.onResume();

        if (GeneralPurpose.isNetworkAvailable(MainActivity.this) && !isMyServiceRunning(MyServiceAfterO.class)) {
            fetchRemoteConfig();
        }

        // loadData builds a fresh PurchaseHelper each time, and its result arrives later through
        // the listener. The tag below therefore reflects the flag as it was stored before that
        // result.
        loadData();
        if (SP.getBool(MainActivity.this, "IN_APP_CHK", false)) {
            OneSignal.sendTag("UserType", "Paid");
            Log.e("UserType", "Paid");
        } else {
            OneSignal.sendTag("UserType", "Free");
            Log.e("UserType", "Free");
        }


        // If permissions are still missing after a trip to settings, the user is prompted once
        // more. The flag is then cleared so later resumes don't keep prompting.
        if (!(hasPermissions(this, PERMISSION_LIST))) {
            if (PER_SETT_RAT) {
                showSettingsDialog();
                PER_SETT_RAT = false;
                Log.e("TOX", "if");
            }
        } else {
            Log.e("TOX", "else");
            // When permissions are granted while PERMISSION_STATUS is false, the activity is
            // recreated once, and the flag is then stored as true.
            if (!SP.getBool(MainActivity.this, "PERMISSION_STATUS", false)) {
                Log.e("TOX", "inside else");
                recreate();
                SP.putBool(MainActivity.this, "PERMISSION_STATUS", true);
            }


        }

    }

    /**
     * Shows one promoted app chosen at random. nextInt(size) returns an index from 0 to size minus
     * 1, so with 3 entries it is 0, 1 or 2. Install opens the app's short URL through parseURL and
     * dismisses the dialog; Quit finishes this activity. Nothing happens when the list is empty.
     */
    private void exitDialog() {
        if (mOtherAppGetSet != null && mOtherAppGetSet.size() > 0) {
            Random rand = new Random();
            final int randomNumber = rand.nextInt(mOtherAppGetSet.size());

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_exit);
            dialog.show();

            ImageView app_img = dialog.findViewById(R.id.dialog_exit_img_app_img);
            ImageView app_icon_img = dialog.findViewById(R.id.dialog_exit_img_app_icon);
            TextView app_name_txt = dialog.findViewById(R.id.dialog_exit_txt_app_name);
            TextView app_desc_txt = dialog.findViewById(R.id.dialog_exit_txt_app_desc);
            Button install_btn = dialog.findViewById(R.id.dialog_exit_btn_install);
            Button quit_btn = dialog.findViewById(R.id.dialog_exit_btn_quit);

            Picasso.get()
                    .load(mOtherAppGetSet.get(randomNumber).getApp_graphics())
                    .into(app_img);

            Picasso.get()
                    .load(mOtherAppGetSet.get(randomNumber).getApp_icon_url())
                    .into(app_icon_img);

            app_name_txt.setText(mOtherAppGetSet.get(randomNumber).getApp_name());
            app_desc_txt.setText(mOtherAppGetSet.get(randomNumber).getApp_desc());

            install_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GeneralPurpose.parseURL(mOtherAppGetSet.get(randomNumber).getApp_short_url(), MainActivity.this);

                    dialog.dismiss();
                }
            });

            quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.this.finish();
                }
            });
        }
    }

    private void OneSignalData() {
        // Acts on a notification type stored in SP. The default "type" matches no case, so with
        // nothing stored the switch does nothing but the keys are still reset. After any run, all
        // eight keys hold "NO_DATA", so each stored notification is handled only once.
        final String TYPE = SP.getStr(MainActivity.this, "type", "type");
        if (!TYPE.equals(null) && !TYPE.equals("NO_DATA")) {
            switch (TYPE) {
                case "rate":
                    GeneralPurpose.RateThisApp(MainActivity.this,false);
                    Log.e("TYPEVAL", "rate");
                    break;
                case "share":
                    GeneralPurpose.ShareApp(MainActivity.this);
                    Log.e("TYPEVAL", "share");
                    break;
                case "inapp":
                    GeneralPurpose.InApp(MainActivity.this);
                    Log.e("TYPEVAL", "inapp");
                    break;
                case "message":
                    GeneralPurpose.oneSignalMsg(MainActivity.this);
                    Log.e("TYPEVAL", "message");
                    break;
                case "link":
                    // The "link" case reads the stored link before the reset below overwrites it.
                    GeneralPurpose.parseURL(SP.getStr(MainActivity.this, "link", "link"), MainActivity.this);
                    Log.e("TYPEVAL", "link");
                    break;
            }
            SP.putStr(MainActivity.this, "type", "NO_DATA");
            SP.putStr(MainActivity.this, "title", "NO_DATA");
            SP.putStr(MainActivity.this, "link", "NO_DATA");
            SP.putStr(MainActivity.this, "message", "NO_DATA");
            SP.putStr(MainActivity.this, "price", "NO_DATA");
            SP.putStr(MainActivity.this, "expire_date", "NO_DATA");
            SP.putStr(MainActivity.this, "offer_id", "NO_DATA");
            SP.putStr(MainActivity.this, "image_url", "NO_DATA");
        }
    }

    private void loadData() {
        // If the billing service is already connected, the purchase query runs now. Otherwise
        // isPurchaseQueryPending defers it to onServiceConnected.
        purchaseInAppHelper = new PurchaseHelper(this, getInAppHelperListener());
        if (purchaseInAppHelper != null && purchaseInAppHelper.isServiceConnected()) {
            purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
        } else {
            isPurchaseQueryPending = true;
        }
    }

    private void showSettingsDialog() {
        // The dialog is non-cancelable and has only a SETTING button, so the user's only way on is
        // the app's settings page. PER_SETT_RAT is set before leaving so onResume can react on
        // return.
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(getString(R.string.permissionstr))
                .setCancelable(false)
                .setPositiveButton("SETTING", (dialog, id) -> {
                    PER_SETT_RAT = true;
                    openSettings();
                    dialog.cancel();
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    private void openSettings() {
        // Opens this app's details page in system settings. Request code 101 has no branch in
        // onActivityResult; the return is handled in onResume instead.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Shows the progress dialog again when the activity is relaunched with SHOWDIALOG true
        // while the service is still running. customProgressDialog was created in findview during
        // onCreate, so it already exists here.
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("SHOWDIALOG")) {
                boolean showdialog = extras.getBoolean("SHOWDIALOG", false);
                if (showdialog && isMyServiceRunning(MyServiceAfterO.class)) {
                    if (!isFinishing() && !equals(null)) {
                        Log.e("PPP", "true::" + showdialog);
                        customProgressDialog.ShowDialog();
                    }

                }
            }
        }
    }

}
