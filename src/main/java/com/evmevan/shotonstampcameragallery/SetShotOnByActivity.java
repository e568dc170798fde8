/*
 * Lets the user edit one of two stamp texts, chosen by the "activity_type" extra: 1 edits the
 * "Shot On" device text, and 2 edits the "Shot By" name text together with an on/off switch.
 * regView fills the field from SP and wires the controls. The check mark and the YES answer of the
 * back prompt both go through shot_on_by_validation, which rejects blank or placeholder text and
 * otherwise stores the trimmed text in SP and finishes. The floating button instead opens
 * StampPreview with the current unsaved text and writes a set of SV_ flags, while the switch
 * writes its state to SP as soon as it changes.
 */
package com.evmevan.shotonstampcameragallery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;
import com.evmevan.shotonstampcameragallery.otherclass.SP;

public class SetShotOnByActivity extends AppCompatActivity{
    RelativeLayout go_back, save_txt;
    /**
     * Read from the "activity_type" extra in regView: 1 selects Shot On and 2 Shot By. The default
     * 0, or any other value, matches none of the mode branches, so the field is not filled and
     * save and back do nothing.
     */
    int Activity_Type = 0;
    EditText edtxtshotonby;
    TextView txtshotonby;
    TextView actionbar_txt;
    FloatingActionButton FAB;
    /**
     * Mirrors the Shot By switch. It is loaded from "STAMP_SHOT_BY_SWITCH" (default true) only in
     * mode 2 and is updated by the switch listener. In mode 1 it keeps its default false and is
     * not sent to the preview.
     */
    boolean SWITCH_STATUS;
    private Switch switch_en_ds_shotby;
    private RelativeLayout rl_shotonby_txt_switch;

    private Admob admob;
    private CardView banner_native_cardview;

