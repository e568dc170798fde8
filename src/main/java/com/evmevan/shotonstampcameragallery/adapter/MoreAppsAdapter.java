/*
 * Shows Data entries as rows with an icon, a name, a description and a button. Each bind sets the
 * texts, loads the icon URL with Picasso and attaches two click listeners, one on the row layout
 * and one on the button. Both listeners pass the app's short URL and the stored context to
 * GeneralPurpose.parseURL. The list is kept as given, so changes to it show only after a notify
 * call.
 */
package com.evmevan.shotonstampcameragallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmevan.shotonstampcameragallery.R;
import com.evmevan.shotonstampcameragallery.Retro.Data;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.DataViewHolder>{

    Context context;
    List<Data> allData;
    public MoreAppsAdapter(List<Data> allData,Context context) {
        this.allData=allData;
        this.context= context;
    }
    @NonNull
    @Override
    public MoreAppsAdapter.DataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_apps_items,parent,false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreAppsAdapter.DataViewHolder holder, final int position) {

        // The click listeners below capture this bind's position and look up allData at tap time,
        // so a tap opens whatever entry sits at that index when it happens.
        holder.more_apps_name.setText(allData.get(position).getApp_name());
        holder.more_apps_desc.setText(allData.get(position).getApp_desc());


        holder.ll_more_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralPurpose.parseURL(allData.get(position).getApp_short_url(),context);
            }
        });

        holder.more_apps_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralPurpose.parseURL(allData.get(position).getApp_short_url(),context);
            }
        });

        // Picasso fetches the icon in the background and puts it into this holder's ImageView.
        // Binding a recycled holder starts a new load for the same view.
        Picasso.get().load(allData.get(position).getApp_icon_url()).into(holder.more_apps_img);
    }

    @Override
    public int getItemCount() {
        return allData.size();
    }

    public class DataViewHolder extends RecyclerView.ViewHolder
    {
        ImageView more_apps_img;
        TextView more_apps_name,more_apps_desc;
        Button more_apps_btn;
        LinearLayout ll_more_apps;

        /**
         * The child views are found once per holder, and later binds reuse them.
         */
        public DataViewHolder(@NonNull View itemView) {
            super(itemView);
            more_apps_img=itemView.findViewById(R.id.more_apps_img);
            more_apps_name=itemView.findViewById(R.id.more_apps_name);
            more_apps_desc=itemView.findViewById(R.id.more_apps_desc);
            more_apps_btn=itemView.findViewById(R.id.more_apps_btn);
            ll_more_apps=itemView.findViewById(R.id.ll_more_apps);

        }
    }
}
