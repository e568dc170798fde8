/*
 * A home settings screen that previews the stamp's logo, shot-on text, shot-by text and stamp
 * position, all stored through SP, and opens an editor activity when a row is tapped. onCreateView
 * inflates the layout, regView finds the views and fills the previews, and regListner wires the
 * clicks. The previews are read again in onResume, so edits made in an opened activity show on
 * return.
 */
package com.evmevan.shotonstampcameragallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evmevan.shotonstampcameragallery.otherclass.SP;

public class HomeLayout extends Fragment {

    /**
     * Tappable rows; each opens the editor for one setting.
     */
    RelativeLayout SetLogoLayout, SetShotOnLayout, SetShotByLayout, SetStampPosition;
    TextView shot_on_prev,shot_by_prev,shot_on_stamp_position;
    ImageView Logo_prev;
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_layout, container, false);


        // regView runs first because regListner sets listeners on the row fields that regView
        // assigns.
        regView(view);
        regListner();
        return view;
    }

    public void regView(View viewList) {
        SetLogoLayout = viewList.findViewById(R.id.ll_home_frag_1);
        SetShotOnLayout = viewList.findViewById(R.id.ll_home_frag_2);
        SetShotByLayout = viewList.findViewById(R.id.ll_home_frag_3);
        SetStampPosition = viewList.findViewById(R.id.ll_home_frag_4);
        shot_on_prev = viewList.findViewById(R.id.ll_logo_right_prev_2);
        shot_by_prev = viewList.findViewById(R.id.ll_home_frag_3_prev);
        shot_on_stamp_position = viewList.findViewById(R.id.ll_home_frag_4_prev);
        Logo_prev=viewList.findViewById(R.id.ll_home_frag_1_prev);
        // Fills the previews on first display; onResume fills them again.
        loadHomePrev();
    }
    public void regListner(){
        SetLogoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setLogoAct=new Intent(getContext(), SetLogoActivity.class);
                startActivity(setLogoAct);
            }
        });

        SetShotOnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setShotOnAct=new Intent(getContext(), SetShotOnByActivity.class);
                // The shot-on and shot-by rows open the same activity, told apart by activity_type
                // 1 or 2.
                setShotOnAct.putExtra("activity_type",1);
                startActivity(setShotOnAct);
            }
        });

        SetShotByLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setShotByAct=new Intent(getContext(), SetShotOnByActivity.class);
                setShotByAct.putExtra("activity_type",2);
                startActivity(setShotByAct);

            }
        });

        SetStampPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setPositionAct=new Intent(getContext(), StampPreview.class);
                // Stamp position uses StampPreview with ACT_FOR "STAMP_POSITION" and sets the same
                // six SV_* flags to true first.
                setPositionAct.putExtra("ACT_FOR","STAMP_POSITION");
                SP.putBool(getContext(), "SV_LOGO", true);
                SP.putBool(getContext(), "SV_SHOT_ON", true);
                SP.putBool(getContext(), "SV_SHOT_BY", true);
                SP.putBool(getContext(), "SV_LOGO_COLOR", true);
                SP.putBool(getContext(), "SV_FONT_COLOR", true);
                SP.putBool(getContext(), "SV_STAMP_SHOT_BY_SWITCH", true);
                startActivity(setPositionAct);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHomePrev();
    }

    public void loadHomePrev(){

        // If no logo is saved, the default android.resource URI shows the bundled dual_camera
        // mipmap.
        Logo_prev.setImageURI(Uri.parse(SP.getStr(getContext(), "STAMP_URI", "android.resource://com.evmevan.shotonstampcameragallery/" + R.mipmap.dual_camera)));
        // Unsaved keys fall back to placeholder text: "DEVICE NAME", "YOUR NAME" and "TOP LEFT".
        shot_on_prev.setText(SP.getStr(getContext(), "STAMP_SHOT_ON", "DEVICE NAME"));
        shot_by_prev.setText(SP.getStr(getContext(), "STAMP_SHOT_BY", "YOUR NAME"));
        shot_on_stamp_position.setText(SP.getStr(getContext(), "STAMP_POSITION", "TOP LEFT"));
    }
}
