/*
 * Lets the user choose the stamp logo, either from a grid of bundled logo drawables or, when the
 * IN_APP_CHK preference is true, as one picture from the device gallery. The pending choice lives
 * in selected_logo_uri and is shown in the large preview. It reaches the STAMP_URI and STAMP_POS
 * preferences only through the save icon or the YES answer of the leave dialog. regView must run
 * first, since it builds the adapter and list and takes the CRNT_URI snapshot that the listeners
 * rely on. Leaving through the back icon or the Back key compares the pending URI with CRNT_URI
 * and asks to save only when they differ.
 */
package com.evmevan.shotonstampcameragallery;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.evmevan.shotonstampcameragallery.adapter.LogoAdapter;
import com.evmevan.shotonstampcameragallery.model.LogoModel;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;
import com.evmevan.shotonstampcameragallery.otherclass.SP;

import java.util.ArrayList;

public class SetLogoActivity extends AppCompatActivity {

    ImageView select_from_gal, selected_logo;
    RecyclerView logo_list;
    LogoAdapter logoAdapter;
    Button pro_ribbon;
    FloatingActionButton FAB;
    ArrayList<LogoModel> logoModelArrayList;

    LinearLayout ll_logo_list_item;

    /**
     * REQUEST_CODE_CHOOSE tags the picker launch so onActivityResult can recognise its reply;
     * ADAP_POS is the grid index stored as STAMP_POS, with -1 standing for a gallery image.
     */
    int REQUEST_CODE_CHOOSE = 7016, ADAP_POS = 0;
    /**
     * Working copy of the chosen logo as a URI, changed by grid taps and gallery picks and written
     * out only on save.
     */
    Uri selected_logo_uri = null;
    /**
     * Snapshot of STAMP_URI as it was when the screen opened, used as the baseline for detecting
     * unsaved changes.
     */
    String CRNT_URI;
    Admob admob;
    CardView banner_native_cardview;
    RelativeLayout go_back, save_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_logo);

        // regView looks views up by id, so it must come after setContentView.
        regView();

        // Runs after regView so that banner_native_cardview has already been found when the ad
        // layout is filled.
        GeneralPurpose.ads_bottom_layout(SetLogoActivity.this, banner_native_cardview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each check matters: other request codes belong to other launches, a cancelled pick
        // returns a code other than RESULT_OK, and a null intent carries no images.
        if (REQUEST_CODE_CHOOSE == requestCode && resultCode == RESULT_OK && data != null) {
            /// get the picked images
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            // Only the first returned image is read; its path becomes the pending choice, so it no
            // longer matches CRNT_URI and leaving will ask to save.
            selected_logo_uri = Uri.parse(images.get(0).getPath());
            selected_logo.setImageURI(selected_logo_uri);
            // A gallery image has no grid cell, so -1 goes to the adapter and to ADAP_POS, and a
            // later save stores STAMP_POS as -1.
            logoAdapter.selectposition(-1);
            ADAP_POS = -1;
        }
        // The superclass call comes last, so requests this activity does not handle still reach
        // the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void regView() {

        FAB = findViewById(R.id.fab_prev_logo);
        selected_logo = findViewById(R.id.selected_logo);
        pro_ribbon = findViewById(R.id.select_from_gal_pro_btn);
        banner_native_cardview = findViewById(R.id.google_native_ads_card_set_logo_ban);
        select_from_gal = findViewById(R.id.select_from_gal);
        logo_list = findViewById(R.id.logo_list);
        go_back = findViewById(R.id.relative_set_logo_ic_back);
        save_logo = findViewById(R.id.relative_set_logo_ic_mark);

        logoModelArrayList = new ArrayList<>();

        // The device_type string resource picks the column count: 320 gives 5 columns and 720
        // gives 7. Any other value leaves gridLayoutManager null, and that null is what
        // setLayoutManager receives.
        String get_width = getResources().getString(R.string.device_type);
        GridLayoutManager gridLayoutManager = null;

        if (get_width.equals("320")) {

            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 5);

        } else if (get_width.equals("720")) {

            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 7);

        }

        // A true purchase flag hides the pro ribbon; false or missing leaves it visible.
        if (SP.getBool(SetLogoActivity.this, "IN_APP_CHK", false)) {
            pro_ribbon.setVisibility(View.GONE);
        }

        logo_list.setLayoutManager(gridLayoutManager);

        // Resource ids of the bundled logos in grid order; index 0 is also the default stamp when
        // nothing has been saved.
        Integer[] logoarray = {R.mipmap.dual_camera, R.mipmap.acer, R.mipmap.asus,
                R.mipmap.asus1,
                R.mipmap.blackberry,
                R.mipmap.camera,
                R.mipmap.camera1,
                R.mipmap.camera2,
                R.mipmap.camera3,
                R.mipmap.camera4,
                R.mipmap.camera5,
                R.mipmap.coolpad,
                R.mipmap.gionee,
                R.mipmap.google,
                R.mipmap.honor,
                R.mipmap.honor1,
                R.mipmap.honor2,
                R.mipmap.htc,
                R.mipmap.huwai,
                R.mipmap.huwai1,
                R.mipmap.iball,
                R.mipmap.infinix,
                R.mipmap.intex,
                R.mipmap.leeco,
                R.mipmap.lenovo,
                R.mipmap.lg,
                R.mipmap.lyf,
                R.mipmap.meizu,
                R.mipmap.mezu,
                R.mipmap.mi,
                R.mipmap.micromax,
                R.mipmap.microsoft,
                R.mipmap.motorola,
                R.mipmap.nokia,
                R.mipmap.nubia,
                R.mipmap.nubia1,
                R.mipmap.oneplus,
                R.mipmap.op,
                R.mipmap.oppo,
                R.mipmap.oppo1,
                R.mipmap.oppo2,
                R.mipmap.oppo3,
                R.mipmap.realme,
                R.mipmap.redmi,
                R.mipmap.redmi8pro,
                R.mipmap.samsung,
                R.mipmap.sansui,
                R.mipmap.smart,
                R.mipmap.sony,
                R.mipmap.videocon,
                R.mipmap.vivo,
                R.mipmap.vivo1,
                R.mipmap.xolo,
                R.mipmap.yu,
                R.mipmap.zenfone};

        // The count must equal the length of logoarray (55 entries now). A larger value throws
        // ArrayIndexOutOfBoundsException, and a smaller one leaves the last logos out of the grid.
        int LOGOLISTSIZE = 55;

        // Wraps each resource id in a LogoModel, keeping the same order, so a grid position equals
        // its array index.
        for (int i = 0; i < LOGOLISTSIZE; i++) {
            logoModelArrayList.add(new LogoModel(logoarray[i]));
        }

        logoAdapter = new LogoAdapter(this, logoModelArrayList);

        selected_logo_uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + "com.evmevan.shotonstampcameragallery" + "/" + logoModelArrayList.get(0).getLogo());

        // A saved STAMP_URI takes precedence and the first logo is the fallback; STAMP_POS
        // likewise defaults to 0 for the highlighted cell.
        selected_logo.setImageURI(Uri.parse(SP.getStr(this, "STAMP_URI", selected_logo_uri.toString())));
        logoAdapter.selectposition(SP.getInt(this, "STAMP_POS", 0));
        CRNT_URI = SP.getStr(this, "STAMP_URI", selected_logo_uri.toString());

        // Setting the working URI to the same saved value makes it equal to CRNT_URI, so leaving
        // at once finishes without the dialog. For example, with nothing saved both hold the first
        // logo's URI; tapping the fourth cell changes selected_logo_uri, and the next back press
        // asks to save.
        selected_logo_uri = Uri.parse(SP.getStr(this, "STAMP_URI", selected_logo_uri.toString()));

        logo_list.setAdapter(logoAdapter);

        logoAdapter.setOnItemClickListner(new LogoAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position, LinearLayout ll_idd_item) {
                // A zero change duration makes item change updates swap at once rather than
                // cross-fade.
                logo_list.getItemAnimator().setChangeDuration(0);
                ll_logo_list_item = ll_idd_item;
                // The tapped index and its resource URI become the pending choice, and nothing is
                // stored until save.
                ADAP_POS = position;
                selected_logo_uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://" + "com.evmevan.shotonstampcameragallery" + "/" + logoModelArrayList.get(position).getLogo());
                selected_logo.setImageURI(selected_logo_uri);
            }
        });

        logo_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the list moved toward its end, which hides the FAB, and
                // negative dy shows it again; the isShown checks skip repeated hide and show
                // calls.
                if (dy > 0 && FAB.isShown()) {
                    FAB.hide();
                } else if (dy < 0 && !FAB.isShown()) {
                    FAB.show();
                }
            }
        });

        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from the gallery is open only when IN_APP_CHK is true. Otherwise the
                // user goes to InAppPurchase if GeneralPurpose reports a network, and gets a
                // no-internet snackbar if it does not.
                if (SP.getBool(SetLogoActivity.this, "IN_APP_CHK", false)) {
                    // Starts a single-image, folder-mode picker; its result comes back through
                    // onActivityResult under REQUEST_CODE_CHOOSE.
                    ImagePicker.with(SetLogoActivity.this)                         //  Initialize ImagePicker with activity context
                            .setToolbarColor(getString(R.color.WhiteSmoke))         //  Toolbar color
                            .setStatusBarColor(getString(R.color.Gainsboro))         //  StatusBar color
                            .setToolbarTextColor("#2d2d2d")         //  Toolbar text color
                            .setToolbarIconColor("#2d2d2d")         //  Toolbar icon color
                            .setProgressBarColor("#2d2d2d")         //  ProgressBar color
                            .setBackgroundColor(getString(R.color.WhiteSmoke))         //  Background color
                            .setCameraOnly(false)                    //  Camera mode
                            .setMultipleMode(false)                   //  Select multiple images or single image
                            .setFolderMode(true)                     //  Folder mode
                            .setShowCamera(false)                    //  Show camera button
                            .setFolderTitle("Albums")                //  Folder title
                            .setImageTitle("Galleries")              //  Image title
                            .setDoneTitle("Done")                    //  Done button title
                            .setLimitMessage("You can't select more than 1 image")    // Limit message
                            .setMaxSize(1)                     //  Max images can be selected
                            .setSavePath("ImagePicker")    //  Image capture folder name
                            .setAlwaysShowDoneButton(true)           //  Always show done button
                            .setRequestCode(REQUEST_CODE_CHOOSE)                //  Set request code
                            .setKeepScreenOn(true)                   //  Keep screen on when selecting images
                            .start();
                } else {
                    if (GeneralPurpose.isNetworkAvailable(SetLogoActivity.this)) {
                        Intent intent = new Intent(SetLogoActivity.this, InAppPurchase.class);
                        startActivity(intent);
                    } else {
                        Snackbar.make(v, getString(R.string.no_internet), Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });

        select_from_gal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same purchase gate and picker setup as the FAB, so both controls start
                // the same flow.
                if (SP.getBool(SetLogoActivity.this, "IN_APP_CHK", false)) {
                    ImagePicker.with(SetLogoActivity.this)                         //  Initialize ImagePicker with activity context
                            .setToolbarColor(getString(R.color.WhiteSmoke))         //  Toolbar color
                            .setStatusBarColor(getString(R.color.Gainsboro))         //  StatusBar color
                            .setToolbarTextColor("#2d2d2d")         //  Toolbar text color
                            .setToolbarIconColor("#2d2d2d")         //  Toolbar icon color
                            .setProgressBarColor("#2d2d2d")         //  ProgressBar color
                            .setBackgroundColor(getString(R.color.WhiteSmoke))         //  Background color
                            .setCameraOnly(false)                    //  Camera mode
                            .setMultipleMode(false)                   //  Select multiple images or single image
                            .setFolderMode(true)                     //  Folder mode
                            .setShowCamera(false)                    //  Show camera button
                            .setFolderTitle("Albums")                //  Folder title
                            .setImageTitle("Galleries")              //  Image title
                            .setDoneTitle("Done")                    //  Done button title
                            .setLimitMessage("You can't select more than 1 image")    // Limit message
                            .setMaxSize(1)                     //  Max images can be selected
                            .setSavePath("ImagePicker")    //  Image capture folder name
                            .setAlwaysShowDoneButton(true)           //  Always show done button
                            .setRequestCode(REQUEST_CODE_CHOOSE)                //  Set request code
                            .setKeepScreenOn(true)                   //  Keep screen on when selecting images
                            .start();
                } else {
                    if (GeneralPurpose.isNetworkAvailable(SetLogoActivity.this)) {
                        Intent intent = new Intent(SetLogoActivity.this, InAppPurchase.class);
                        startActivity(intent);
                    } else {
                        Snackbar.make(v, getString(R.string.no_internet), Snackbar.LENGTH_SHORT).show();
                    }
                }

            }
        });

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are strings taken from URIs set in regView, so they are non-null
                // here; equal means there is nothing to save.
                if (!CRNT_URI.equals(selected_logo_uri.toString())) {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(SetLogoActivity.this);
                    builder.setMessage("Do you want to save the changes?");
                    // setCancelable(false) forces an answer, so the dialog cannot be dismissed
                    // with the screen still open and the change neither kept nor dropped.
                    builder.setCancelable(false).setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // YES stores the same URI and index pair as the save icon
                                    // does, then finishes.
                                    SP.putStr(SetLogoActivity.this, "STAMP_URI", selected_logo_uri.toString());
                                    SP.putInt(SetLogoActivity.this, "STAMP_POS", ADAP_POS);

                                    finish();
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                // NO finishes without writing, so the saved STAMP_URI and
                                // STAMP_POS keep their values from when the screen opened.
                                public void onClick(final DialogInterface dialog, final int id) {
                                    finish();
                                }
                            });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    finish();
                }
            }
        });

        save_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves without comparing against CRNT_URI, so it writes even when the choice is
                // unchanged.
                SP.putStr(SetLogoActivity.this, "STAMP_URI", selected_logo_uri.toString());
                SP.putInt(SetLogoActivity.this, "STAMP_POS", ADAP_POS);

                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key repeats the back icon's logic: it finishes directly when nothing changed
        // and asks first otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!CRNT_URI.equals(selected_logo_uri.toString())) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to save the changes?");
                builder.setCancelable(false).setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                SP.putStr(SetLogoActivity.this, "STAMP_URI", selected_logo_uri.toString());
                                SP.putInt(SetLogoActivity.this, "STAMP_POS", ADAP_POS);

                                finish();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                finish();
                            }
                        });
                final AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                finish();
            }
            // Back is handled here; keep the default handling from finishing the activity behind the dialog
            return true;
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
