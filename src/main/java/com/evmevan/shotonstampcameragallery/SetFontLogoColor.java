/*
 * Lets the user pick a color for either the stamp font or the stamp logo, chosen by the
 * "SetColorAct" intent extra (1 for font, 2 for logo). onCreate finds the views, builds the preset
 * color grid, then loads the stored color and grid position for that target into FONT_LOGO_COLOR
 * and COLORADPPOS. Grid taps and the custom color picker callback both overwrite those two fields.
 * Saving, the back confirmation dialog and the preview button all read them: saving writes them to
 * SP under FONT_* or LOGO_* keys, while the preview only passes the color on.
 */
package com.evmevan.shotonstampcameragallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.evmevan.shotonstampcameragallery.adapter.ColorAdapter;
import com.evmevan.shotonstampcameragallery.model.ColorModel;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;
import com.evmevan.shotonstampcameragallery.otherclass.SP;

import java.util.ArrayList;

public class SetFontLogoColor extends AppCompatActivity implements ColorPickerDialogListener {

    TextView appbar_text;

    RecyclerView rcv_color_list;
    ImageView select_from_custom;
    RelativeLayout save_color, selected_color, go_back;
    Admob admob;
    /**
     * FONT_LOGO_COLOR is the pending ARGB color, and COLORADPPOS is its index in the preset list,
     * or -1 when a custom color was picked. Both stay 0 until setFontColorRegView or
     * setLogoColorRegView runs.
     */
    int FONT_LOGO_COLOR, COLORADPPOS;
    ArrayList<ColorModel> colorModelArrayList;
    ColorAdapter colorAdapter;
    ColorModel colorModel;
    int ADAP_POS = 0;
    CardView banner_native_cardview;
    FloatingActionButton FAB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_font_logo_color);
        // A missing extra defaults to 1, so the screen acts as the font color editor. Any value
        // other than 1 or 2 loads no stored color at all.
        int colorAct = getIntent().getIntExtra("SetColorAct", 1);
        // regView must run first, because the load methods below use colorAdapter and
        // selected_color, which it creates and finds.
        regView();

        GeneralPurpose.ads_bottom_layout(SetFontLogoColor.this, banner_native_cardview);

        if (colorAct == 1) {
            setFontColorRegView();
        } else if (colorAct == 2) {
            setLogoColorRegView();
        }

    }

    private void regView() {
        selected_color = findViewById(R.id.relative_color_set_logo_c);
        select_from_custom = findViewById(R.id.select_from_custom);
        go_back = findViewById(R.id.relative_set_color_ic_back);
        save_color = findViewById(R.id.relative_set_color_ic_mark);
        banner_native_cardview = findViewById(R.id.google_native_ads_card_set_color_ban);
        rcv_color_list = findViewById(R.id.color_list);
        FAB = findViewById(R.id.fab_prev_color);
        appbar_text = findViewById(R.id.txt_appbar_fontlogo_color);
        // Called only after rcv_color_list and selected_color are found, since it sets the grid's
        // layout manager and its click listener paints selected_color.
        setAdapterForColor();
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_back_to_prev();
            }
        });

        save_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read again here with the same default of 1. For values other than 1
                // or 2 neither branch runs, and the activity stays open.
                int colorAct = getIntent().getIntExtra("SetColorAct", 1);
                if (colorAct == 1) {
                    // The position is saved with the color so the grid highlight can be restored
                    // on the next visit. After a custom color is picked it is stored as -1.
                    SP.putInt(SetFontLogoColor.this, "FONT_COLOR", FONT_LOGO_COLOR);
                    SP.putInt(SetFontLogoColor.this, "FONT_COLOR_POS", COLORADPPOS);
                    finish();

                } else if (colorAct == 2) {
                    SP.putInt(SetFontLogoColor.this, "LOGO_COLOR", FONT_LOGO_COLOR);
                    SP.putInt(SetFontLogoColor.this, "LOGO_COLOR_POS", COLORADPPOS);
                    finish();
                }
            }
        });

        // Both the custom color icon and the selected color swatch open the same picker.
        select_from_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCustomColor();
            }
        });

        selected_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCustomColor();
            }
        });

        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int colorAct = getIntent().getIntExtra("SetColorAct", 1);
                if (colorAct == 1) {
                    // The color goes to StampPreview only as an extra and is not saved. Of the
                    // flags written below, only the one for the target being edited is set to
                    // false.
                    Intent intent = new Intent(SetFontLogoColor.this, StampPreview.class);
                    intent.putExtra("selected_font_color", FONT_LOGO_COLOR);
                    intent.putExtra("ACT_FOR", "FONT_COLOR");
                    SP.putBool(SetFontLogoColor.this, "SV_FONT_COLOR", false);
                    SP.putBool(SetFontLogoColor.this, "SV_LOGO_COLOR", true);
                    SP.putBool(SetFontLogoColor.this, "SV_LOGO", true);
                    SP.putBool(SetFontLogoColor.this, "SV_SHOT_ON", true);
                    SP.putBool(SetFontLogoColor.this, "SV_SHOT_BY", true);
                    SP.putBool(SetFontLogoColor.this, "SV_STAMP_SHOT_BY_SWITCH", true);
                    startActivity(intent);
                } else if (colorAct == 2) {
                    Intent intent = new Intent(SetFontLogoColor.this, StampPreview.class);
                    intent.putExtra("selected_logo_color", FONT_LOGO_COLOR);
                    intent.putExtra("ACT_FOR", "LOGO_COLOR");
                    SP.putBool(SetFontLogoColor.this, "SV_LOGO_COLOR", false);
                    SP.putBool(SetFontLogoColor.this, "SV_FONT_COLOR", true);
                    SP.putBool(SetFontLogoColor.this, "SV_LOGO", true);
                    SP.putBool(SetFontLogoColor.this, "SV_SHOT_ON", true);
                    SP.putBool(SetFontLogoColor.this, "SV_SHOT_BY", true);
                    SP.putBool(SetFontLogoColor.this, "SV_STAMP_SHOT_BY_SWITCH", true);
                    startActivity(intent);
                }
            }
        });
    }

    private void SelectCustomColor() {
        // Dialog id 0 matches the check in onColorSelected. The picker starts from the pending
        // color, has presets turned off, and shows an alpha slider, so translucent colors can be
        // chosen.
        ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                .setAllowPresets(false)
                .setDialogId(0)
                .setColor(FONT_LOGO_COLOR)
                .setShowAlphaSlider(true)
                .show(SetFontLogoColor.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same unsaved-changes check as the toolbar back
        // button. Returning true consumes the event, so the default back handling does not finish
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //your BACK key events here
            go_back_to_prev();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void go_back_to_prev() {
        int colorAct = getIntent().getIntExtra("SetColorAct", 1);
        if (colorAct == 1) {
            // Only the color is compared, using the same Color.WHITE default as the load, so an
            // untouched screen with nothing saved finishes without a prompt. Picking a different
            // grid cell with an equal color also skips the prompt. Because the dialog is not
            // cancelable, the user must answer YES or NO.
            if (SP.getInt(SetFontLogoColor.this, "FONT_COLOR", Color.WHITE) != FONT_LOGO_COLOR) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SetFontLogoColor.this);
                builder.setMessage("Do you want to save the changes?");
                builder.setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SP.putInt(SetFontLogoColor.this, "FONT_COLOR", FONT_LOGO_COLOR);
                                SP.putInt(SetFontLogoColor.this, "FONT_COLOR_POS", COLORADPPOS);
                                finish();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                finish();
            }
        } else if (colorAct == 2) {
            // Same check as the font branch, but against the LOGO_COLOR and LOGO_COLOR_POS keys.
            if (SP.getInt(SetFontLogoColor.this, "LOGO_COLOR", Color.WHITE) != FONT_LOGO_COLOR) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SetFontLogoColor.this);
                builder.setMessage("Do you want to save the changes?");
                builder.setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SP.putInt(SetFontLogoColor.this, "LOGO_COLOR", FONT_LOGO_COLOR);
                                SP.putInt(SetFontLogoColor.this, "LOGO_COLOR_POS", COLORADPPOS);
                                finish();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            } else {
                finish();
            }
        }
    }

    private void setAdapterForColor() {

        colorModelArrayList = new ArrayList<>();
        // The device_type string resource sets the grid's column count: "320" gives 5 columns and
        // "720" gives 7.
        String style = getResources().getString(R.string.device_type);

        GridLayoutManager gridLayoutManager = null;

        if (style.equals("320")) {

            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 5);

        } else if (style.equals("720")) {

            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 7);

        }

        rcv_color_list.setLayoutManager(gridLayoutManager);

        // Each entry in listcolors becomes one ColorModel. The array order defines the positions
        // stored under the *_COLOR_POS keys and passed to select_color_pos.
        String[] strarray = getResources().getStringArray(R.array.listcolors);
        for (int i = 0; i < strarray.length; i++) {
            colorModelArrayList.add(new ColorModel(strarray[i]));
        }

        colorAdapter = new ColorAdapter(SetFontLogoColor.this, colorModelArrayList);
        rcv_color_list.setAdapter(colorAdapter);

        colorAdapter.setOnItemClickListner(new ColorAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position, String clr_val) {
                // Setting the change duration to 0 makes item updates show at once, with no change
                // animation.
                rcv_color_list.getItemAnimator().setChangeDuration(0);
                // Color.parseColor reads strings such as "#FF0000", which gives 0xFFFF0000, and
                // throws IllegalArgumentException on a malformed entry. The swatch background is
                // cast to GradientDrawable, so the layout must give it a shape drawable.
                FONT_LOGO_COLOR = Color.parseColor(clr_val);
                ((GradientDrawable) selected_color.getBackground()).setColor(Color.parseColor(clr_val));
                COLORADPPOS = position;
            }
        });
    }

    /**
     * Loads the stored font color (default white) and position (default 0), paints the swatch, and
     * highlights that grid cell. A stored -1 from an earlier custom pick is passed through to the
     * adapter unchanged.
     */
    private void setFontColorRegView() {
        appbar_text.setText("Font Color");
        FONT_LOGO_COLOR = SP.getInt(SetFontLogoColor.this, "FONT_COLOR", Color.WHITE);
        COLORADPPOS = SP.getInt(SetFontLogoColor.this, "FONT_COLOR_POS", 0);
        ((GradientDrawable) selected_color.getBackground()).setColor(FONT_LOGO_COLOR);
        colorAdapter.select_color_pos(COLORADPPOS);
    }


    /**
     * Same as the font loader, but reads the LOGO_COLOR and LOGO_COLOR_POS keys.
     */
    private void setLogoColorRegView() {
        appbar_text.setText("Logo Color");
        FONT_LOGO_COLOR = SP.getInt(SetFontLogoColor.this, "LOGO_COLOR", Color.WHITE);
        COLORADPPOS = SP.getInt(SetFontLogoColor.this, "LOGO_COLOR_POS", 0);
        ((GradientDrawable) selected_color.getBackground()).setColor(FONT_LOGO_COLOR);
        colorAdapter.select_color_pos(COLORADPPOS);
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        if (dialogId == 0) {
            Log.e("PIP", "" + color);
            FONT_LOGO_COLOR = color;
            ((GradientDrawable) selected_color.getBackground()).setColor(color);
            colorAdapter.select_color_pos(-1);
            COLORADPPOS = -1;
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }
}
