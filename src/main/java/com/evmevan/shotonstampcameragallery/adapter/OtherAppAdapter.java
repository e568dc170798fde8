package com.evmevan.shotonstampcameragallery.adapter;

import android.content.Context;

import com.evmevan.shotonstampcameragallery.Retro.Data;
import com.evmevan.shotonstampcameragallery.model.OtherAppGetSet;

import java.util.ArrayList;
import java.util.List;

/**
 * MoreAppsAdapter fed from the remote-config list. The entries are copied when the adapter is
 * made; MoreAppAct makes a new adapter each time it refills its list.
 */
public class OtherAppAdapter extends MoreAppsAdapter {

    public OtherAppAdapter(Context context, ArrayList<OtherAppGetSet> otherApps) {
        super(toData(otherApps), context);
    }

    private static List<Data> toData(ArrayList<OtherAppGetSet> otherApps) {
        List<Data> data = new ArrayList<>();
        for (OtherAppGetSet app : otherApps) {
            data.add(new Data(String.valueOf(app.getId()), app.getApp_name(), app.getApp_desc(),
                    app.getApp_short_url(), app.getApp_icon_url(), app.getApp_graphics()));
        }
        return data;
    }
}