    private CardView moBigNativeCard;
    private ProgressBar progressbarBigNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_shot_on_by);
        // Pans the window instead of resizing it, so the focused text field stays visible above
        // the soft keyboard.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        regView();

        // The ad calls run after regView because they take the card and progress bar views that
        // regView looks up.
        GeneralPurpose.BigNativeAds(SetShotOnByActivity.this, progressbarBigNative, moBigNativeCard);
        GeneralPurpose.ads_bottom_layout(SetShotOnByActivity.this, banner_native_cardview);
    }

    public void regView() {
        go_back = findViewById(R.id.relative_set_shotonby_ic_back);
        save_txt = findViewById(R.id.relative_set_shotonby_ic_mark);
        switch_en_ds_shotby = findViewById(R.id.switch_en_ds_shotby);
        txtshotonby = findViewById(R.id.txtshotonby);
        edtxtshotonby = findViewById(R.id.edtxtshotonby);
        actionbar_txt = findViewById(R.id.set_shotonby_action_bar_txt);
        FAB = findViewById(R.id.fab_prev_logo_shotonby);
        rl_shotonby_txt_switch = findViewById(R.id.rl_shotonby_txt_switch);
        banner_native_cardview = findViewById(R.id.google_native_ads_card_set_shotonby);

        moBigNativeCard = findViewById(R.id.big_native_card_shotonby);
        progressbarBigNative = findViewById(R.id.progressbarBigNative_shotonby);

        Activity_Type = getIntent().getIntExtra("activity_type", 0);

        if (Activity_Type == 1) {
            switch_en_ds_shotby.setVisibility(View.GONE);
            actionbar_txt.setText("Shot On");
            txtshotonby.setText("Shot On");
            edtxtshotonby.setHint("Device Name");
            // Shows the stored text, or the "DEVICE NAME" placeholder when nothing has been saved.
            // That same placeholder is rejected by shot_on_by_validation and compared against by
            // go_back_to.
            edtxtshotonby.setText(SP.getStr(this, "STAMP_SHOT_ON", "DEVICE NAME"));
            edtxtshotonby.setSelection(edtxtshotonby.getText().length());
        } else if (Activity_Type == 2) {
            switch_en_ds_shotby.setVisibility(View.VISIBLE);
            actionbar_txt.setText("Shot By");
            txtshotonby.setText("Shot By");
            edtxtshotonby.setHint("Your Name");
            edtxtshotonby.setText(SP.getStr(this, "STAMP_SHOT_BY", "YOUR NAME"));

            // Only mode 2 reads the switch value. Its change listener is attached further down,
            // after setChecked, so loading the stored value does not write it back.
            SWITCH_STATUS = SP.getBool(this, "STAMP_SHOT_BY_SWITCH", true);

            switch_en_ds_shotby.setChecked(SWITCH_STATUS);

            edtxtshotonby.setSelection(edtxtshotonby.getText().length());
        }

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_back_to();
            }
        });

        // Saving goes through validation using the current mode's empty-field message. On success
        // the text is stored and the screen closes.
        save_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity_Type == 1) {
                    shot_on_by_validation(getString(R.string.empt_devicename));
                } else if (Activity_Type == 2) {
                    shot_on_by_validation(getString(R.string.empt_yourname));
                }
            }
        });

        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blank text is blocked here. A placeholder such as "DEVICE NAME" still
                // reaches the preview, and the text is passed untrimmed without being saved to SP.
                if (!edtxtshotonby.getText().toString().trim().equals("")) {
                    Intent in = new Intent(SetShotOnByActivity.this, StampPreview.class);

                    if (Activity_Type == 1) {
                        in.putExtra("shot_on_txt", edtxtshotonby.getText().toString());
                        in.putExtra("ACT_FOR", "SHOT ON");
                        // Both modes write the same six SV_ keys before opening the preview.
                        // SV_LOGO, SV_LOGO_COLOR and SV_FONT_COLOR are true in both, while
                        // SV_SHOT_ON, SV_SHOT_BY and SV_STAMP_SHOT_BY_SWITCH take opposite values
                        // in the two modes.
                        SP.putBool(SetShotOnByActivity.this,"SV_LOGO",true);
                        SP.putBool(SetShotOnByActivity.this,"SV_SHOT_ON",false);
                        SP.putBool(SetShotOnByActivity.this,"SV_SHOT_BY",true);
                        SP.putBool(SetShotOnByActivity.this,"SV_LOGO_COLOR",true);
                        SP.putBool(SetShotOnByActivity.this,"SV_FONT_COLOR",true);
                        SP.putBool(SetShotOnByActivity.this,"SV_STAMP_SHOT_BY_SWITCH",true);

                    } else if (Activity_Type == 2) {
                        in.putExtra("shot_by_txt", edtxtshotonby.getText().toString());
                        in.putExtra("shot_by_switch", SWITCH_STATUS);
                        in.putExtra("ACT_FOR", "SHOT BY");
                        SP.putBool(SetShotOnByActivity.this,"SV_LOGO",true);
                        SP.putBool(SetShotOnByActivity.this,"SV_SHOT_ON",true);
                        SP.putBool(SetShotOnByActivity.this,"SV_SHOT_BY",false);
                        SP.putBool(SetShotOnByActivity.this,"SV_LOGO_COLOR",true);
                        SP.putBool(SetShotOnByActivity.this,"SV_FONT_COLOR",true);
                        SP.putBool(SetShotOnByActivity.this,"SV_STAMP_SHOT_BY_SWITCH",false);
                    }
                    startActivity(in);

                } else {
                    // Any mode other than 1 gets the "your name" message.
                    if (Activity_Type == 1) {
                        edtxtshotonby.setError(getString(R.string.empt_devicename));
                    } else {
                        edtxtshotonby.setError(getString(R.string.empt_yourname));
                    }
                }
            }
        });
        switch_en_ds_shotby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored at once, so a toggle stays in effect even when the user then leaves
                // without saving the text.
                SWITCH_STATUS = isChecked;
                SP.putBool(SetShotOnByActivity.this, "STAMP_SHOT_BY_SWITCH", SWITCH_STATUS);
            }
        });
    }

    /**
     * Queries the contacts provider's profile row and moves to its first row. It returns column 1,
     * which is DISPLAY_NAME by the projection order, in upper case.
     */
    public String getUsername() {
        String[] PROJECTION = {ContactsContract.Profile._ID, ContactsContract.Profile.DISPLAY_NAME};
        Cursor c = getContentResolver().query(ContactsContract.Profile.CONTENT_URI, PROJECTION, null, null, null);
        c.moveToFirst();
        String name = c.getString(1).toUpperCase();
        c.close();

        return (name);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through go_back_to, so changed text brings up the save
        // prompt instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go_back_to();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void go_back_to() {
        if (Activity_Type == 1) {
            // Compares the raw field text with the stored value, so only text changes trigger the
            // prompt; the switch is already saved. Stored values are trimmed, so with "Pixel"
            // stored, a field holding "Pixel " counts as changed.
            if (!edtxtshotonby.getText().toString().equals(SP.getStr(this, "STAMP_SHOT_ON", "DEVICE NAME"))) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to save the changes?");
                // The dialog cannot be cancelled by back or outside taps. YES runs the same
                // validation as the save button and may leave the screen open with an error shown.
                // NO closes without saving.
                builder.setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        shot_on_by_validation(getString(R.string.empt_devicename));
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        finish();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                finish();
            }
        } else if (Activity_Type == 2) {
            if (!edtxtshotonby.getText().toString().equals(SP.getStr(this, "STAMP_SHOT_BY", "YOUR NAME"))) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to save the changes?");
                builder.setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        shot_on_by_validation(getString(R.string.empt_yourname));
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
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

    /**
     * Shows Error_msg on the field when the text is blank or equals either placeholder, "DEVICE
     * NAME" or "YOUR NAME", ignoring case and whatever the mode. The placeholder test is applied
     * to the text as typed, then trimmed, then with inner runs of spaces collapsed. Any other text
     * is saved trimmed under the mode's key, and the activity finishes.
     */
    public void shot_on_by_validation(String Error_msg) {
        String Edittext_msg = edtxtshotonby.getText().toString();
        String finalret = "";
        String strarr[] = Edittext_msg.split(" ");

        // Collapse runs of spaces so padded placeholder text is still caught
         if (strarr.length > 0) {
             // Example: "  your   name" splits into "", "", "your", "", "", "name"; the empty
             // pieces are skipped and the rest are joined with single spaces, giving "your name".
             // split drops trailing empty pieces, so the last piece is never empty and no trailing
             // space is added.
             for (int j = 0; j < strarr.length; j++) {
                 if (!strarr[j].equals("")) {
                     if (j == strarr.length - 1) {
                         finalret += strarr[j].trim();
                     } else {
                         finalret += strarr[j].trim() + " ";
                     }
                 }
             }
         }
        Log.e("WUWU",finalret);
        if (edtxtshotonby.getText().toString().trim().equals("")) {
            closeKeyboard();
            edtxtshotonby.setError(Error_msg);
        } else if (edtxtshotonby.getText().toString().equalsIgnoreCase("DEVICE NAME") ||
                edtxtshotonby.getText().toString().equalsIgnoreCase("YOUR NAME")) {
            closeKeyboard();
            edtxtshotonby.setError(Error_msg);
        } else if (edtxtshotonby.getText().toString().trim().equalsIgnoreCase("DEVICE NAME") ||
                edtxtshotonby.getText().toString().trim().equalsIgnoreCase("YOUR NAME")) {
            closeKeyboard();
            edtxtshotonby.setError(Error_msg);
        }else if(finalret.equalsIgnoreCase("DEVICE NAME") ||
                finalret.equalsIgnoreCase("YOUR NAME")){
            closeKeyboard();
            edtxtshotonby.setError(Error_msg);
        }  else {
            if (Activity_Type == 1) {
                closeKeyboard();
                // The saved text is trimmed but its inner spacing is kept, so "My  Phone " is
                // stored as "My  Phone".
                SP.putStr(SetShotOnByActivity.this, "STAMP_SHOT_ON", edtxtshotonby.getText().toString().trim());
                finish();
            } else if (Activity_Type == 2) {
                closeKeyboard();
                SP.putStr(SetShotOnByActivity.this, "STAMP_SHOT_BY", edtxtshotonby.getText().toString().trim());
                finish();
            }
        }
    }

    /**
     * Hides the soft keyboard for the view that has focus; when nothing has focus, there is
     * nothing to hide.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
