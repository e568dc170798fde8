/*
 * Settings page fragment with a notification toggle backed by the "STAMP_NOTIFITY" preference
 * (default true), plus rows for rating, sharing, more apps and the privacy policy. onCreateView
 * inflates the layout and hands it to regView, which looks up the views, loads the toggle state
 * and attaches every listener. The more-apps and privacy rows first check for a network and show a
 * short snackbar, anchored to the tapped row, when offline.
 */
package com.evmevan.shotonstampcameragallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;
import com.evmevan.shotonstampcameragallery.otherclass.SP;

public class SettingsLayout extends Fragment{

    View view;
    RelativeLayout ll_settings_frag_1,ll_settings_frag_2,lay_rate_it,lay_share_app,lay_privacy_policy;
    Switch notification_switch;
    TextView txt_version;
    GeneralPurpose generalPurpose;
    /**
     * Reset to 0 on every resume.
     */
    int RATING=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.settings_layout, container, false);

        regView(view);
        return view;
    }

    public void regView(View v) {
        generalPurpose = new GeneralPurpose(getContext());

        ll_settings_frag_1 = v.findViewById(R.id.ll_settings_frag_1);
        ll_settings_frag_2 = v.findViewById(R.id.ll_settings_frag_2);
        notification_switch = v.findViewById(R.id.ll_settings_frag_1_stamp_noti);
        lay_rate_it = v.findViewById(R.id.ll_settings_frag_3);
        lay_share_app = v.findViewById(R.id.ll_settings_frag_4);
        lay_privacy_policy = v.findViewById(R.id.ll_settings_frag_5);
        txt_version = v.findViewById(R.id.ll_settings_frag_6_prev);

        // The version label is fixed text, not read from the package info.
        txt_version.setText("1.1");

        // The switch is set before its change listener is attached, so loading the stored state
        // does not write the preference.
        if (SP.getBool(getContext(), "STAMP_NOTIFITY", true)) {
            notification_switch.setChecked(true);
        } else {
            notification_switch.setChecked(false);
        }

        // Tapping anywhere on the row flips the switch and stores the new value. setChecked also
        // fires the change listener below, which stores the same value a second time.
        ll_settings_frag_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notification_switch.isChecked()) {
                    notification_switch.setChecked(false);
                    SP.putBool(getContext(), "STAMP_NOTIFITY", false);
                } else {
                    notification_switch.setChecked(true);
                    SP.putBool(getContext(), "STAMP_NOTIFITY", true);
                }
            }
        });

        ll_settings_frag_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GeneralPurpose.isNetworkAvailable(getContext()))
                {
                    Intent intent = new Intent(getContext(), MoreAppAct.class);
                    startActivity(intent);
                } else {
                    Snackbar.make(view,getString(R.string.no_internet),Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // Handles taps on the switch itself, keeping the preference in step with what is shown.
        notification_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SP.putBool(getContext(), "STAMP_NOTIFITY", isChecked);
            }
        });

        lay_rate_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeneralPurpose.RateThisApp(getContext(), false);
            }
        });

        lay_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeneralPurpose.ShareApp(getContext());
            }
        });

        lay_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GeneralPurpose.isNetworkAvailable(getContext())) {
                    Intent intent = new Intent(getContext(), PrivacyPolicyAct.class);
                    startActivity(intent);
                } else {
                    Snackbar.make(view,getString(R.string.no_internet),Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        RATING = 0;
    }
}
