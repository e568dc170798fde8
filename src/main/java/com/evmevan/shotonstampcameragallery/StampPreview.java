/*
 * Shows a looping sample video with a stamp overlay made of a logo, a "shot on" line and a "shot
 * by" line, and lets the user adjust one stamp setting at a time. The ACT_FOR intent extra picks
 * the mode: onCreate always builds the shared preview through setLogoRegView, then reveals at most
 * one editor panel (stamp position, logo position, stamp size or font style). Each editor keeps
 * the pending choice in fields and writes it to SP only through the check button or a "save
 * changes" dialog in go_back_to. Most stamp values come from SP, but when an SV_* flag is false
 * the caller supplies an unsaved value as an intent extra. In PREV_ALL mode, leaving may first
 * show an interstitial ad, with a 6-second timer that finishes the screen if the ad never appears.
 */
package com.evmevan.shotonstampcameragallery;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.evmevan.shotonstampcameragallery.adapter.FontAdapter;
import com.evmevan.shotonstampcameragallery.model.FontModel;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;
import com.evmevan.shotonstampcameragallery.otherclass.SP;

import java.util.ArrayList;

/**
 * Every editor panel and the shared preview work on the same view fields, so the setter methods
 * can be called from both the initial build and the click handlers.
 */
public class StampPreview extends AppCompatActivity {


    RelativeLayout go_back;
    RelativeLayout save_pos;
    TextView action_bar_txt;
    RelativeLayout RelLay_vid1;
    LinearLayout lay_stmp_pos;
    LinearLayout lay_logo_pos;
    LinearLayout lay_stmp_size;
    LinearLayout lay_font_style;
    String video_url;
    VideoView vid1;
    GeneralPurpose generalPurpose;
    TextView video_stamp_prev_on, video_stamp_prev_by;
    ImageView video_stamp_prev_img;
    LinearLayout video_stamp_prev;
    private CardView banner_native_cardview;
    /**
     * The caller must supply this extra, since onCreate and go_back_to call equals on it in every
     * branch.
     */
    String ACT_FOR = null;
    /**
     * Pending stamp position, copied from the text of the selected label; go_back_to compares it
     * with the stored value to decide whether to ask about saving.
     */
    String STAMP_POSITION;
    /**
     * Pending logo position, kept the same way as STAMP_POSITION.
     */
    String LOGO_POSITION;
    /**
     * Pending stamp size step; the plus and minus buttons keep it between 11 and 35, and a missing
     * stored value starts it at 20.
     */
    int STAMPSIZE;
    /**
     * Text size derived by setSizeOfStamp (preview text pixels plus 5) and saved alongside
     * STAMP_SIZE.
     */
    float STAMPSIZE_TXTSIZE;
    /**
     * Logo width and height derived by setSizeOfStamp (preview logo pixels plus 5) and saved
     * alongside STAMP_SIZE.
     */
    int STAMPSIZE_IMGHW;
    /**
     * Index of the chosen entry in the font list; it is the only font field go_back_to compares
     * when checking for changes.
     */
    int FONTADPPOS;
    /**
     * Display name of the chosen font, saved under FONT_STYLE_NAME together with the index.
     */
    String FONTADPNAME;
    /**
     * Font resource id of the chosen entry; setFontStyle uses it to restyle the preview.
     */
    int FONTADPRES;
    private Admob admob;


    /**
     * Created anew on each LoadGoogleAds call, which only PREV_ALL back navigation triggers.
     */
    InterstitialAd moInterstitialAd;

