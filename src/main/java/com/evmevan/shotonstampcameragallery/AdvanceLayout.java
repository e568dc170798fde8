/*
 * A settings screen that previews the advanced stamp options stored through SP (logo position,
 * stamp size, font style, font colour and logo colour) and opens an editor when a row is tapped.
 * onCreateView inflates the layout, then regView finds the views, attaches a scroll listener and
 * fills the previews, and then regListner wires the row clicks. Previews are read again in
 * onResume, so a value changed in an opened editor appears when the user returns. Three rows open
 * StampPreview with an ACT_FOR key after setting six SV_* flags; two open SetFontLogoColor with a
 * SetColorAct code.
 */
package com.evmevan.shotonstampcameragallery;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evmevan.shotonstampcameragallery.otherclass.SP;

public class AdvanceLayout extends Fragment {

    /**
     * Tappable rows; each opens the editor for one setting.
     */
    RelativeLayout SetLogoPositionLayout, SetStampSizeLayout, SetFontStyle, SetFontColor, SetLogoColor;
    /**
     * Preview views that show each setting's current stored value.
     */
    TextView txt_logo_position_prev,txt_stamp_size_prev,txt_font_style_prev,txt_font_color_prev;
    ImageView img_logo_color_prev;
    View view;
    FloatingActionButton FAB;
    ScrollView scrollView;
    /**
     * Scroll offset seen by the previous listener call; starts at 0.
     */
    int previousScrollY;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.advance_layout, container, false);
        // regView must run before regListner, because the listeners are set on fields that only
        // regView assigns.
        regView(view);
        regListner();
        return view;
    }

    public void regView(View viewList) {
        SetLogoPositionLayout = viewList.findViewById(R.id.ll_advance_frag_1);
        SetStampSizeLayout = viewList.findViewById(R.id.ll_advance_frag_2);
        SetFontStyle = viewList.findViewById(R.id.ll_advance_frag_3);
        SetFontColor = viewList.findViewById(R.id.ll_advance_frag_4);
        SetLogoColor = viewList.findViewById(R.id.ll_advance_frag_5);

        scrollView = viewList.findViewById(R.id.scrollViewadv);

        txt_logo_position_prev=viewList.findViewById(R.id.ll_advance_frag_1_prev);
        txt_stamp_size_prev=viewList.findViewById(R.id.ll_advance_frag_2_prev);
        txt_font_style_prev=viewList.findViewById(R.id.ll_advance_frag_3_prev);
        txt_font_color_prev=viewList.findViewById(R.id.ll_advance_frag_4_prev);
        img_logo_color_prev=viewList.findViewById(R.id.ll_advance_frag_5_prev);

        // The FAB belongs to the host activity's layout, not this fragment's, so it is looked up
        // through getActivity(). That layout must contain fab_prev.
        FAB = getActivity().findViewById(R.id.fab_prev);

        // Hide the FAB while scrolling down, show it again when scrolling up
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Compares the new offset with the last one. For example, moving from 100 to 140
                // hides a visible FAB, moving back to 120 shows a hidden one, and an equal offset
                // changes nothing.
                if (scrollView.getScrollY() > previousScrollY && FAB.getVisibility() == View.VISIBLE) {
                    FAB.hide();
                } else if (scrollView.getScrollY() < previousScrollY && FAB.getVisibility() != View.VISIBLE) {
                    FAB.show();
                }
                // Stored on every call, so each comparison is against the immediately preceding
                // offset.
                previousScrollY = scrollView.getScrollY();
            }
        });

        // Fills the previews on first display; onResume fills them again.
        loadAdvancePrev();
    }
    public void loadAdvancePrev(){

        // Each SP read supplies the default shown when the key was never saved, such as "LEFT TO
        // TEXT" for the logo position.
        txt_logo_position_prev.setText(SP.getStr(getContext(), "LOGO_POSITION", "LEFT TO TEXT"));
        txt_font_style_prev.setText(SP.getStr(getContext(), "FONT_STYLE_NAME", "Roboto"));
        // The font's display name and its resource id live under separate keys. The id defaults to
        // R.font.roboto and is loaded as a Typeface with ResourcesCompat.getFont.
        txt_font_style_prev.setTypeface(ResourcesCompat.getFont(getContext(),SP.getInt(getContext(), "FONT_STYLE_RES", R.font.roboto)));
        // The font-colour preview shows the STAMP_SHOT_BY text drawn in FONT_COLOR.
        txt_font_color_prev.setText(SP.getStr(getContext(), "STAMP_SHOT_BY", "YOUR NAME"));
        txt_font_color_prev.setTextColor(SP.getInt(getContext(), "FONT_COLOR", Color.WHITE));
        // The default URI uses the android.resource scheme with the package name and the
        // dual_camera mipmap id, so an unset logo shows that bundled image.
        img_logo_color_prev.setImageURI(Uri.parse(SP.getStr(getContext(), "STAMP_URI", "android.resource://com.evmevan.shotonstampcameragallery/" + R.mipmap.dual_camera)));

        // MULTIPLY multiplies each logo pixel by LOGO_COLOR channel by channel. The white default
        // leaves the image unchanged; a white pixel tinted red becomes red.
        img_logo_color_prev.setColorFilter(SP.getInt(getContext(), "LOGO_COLOR", Color.WHITE), PorterDuff.Mode.MULTIPLY);
        // STAMP_SIZE is an int, default 20, shown as plain text.
        txt_stamp_size_prev.setText(String.valueOf(SP.getInt(getContext(), "STAMP_SIZE",20)));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the previews after returning from an editor activity.
        loadAdvancePrev();
    }

    public void regListner(){
        SetLogoPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three StampPreview rows write the same six SV_* flags as true and differ
                // only in their ACT_FOR value.
                Intent setPositionAct=new Intent(getContext(), StampPreview.class);
                setPositionAct.putExtra("ACT_FOR","LOGO_POSITION");
                SP.putBool(getContext(), "SV_LOGO", true);
                SP.putBool(getContext(), "SV_SHOT_ON", true);
                SP.putBool(getContext(), "SV_SHOT_BY", true);
                SP.putBool(getContext(), "SV_LOGO_COLOR", true);
                SP.putBool(getContext(), "SV_FONT_COLOR", true);
                SP.putBool(getContext(), "SV_STAMP_SHOT_BY_SWITCH", true);
                startActivity(setPositionAct);
            }
        });

        SetStampSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setPositionAct=new Intent(getContext(), StampPreview.class);
                setPositionAct.putExtra("ACT_FOR","STAMP_SIZE");
                SP.putBool(getContext(), "SV_LOGO", true);
                SP.putBool(getContext(), "SV_SHOT_ON", true);
                SP.putBool(getContext(), "SV_SHOT_BY", true);
                SP.putBool(getContext(), "SV_LOGO_COLOR", true);
                SP.putBool(getContext(), "SV_FONT_COLOR", true);
                SP.putBool(getContext(), "SV_STAMP_SHOT_BY_SWITCH", true);
                startActivity(setPositionAct);
            }
        });

        SetFontStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setPositionAct=new Intent(getContext(), StampPreview.class);
                setPositionAct.putExtra("ACT_FOR","FONT_STYLE");
                SP.putBool(getContext(), "SV_LOGO", true);
                SP.putBool(getContext(), "SV_SHOT_ON", true);
                SP.putBool(getContext(), "SV_SHOT_BY", true);
                SP.putBool(getContext(), "SV_LOGO_COLOR", true);
                SP.putBool(getContext(), "SV_FONT_COLOR", true);
                SP.putBool(getContext(), "SV_STAMP_SHOT_BY_SWITCH", true);
                startActivity(setPositionAct);
            }
        });

        SetFontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SetFontLogoColor is opened with code 1 from the font-colour row and code 2 from
                // the logo-colour row.
                Intent setColorAct=new Intent(getContext(), SetFontLogoColor.class);
                setColorAct.putExtra("SetColorAct", 1);
                startActivity(setColorAct);
            }
        });
        SetLogoColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setColorAct=new Intent(getContext(), SetFontLogoColor.class);
                setColorAct.putExtra("SetColorAct", 2);
                startActivity(setColorAct);
            }
        });
    }
}