    /**
     * Fallback timer that finishes the screen when the interstitial does not show in time;
     * cancelTimer stops it.
     */
    CountDownTimer mCountDownTimer;
    /**
     * Created in onCreate so it exists before LoadGoogleAds shows it as a loading indicator.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp_preview);

        ACT_FOR = getIntent().getStringExtra("ACT_FOR");
        generalPurpose = new GeneralPurpose(this);
        progressDialog = new ProgressDialog(StampPreview.this);

        // Must run before the mode branches, because it binds action_bar_txt, save_pos, go_back
        // and banner_native_cardview, which every branch below uses.
        setLogoRegView();


        // Only four modes open an editor panel; the other modes only preview, so they hide the
        // check button, as it has nothing to save. PREV_ALL skips the bottom ad layout and LOGO
        // keeps the title from the layout. A value matching no branch leaves every panel hidden.
        if (ACT_FOR.equals("STAMP_POSITION")) {
            setStampPositionRegView();
            action_bar_txt.setText("Stamp Position");
            GeneralPurpose.ads_bottom_layout(this, banner_native_cardview);
        } else if (ACT_FOR.equals("LOGO")) {
            save_pos.setVisibility(View.GONE);
            GeneralPurpose.ads_bottom_layout(this, banner_native_cardview);
        } else if (ACT_FOR.equals("SHOT ON")) {
            save_pos.setVisibility(View.GONE);
            action_bar_txt.setText("Shot On");
            GeneralPurpose.ads_bottom_layout(this, banner_native_cardview);
        } else if (ACT_FOR.equals("SHOT BY")) {
            save_pos.setVisibility(View.GONE);
            action_bar_txt.setText("Shot By");
            GeneralPurpose.ads_bottom_layout(this, banner_native_cardview);
        } else if (ACT_FOR.equals("LOGO_POSITION")) {
            setLogoPositionRegView();
            action_bar_txt.setText("Logo Position");
            GeneralPurpose.ads_bottom_layout(this, banner_native_cardview);
        }else if (ACT_FOR.equals("STAMP_SIZE")) {
            setStampSizeRegView();
            action_bar_txt.setText("Stamp Size");
            GeneralPurpose.ads_bottom_layout(this, banner_native_cardview);
        } else if (ACT_FOR.equals("FONT_STYLE")) {
            setFontStyleRegView();
            action_bar_txt.setText("Font Style");
            GeneralPurpose.ads_bottom_layout(this, banner_native_cardview);
        } else if (ACT_FOR.equals("FONT_COLOR")) {
            save_pos.setVisibility(View.GONE);
            action_bar_txt.setText("Font Color");
            GeneralPurpose.ads_bottom_layout(this, banner_native_cardview);
        } else if (ACT_FOR.equals("LOGO_COLOR")) {
            save_pos.setVisibility(View.GONE);
            action_bar_txt.setText("Logo Color");
            GeneralPurpose.ads_bottom_layout(this, banner_native_cardview);
        } else if (ACT_FOR.equals("PREV_ALL")) {
            save_pos.setVisibility(View.GONE);
            action_bar_txt.setText("Preview");
        }


        // The on-screen back arrow and the hardware back key both end in go_back_to, so unsaved
        // changes are handled the same way.
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go_back_to();

            }
        });

        // Writes the pending fields to the same SP keys that go_back_to's "YES" button uses, then
        // closes. Modes without a branch here have the button hidden in onCreate.
        save_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ACT_FOR.equals("STAMP_POSITION")) {
                    SP.putStr(StampPreview.this, "STAMP_POSITION", STAMP_POSITION);
                    finish();
                } else if (ACT_FOR.equals("LOGO_POSITION")) {
                    SP.putStr(StampPreview.this, "LOGO_POSITION", LOGO_POSITION);
                    finish();
                } else if (ACT_FOR.equals("FONT_STYLE")) {
                    SP.putInt(StampPreview.this, "FONT_STYLE", FONTADPPOS);
                    SP.putStr(StampPreview.this, "FONT_STYLE_NAME", FONTADPNAME);
                    SP.putInt(StampPreview.this, "FONT_STYLE_RES", FONTADPRES);
                    finish();
                }else if (ACT_FOR.equals("STAMP_SIZE")) {
                    SP.putInt(StampPreview.this, "STAMP_SIZE", STAMPSIZE);
                    SP.putFloat(StampPreview.this, "STAMPSIZE_TXTSIZE", STAMPSIZE_TXTSIZE);
                    SP.putInt(StampPreview.this, "STAMPSIZE_IMGHW", STAMPSIZE_IMGHW);
                    finish();
                }

            }
        });


    }


    /**
     * Fills a horizontal list with the bundled fonts, restores and highlights the saved choice,
     * and updates the pending font fields and the preview on each tap. Nothing is written to SP
     * here.
     */
    private void setFontStyleRegView() {
        lay_font_style = findViewById(R.id.lay_font_style);
        lay_font_style.setVisibility(View.VISIBLE);


        final RecyclerView rcv_font_style_list = findViewById(R.id.rcv_font_style_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(StampPreview.this, LinearLayoutManager.HORIZONTAL, false);

        ArrayList<FontModel> fontModels = new ArrayList<>();

        rcv_font_style_list.setLayoutManager(layoutManager);

        // fonts and names are parallel arrays, with index i in both describing one font. The
        // loop is bounded by names, so fonts must be at least as long. The list index is what
        // gets stored under FONT_STYLE, so reordering changes which font a saved index selects.
        Integer[] fonts = {R.font.roboto, R.font.arvo, R.font.caveat_brush, R.font.changa_regular, R.font.chewy, R.font.concert_one, R.font.cookie, R.font.crimson, R.font.dm_serif, R.font.hind_guntur, R.font.homenaje, R.font.kalam_regular, R.font.lato, R.font.neucha, R.font.open_sans, R.font.oxygen, R.font.patrick, R.font.patua_one, R.font.permanent_marker, R.font.poppins, R.font.quick_sand, R.font.allerta_stencil};
        String[] names = {"Roboto", "Arvo", "Caveat Brush", "Changa Regular", "Chewy", "Concert One", "Cookie", "Crimson", "DM Serif", "Hind Guntur", "Homenaje", "Kalam Regular", "Lato", "Neucha", "Open Sans", "Oxygen", "Patrick", "Patua One", "Permanent Marker", "Poppins", "Quick Sand", "Allerta Stencil"};

        for (int i = 0; i < names.length; i++) {
            fontModels.add(new FontModel(fonts[i], names[i]));
        }


        final FontAdapter adapter = new FontAdapter(StampPreview.this, fontModels);

        rcv_font_style_list.setAdapter(adapter);


        // The defaults describe the first list entry (index 0, "Roboto", R.font.roboto), so a
        // fresh install shows the first item selected.
        FONTADPPOS = SP.getInt(StampPreview.this, "FONT_STYLE", 0);
        FONTADPNAME = SP.getStr(StampPreview.this, "FONT_STYLE_NAME", "Roboto");
        FONTADPRES = SP.getInt(StampPreview.this, "FONT_STYLE_RES", R.font.roboto);

        setFontStyle(FONTADPRES);

        // Highlights the saved index in the adapter; the index must still fall within the list
        // built above.
        adapter.select_pos(FONTADPPOS);


        adapter.setOnItemClickListner(new FontAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position, String name, int font) {
                // A zero change duration removes the item-change animation, so the highlight moves
                // between rows at once instead of cross-fading.
                rcv_font_style_list.getItemAnimator().setChangeDuration(0);

                // Position, name and resource id are updated together so a later save stores three
                // values that describe the same font.
                FONTADPPOS = position;
                FONTADPNAME = name;
                FONTADPRES = font;

                setFontStyle(FONTADPRES);

            }
        });


    }


    /**
     * Loads the font resource and applies it to both text lines, so "shot on" and "shot by" always
     * share one typeface.
     */
    private void setFontStyle(int font) {
        video_stamp_prev_by.setTypeface(ResourcesCompat.getFont(StampPreview.this, font));
        video_stamp_prev_on.setTypeface(ResourcesCompat.getFont(StampPreview.this, font));
    }


    /**
     * Shows the size panel, loads the stored step, and wires the minus and plus buttons, which
     * change the preview and STAMPSIZE but not SP.
     */
    private void setStampSizeRegView() {
        lay_stmp_size = findViewById(R.id.lay_stamp_size);
        lay_stmp_size.setVisibility(View.VISIBLE);

        final ImageView dec = findViewById(R.id.img_dec_stamp_size);
        final ImageView inc = findViewById(R.id.img_inc_stamp_size);

        final TextView txt_current_stamp_size = findViewById(R.id.txt_current_stamp_size);

        // The label shows the same step that the buttons later parse back, so it has to start as a
        // plain integer.
        STAMPSIZE = SP.getInt(StampPreview.this, "STAMP_SIZE", 20);
        txt_current_stamp_size.setText(STAMPSIZE + "");

        // Both stored values are replaced by fresh derived values as soon as setSizeOfStamp runs
        // on the next lines.
        STAMPSIZE_TXTSIZE = SP.getFloat(StampPreview.this, "STAMPSIZE_TXTSIZE", 26.0F);
        STAMPSIZE_IMGHW = SP.getInt(StampPreview.this, "STAMPSIZE_IMGHW", 56);

        setSizeOfStamp(STAMPSIZE);

        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is read back from the label, so the label text is the working copy
                // of the step and must stay in sync with STAMPSIZE.
                int cur = Integer.parseInt(txt_current_stamp_size.getText().toString());
                // At 12 a tap lowers the step to 11 and the check below shows the limit message in
                // the same tap; at 11 the step stays and the message shows again.
                if (cur > 11) {
                    cur--;
                    setSizeOfStamp(cur);
                    txt_current_stamp_size.setText(cur + "");
                    STAMPSIZE = cur;
                }
                // Tested after the decrement, so the message appears both on reaching the minimum
                // and on each later tap at it.
                if (cur == 11)
                    Snackbar.make(v, getString(R.string.stamp_size_limit), Snackbar.LENGTH_SHORT).show();
            }
        });

        inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int cur = Integer.parseInt(txt_current_stamp_size.getText().toString());
                // Mirrors the minimum: at 34 a tap raises the step to 35 and shows the limit
                // message; at 35 the step stays and the message repeats.
                if (cur < 35) {
                    cur++;
                    setSizeOfStamp(cur);
                    txt_current_stamp_size.setText(cur + "");
                    STAMPSIZE = cur;
                }

                if (cur == 35)
                    Snackbar.make(v, getString(R.string.stamp_size_limit), Snackbar.LENGTH_SHORT).show();
            }
        });
    }


    // Size 11 maps to 8px text and a 20px logo; each step adds 2px text and 4px logo.
    public void setSizeOfStamp(int cur) {
        float tsz = 8.0F;
        tsz = tsz + ((cur - 11) * 2);
        // Sizes are set in raw pixels, so the preview uses the same pixel size on every screen
        // density.
        video_stamp_prev_on.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsz);
        video_stamp_prev_by.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsz);

        int size = 20;
        size = size + ((cur - 11) * 4);
        // A new params object replaces the logo's current one, so only the new width and height
        // apply after this call.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);

        // The saved values are 5 larger than what the preview shows: at step 20 the preview uses
        // 26px text and a 56px logo, while 31.0 and 61 are stored.
        STAMPSIZE_TXTSIZE = tsz + 5.0F;
        STAMPSIZE_IMGHW = size + 5;

        video_stamp_prev_img.setLayoutParams(params);
    }


    /**
     * Works like the stamp position panel with two choices: load the stored choice, highlight its
     * label and apply it, then let each row select itself and clear the other highlight.
     */
    private void setLogoPositionRegView() {
        lay_logo_pos = findViewById(R.id.lay_logo_pos);
        lay_logo_pos.setVisibility(View.VISIBLE);

        final LinearLayout ll_left_to_text = findViewById(R.id.ll_left_to_text);
        final LinearLayout ll_top_to_text = findViewById(R.id.ll_top_to_text);

        final TextView txt_left_to_text = findViewById(R.id.txt_left_to_text);
        final TextView txt_top_to_text = findViewById(R.id.txt_top_to_text);

        // The stored string is compared with fixed literals, but the pending value is then taken
        // from the label text, so each label's text must read exactly "LEFT TO TEXT" or "TOP TO
        // TEXT" for setLogoPosition and later saves to match. A stored value matching neither
        // leaves LOGO_POSITION null and nothing highlighted.
        if (SP.getStr(this, "LOGO_POSITION", "LEFT TO TEXT").equals("LEFT TO TEXT")) {
            txt_left_to_text.setTextColor(getResources().getColor(R.color.Pumpkin));
            LOGO_POSITION = txt_left_to_text.getText().toString();
            setLogoPosition(LOGO_POSITION);
        } else if (SP.getStr(this, "LOGO_POSITION", "LEFT TO TEXT").equals("TOP TO TEXT")) {
            txt_top_to_text.setTextColor(getResources().getColor(R.color.Pumpkin));
            LOGO_POSITION = txt_top_to_text.getText().toString();
            setLogoPosition(LOGO_POSITION);
        }


        ll_left_to_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LOGO_POSITION = txt_left_to_text.getText().toString();
                txt_left_to_text.setTextColor(getResources().getColor(R.color.Pumpkin));
                txt_top_to_text.setTextColor(getResources().getColor(R.color.Black));
                setLogoPosition(LOGO_POSITION);
            }
        });

        ll_top_to_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LOGO_POSITION = txt_top_to_text.getText().toString();
                txt_left_to_text.setTextColor(getResources().getColor(R.color.Black));
                txt_top_to_text.setTextColor(getResources().getColor(R.color.Pumpkin));
                setLogoPosition(LOGO_POSITION);
            }
        });


    }

    /**
     * Changes the stamp container's orientation and edits the text holder's existing margins in
     * place: a row with a 10px left gap for "LEFT TO TEXT", or a column with a 5px top gap for
     * "TOP TO TEXT". Any other string changes nothing.
     */
    public void setLogoPosition(String position) {

        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) findViewById(R.id.ll_logo_pos_txt_holder).getLayoutParams();

        if (position.equals("LEFT TO TEXT")) {
            video_stamp_prev.setOrientation(LinearLayout.HORIZONTAL);
            video_stamp_prev.setGravity(Gravity.CENTER_VERTICAL);
            layoutParams.setMargins(10, 0, 0, 0);
        } else if (position.equals("TOP TO TEXT")) {
            video_stamp_prev.setOrientation(LinearLayout.VERTICAL);
            video_stamp_prev.setGravity(Gravity.LEFT);
            layoutParams.setMargins(0, 5, 0, 0);
        }

    }

    /**
     * The back key is consumed here and routed through go_back_to, so it can ask about saving or
     * show the ad instead of closing right away.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go_back_to();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the seven-cell grid for stamp positions, highlights the stored one, and lets each cell
     * set STAMP_POSITION and move the preview. The center cell is gated behind the IN_APP_CHK
     * purchase flag.
     */
    public void setStampPositionRegView() {

        lay_stmp_pos = findViewById(R.id.lay_stmp_pos);
        lay_stmp_pos.setVisibility(View.VISIBLE);

        final RelativeLayout ll_top_left = findViewById(R.id.ll_top_left);
        final RelativeLayout ll_top_center = findViewById(R.id.ll_top_center);
        final RelativeLayout ll_top_right = findViewById(R.id.ll_top_right);
        final RelativeLayout ll_center = findViewById(R.id.ll_center);
        final RelativeLayout ll_bottom_left = findViewById(R.id.ll_bottom_left);
        final RelativeLayout ll_bottom_center = findViewById(R.id.ll_bottom_center);
        final RelativeLayout ll_bottom_right = findViewById(R.id.ll_bottom_right);

        final TextView txt_top_left = findViewById(R.id.txt_top_left);
        final TextView txt_top_center = findViewById(R.id.txt_top_center);
        final TextView txt_top_right = findViewById(R.id.txt_top_right);
        final TextView txt_center = findViewById(R.id.txt_center);
        final TextView txt_pro_ribbon = findViewById(R.id.txt_pro_ribbon);
        final TextView txt_bottom_left = findViewById(R.id.txt_bottom_left);
        final TextView txt_bottom_center = findViewById(R.id.txt_bottom_center);
        final TextView txt_bottom_right = findViewById(R.id.txt_bottom_right);

        // The pro ribbon on the center cell is hidden once the purchase flag is set.
        if (SP.getBool(StampPreview.this, "IN_APP_CHK", false))
            txt_pro_ribbon.setVisibility(View.GONE);

        // Each branch compares the stored value with one literal but then takes the pending value
        // from that label's text, so the labels must carry exactly these strings. A stored value
        // matching none leaves STAMP_POSITION null and no cell highlighted.
        if (SP.getStr(this, "STAMP_POSITION", "TOP LEFT").equals("TOP LEFT")) {
            txt_top_left.setTextColor(getResources().getColor(R.color.Pumpkin));
            STAMP_POSITION = txt_top_left.getText().toString();
            setStampPosition(STAMP_POSITION);
        } else if (SP.getStr(this, "STAMP_POSITION", "TOP LEFT").equals("TOP CENTER")) {
            txt_top_center.setTextColor(getResources().getColor(R.color.Pumpkin));
            STAMP_POSITION = txt_top_center.getText().toString();
            setStampPosition(STAMP_POSITION);
        } else if (SP.getStr(this, "STAMP_POSITION", "TOP LEFT").equals("TOP RIGHT")) {
            txt_top_right.setTextColor(getResources().getColor(R.color.Pumpkin));
            STAMP_POSITION = txt_top_right.getText().toString();
            setStampPosition(STAMP_POSITION);
        } else if (SP.getStr(this, "STAMP_POSITION", "TOP LEFT").equals("CENTER")) {
            txt_center.setTextColor(getResources().getColor(R.color.Pumpkin));
            STAMP_POSITION = txt_center.getText().toString();
            setStampPosition(STAMP_POSITION);
        } else if (SP.getStr(this, "STAMP_POSITION", "TOP LEFT").equals("BOTTOM LEFT")) {
            txt_bottom_left.setTextColor(getResources().getColor(R.color.Pumpkin));
            STAMP_POSITION = txt_bottom_left.getText().toString();
            setStampPosition(STAMP_POSITION);
        } else if (SP.getStr(this, "STAMP_POSITION", "TOP LEFT").equals("BOTTOM CENTER")) {
            txt_bottom_center.setTextColor(getResources().getColor(R.color.Pumpkin));
            STAMP_POSITION = txt_bottom_center.getText().toString();
            setStampPosition(STAMP_POSITION);
        } else if (SP.getStr(this, "STAMP_POSITION", "TOP LEFT").equals("BOTTOM RIGHT")) {
            txt_bottom_right.setTextColor(getResources().getColor(R.color.Pumpkin));
            STAMP_POSITION = txt_bottom_right.getText().toString();
            setStampPosition(STAMP_POSITION);
        }


        // Each cell handler sets the pending value, repaints all seven labels so only its own
        // label keeps the highlight color, and moves the preview box.
        ll_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STAMP_POSITION = txt_top_left.getText().toString();
                txt_top_left.setTextColor(getResources().getColor(R.color.Pumpkin));
                txt_top_center.setTextColor(getResources().getColor(R.color.Black));
                txt_top_right.setTextColor(getResources().getColor(R.color.Black));
                txt_center.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_left.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_center.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_right.setTextColor(getResources().getColor(R.color.Black));
                setStampPosition(STAMP_POSITION);
            }
        });

        ll_top_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STAMP_POSITION = txt_top_center.getText().toString();
                txt_top_left.setTextColor(getResources().getColor(R.color.Black));
                txt_top_center.setTextColor(getResources().getColor(R.color.Pumpkin));
                txt_top_right.setTextColor(getResources().getColor(R.color.Black));
                txt_center.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_left.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_center.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_right.setTextColor(getResources().getColor(R.color.Black));
                setStampPosition(STAMP_POSITION);
            }
        });

        ll_top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STAMP_POSITION = txt_top_right.getText().toString();
                txt_top_left.setTextColor(getResources().getColor(R.color.Black));
                txt_top_center.setTextColor(getResources().getColor(R.color.Black));
                txt_top_right.setTextColor(getResources().getColor(R.color.Pumpkin));
                txt_center.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_left.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_center.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_right.setTextColor(getResources().getColor(R.color.Black));
                setStampPosition(STAMP_POSITION);
            }
        });

        // The center position is only available after an in-app purchase.
        ll_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SP.getBool(StampPreview.this, "IN_APP_CHK", false)) {
                    STAMP_POSITION = txt_center.getText().toString();
                    txt_top_left.setTextColor(getResources().getColor(R.color.Black));
                    txt_top_center.setTextColor(getResources().getColor(R.color.Black));
                    txt_top_right.setTextColor(getResources().getColor(R.color.Black));
                    txt_center.setTextColor(getResources().getColor(R.color.Pumpkin));
                    txt_bottom_left.setTextColor(getResources().getColor(R.color.Black));
                    txt_bottom_center.setTextColor(getResources().getColor(R.color.Black));
                    txt_bottom_right.setTextColor(getResources().getColor(R.color.Black));
                    setStampPosition(STAMP_POSITION);
                } else {
                    // Without the purchase, the selection does not change: when online the
                    // purchase screen opens, and otherwise a no-internet message appears.
                    if (GeneralPurpose.isNetworkAvailable(StampPreview.this)) {
                        Intent intent = new Intent(StampPreview.this, InAppPurchase.class);
                        startActivity(intent);
                    } else {
                        Snackbar.make(v, getString(R.string.no_internet), Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });

        ll_bottom_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STAMP_POSITION = txt_bottom_left.getText().toString();
                txt_top_left.setTextColor(getResources().getColor(R.color.Black));
                txt_top_center.setTextColor(getResources().getColor(R.color.Black));
                txt_top_right.setTextColor(getResources().getColor(R.color.Black));
                txt_center.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_left.setTextColor(getResources().getColor(R.color.Pumpkin));
                txt_bottom_center.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_right.setTextColor(getResources().getColor(R.color.Black));
                setStampPosition(STAMP_POSITION);
            }
        });

        ll_bottom_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STAMP_POSITION = txt_bottom_center.getText().toString();
                txt_top_left.setTextColor(getResources().getColor(R.color.Black));
                txt_top_center.setTextColor(getResources().getColor(R.color.Black));
                txt_top_right.setTextColor(getResources().getColor(R.color.Black));
                txt_center.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_left.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_center.setTextColor(getResources().getColor(R.color.Pumpkin));
                txt_bottom_right.setTextColor(getResources().getColor(R.color.Black));
                setStampPosition(STAMP_POSITION);
            }
        });

        ll_bottom_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                STAMP_POSITION = txt_bottom_right.getText().toString();
                txt_top_left.setTextColor(getResources().getColor(R.color.Black));
                txt_top_center.setTextColor(getResources().getColor(R.color.Black));
                txt_top_right.setTextColor(getResources().getColor(R.color.Black));
                txt_center.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_left.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_center.setTextColor(getResources().getColor(R.color.Black));
                txt_bottom_right.setTextColor(getResources().getColor(R.color.Pumpkin));
                setStampPosition(STAMP_POSITION);
            }
        });

    }

    /**
     * Builds a fresh RelativeLayout params object that copies only the box's width and height, so
     * rules from an earlier position do not carry over. A string matching no branch leaves no
     * rules, and the box sits at the parent's top-left with no margin.
     */
    public void setStampPosition(String position) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                video_stamp_prev.getLayoutParams().width, video_stamp_prev.getLayoutParams().height);

        if (position.equals("TOP LEFT")) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins(5, 5, 5, 5);
        } else if (position.equals("TOP CENTER")) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins(5, 5, 5, 5);
        } else if (position.equals("TOP RIGHT")) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins(5, 5, 5, 5);
        } else if (position.equals("CENTER")) {
            // Centers on both axes; the two single-axis rules repeat what CENTER_IN_PARENT already
            // asks for.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(5, 5, 5, 5);
        } else if (position.equals("BOTTOM LEFT")) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(5, 5, 5, 5);
        } else if (position.equals("BOTTOM CENTER")) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(5, 5, 5, 5);
        } else if (position.equals("BOTTOM RIGHT")) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(5, 5, 5, 5);
        }

        video_stamp_prev.setLayoutParams(params);

    }

    /**
     * Restarts the sample video when the screen returns to the foreground, for example after
     * coming back from the purchase screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (vid1 != null) {
            vid1.start();
        }
    }

    /**
     * Binds the shared views, sizes the video area from the screen height, starts the looping
     * sample video and then fills in the stamp through makeLOGO.
     */
    public void setLogoRegView() {

        action_bar_txt = findViewById(R.id.stamp_prev_act_bar_txt);
        RelLay_vid1 = findViewById(R.id.RelLay_vid1);
        go_back = findViewById(R.id.relative_set_logo_ic_back_stamp_prev);
        save_pos = findViewById(R.id.relative_set_logo_ic_mark_stamp_prev);
        vid1 = findViewById(R.id.vid1);
        banner_native_cardview = findViewById(R.id.google_native_ads_card_stamp_prev);
        video_stamp_prev = findViewById(R.id.video_stamp_prev);
        video_stamp_prev_img = findViewById(R.id.video_stamp_prev_img);
        video_stamp_prev_by = findViewById(R.id.video_stamp_prev_by);
        video_stamp_prev_on = findViewById(R.id.video_stamp_prev_on);


        float h = getScreenHeightDp();
        // The ratio comes from a string resource and must parse as a float, or parseFloat throws.
        // For example, a 1920px screen at density 3.0 gives getScreenHeightDp() = 640, and a ratio
        // of 0.5 then sets the height to 320.
        float ratio = Float.parseFloat(getResources().getString(R.string.sample_video_h));
        float sampleHeight = h * ratio;
        ViewGroup.LayoutParams paramsw = RelLay_vid1.getLayoutParams();
        // The container's existing params object is edited in place, so the new height is picked
        // up by the layout pass that follows onCreate.
        paramsw.height = (int) sampleHeight;


        // Builds an android.resource URI for the bundled raw video using the app's own package
        // name.
        video_url = "android.resource://" + getPackageName() + "/" + R.raw.sample_video;
        vid1.setVideoURI(Uri.parse(video_url));
        vid1.start();
        // Looping can only be set on the MediaPlayer handed over once the video is prepared, which
        // is why it is done in this callback.
        vid1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

        makeLOGO();


    }

    /**
     * Fills in the stamp element by element. When an SV_* flag is true (the default), the value
     * comes from SP; when it is false, the caller's intent extra supplies a value not yet saved.
     * The stored layout, font and size are applied at the end.
     */
    private void makeLOGO() {

        // When SV_LOGO is false, the caller must pass selected_logo_uri, since Uri.parse is called
        // on the extra directly.
        if (!SP.getBool(StampPreview.this, "SV_LOGO", true))
            video_stamp_prev_img.setImageURI(Uri.parse(getIntent().getStringExtra("selected_logo_uri")));
        else
            video_stamp_prev_img.setImageURI(Uri.parse(SP.getStr(this, "STAMP_URI", "android.resource://com.evmevan.shotonstampcameragallery/" + R.mipmap.dual_camera)));


        // FIT_XY stretches the logo to the square set by setSizeOfStamp, so non-square images are
        // distorted rather than cropped.
        video_stamp_prev_img.setScaleType(ImageView.ScaleType.FIT_XY);

        // The visible text is the localized prefix, a space, and the device text taken from the
        // extra or from SP.
        if (!SP.getBool(StampPreview.this, "SV_SHOT_ON", true))
            video_stamp_prev_on.setText(getResources().getString(R.string.shot_on) + " " + getIntent().getStringExtra("shot_on_txt"));

        else
            video_stamp_prev_on.setText(getResources().getString(R.string.shot_on) + " " + SP.getStr(this, "STAMP_SHOT_ON", "DEVICE NAME"));


        if (!SP.getBool(StampPreview.this, "SV_SHOT_BY", true))
            video_stamp_prev_by.setText(getResources().getString(R.string.shot_by) + " " + getIntent().getStringExtra("shot_by_txt"));

        else
            video_stamp_prev_by.setText(getResources().getString(R.string.shot_by) + " " + SP.getStr(this, "STAMP_SHOT_BY", "YOUR NAME"));


        // Both text lines always get the same color; white is the fallback for both the extra and
        // SP.
        if (!SP.getBool(StampPreview.this, "SV_FONT_COLOR", true)) {
            video_stamp_prev_by.setTextColor(getIntent().getIntExtra("selected_font_color", Color.WHITE));
            video_stamp_prev_on.setTextColor(getIntent().getIntExtra("selected_font_color", Color.WHITE));
        } else {
            video_stamp_prev_by.setTextColor(SP.getInt(this, "FONT_COLOR", Color.WHITE));
            video_stamp_prev_on.setTextColor(SP.getInt(this, "FONT_COLOR", Color.WHITE));
        }

        // MULTIPLY tints the logo by the chosen color: the default white multiplies every channel
        // by 1 and leaves the logo unchanged, while pure red keeps only the red channel.
        if (!SP.getBool(this, "SV_LOGO_COLOR", true)) {
            video_stamp_prev_img.setColorFilter(getIntent().getIntExtra("selected_logo_color", Color.WHITE), PorterDuff.Mode.MULTIPLY);
        } else {
            video_stamp_prev_img.setColorFilter(SP.getInt(this, "LOGO_COLOR", Color.WHITE), PorterDuff.Mode.MULTIPLY);
        }


        // The "shot by" line is the only element that can be hidden here; its on/off state comes
        // from the extra or from SP, following the same SV_ pattern.
        if (!SP.getBool(this, "SV_STAMP_SHOT_BY_SWITCH", true)) {

            if (!getIntent().getBooleanExtra("shot_by_switch", true)) {
                video_stamp_prev_by.setVisibility(View.GONE);
            } else {
                video_stamp_prev_by.setVisibility(View.VISIBLE);
            }
        } else {
            if (!SP.getBool(this, "STAMP_SHOT_BY_SWITCH", true)) {
                video_stamp_prev_by.setVisibility(View.GONE);
            } else {
                video_stamp_prev_by.setVisibility(View.VISIBLE);
            }
        }

        // Applies the stored position, logo layout, font and size so every mode opens with the
        // saved look; the editor panels later reapply their own pending values over these.
        setStampPosition(SP.getStr(this, "STAMP_POSITION", "TOP LEFT"));
        setLogoPosition(SP.getStr(this, "LOGO_POSITION", "LEFT TO TEXT"));

        setFontStyle(SP.getInt(this, "FONT_STYLE_RES", R.font.roboto));
        setSizeOfStamp(SP.getInt(this, "STAMP_SIZE", 20));
    }


    /**
     * Converts the pixel height into dp by dividing by the display density; the result includes
     * only the height that DisplayMetrics reports.
     */
    public float getScreenHeightDp() {
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;
        float dpHeight = displaymetrics.heightPixels / density;

        return dpHeight;
    }

    /**
     * Decides how to close for the current mode. Editor modes compare the pending value with the
     * stored one and, if they differ, show a dialog that cannot be cancelled, where YES saves the
     * same keys as the check button and NO discards the change. Preview-only modes close at once.
     */
    public void go_back_to() {

        if (ACT_FOR.equals("STAMP_POSITION")) {
            if (!SP.getStr(this, "STAMP_POSITION", "TOP LEFT").equals(STAMP_POSITION)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to save the changes?");
                builder.setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                SP.putStr(StampPreview.this, "STAMP_POSITION", STAMP_POSITION);
                                finish();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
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

        } else if (ACT_FOR.equals("LOGO")) {
            finish();
        } else if (ACT_FOR.equals("SHOT ON")) {
            finish();
        } else if (ACT_FOR.equals("SHOT BY")) {
            finish();
        } else if (ACT_FOR.equals("LOGO_POSITION")) {

            if (!SP.getStr(this, "LOGO_POSITION", "LEFT TO TEXT").equals(LOGO_POSITION)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to save the changes?");
                builder.setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                SP.putStr(StampPreview.this, "LOGO_POSITION", LOGO_POSITION);
                                finish();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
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

        } else if (ACT_FOR.equals("STAMP_SIZE")) {

            // Only the step is compared, since the two pixel values are derived from it.
            if (SP.getInt(StampPreview.this, "STAMP_SIZE", 20) != STAMPSIZE) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to save the changes?");
                builder.setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                SP.putInt(StampPreview.this, "STAMP_SIZE", STAMPSIZE);
                                SP.putFloat(StampPreview.this, "STAMPSIZE_TXTSIZE", STAMPSIZE_TXTSIZE);
                                SP.putInt(StampPreview.this, "STAMPSIZE_IMGHW", STAMPSIZE_IMGHW);
                                finish();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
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

        } else if (ACT_FOR.equals("FONT_STYLE")) {

            // Only the list index is compared; the name and resource id are saved together with
            // it.
            if (SP.getInt(StampPreview.this, "FONT_STYLE", 0) != FONTADPPOS) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to save the changes?");
                builder.setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                SP.putInt(StampPreview.this, "FONT_STYLE", FONTADPPOS);
                                SP.putStr(StampPreview.this, "FONT_STYLE_NAME", FONTADPNAME);
                                SP.putInt(StampPreview.this, "FONT_STYLE_RES", FONTADPRES);
                                finish();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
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

        } else if (ACT_FOR.equals("FONT_COLOR")) {
            finish();
        } else if (ACT_FOR.equals("LOGO_COLOR")) {
            finish();
        } else if (ACT_FOR.equals("PREV_ALL")) {


            // PREV_ALL closes at once when offline or when the purchase flag is set; otherwise it
            // starts the fallback timer and loads an interstitial.
            if (!GeneralPurpose.isNetworkAvailable(StampPreview.this) || SP.getBool(this, "IN_APP_CHK", false)) {
                finish();
            } else {

                // Finish anyway if the interstitial has not shown within 6 seconds.
                mCountDownTimer = new CountDownTimer(6000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        cancelTimer();
                        finish();
                    }
                };
                // The timer starts before the ad request, so a load that never reports back still
                // ends the screen after 6 seconds.
                mCountDownTimer.start();

                LoadGoogleAds();
            }

        }
    }


    /**
     * Shows the loading dialog, requests one interstitial, and finishes the screen from every
     * outcome the listener handles: after the ad closes, when it fails to load, or when it reports
     * loaded but cannot show.
     */
    private void LoadGoogleAds() {
        if (progressDialog != null) {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        moInterstitialAd = new InterstitialAd(StampPreview.this);
        moInterstitialAd.setAdUnitId(getString(R.string.sov_prev_back_fs));
        AdRequest adRequest = new AdRequest.Builder().build();
        moInterstitialAd.loadAd(adRequest);
        moInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // After the user dismisses the ad, the preview closes as back navigation intended.
                finish();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The timer is cancelled before showing the ad; otherwise its onFinish could close
                // the screen while the ad is still on top.
                if (moInterstitialAd.isLoaded()) {
                    cancelTimer();
                    progressDialog.dismiss();
                    moInterstitialAd.show();
                } else {
                    cancelTimer();
                    finish();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load stops the timer and dialog and closes the screen right away
                // instead of waiting for the timer.
                super.onAdFailedToLoad(errorCode);
                cancelTimer();
                finish();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }


    /**
     * Both null checks let this run even when no timer was started or no dialog exists. Every
     * finish of the preview calls it first, so the loading dialog is not left on a closed screen.
     */
    private void cancelTimer() {

        // Cancelling stops any pending onFinish, so finish is not called a second time after
        // another path has already closed the screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }


}
