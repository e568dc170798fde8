/*
 * Lists logo images in a RecyclerView and marks one selected row with GeneralPurpose's highlight
 * stroke around its container layout. checkedPosition starts at 0, and each bind sets the stroke
 * by comparing that value with the row's adapter position. A tap, when a listener is set,
 * highlights the row, refreshes the old selection, stores the new position and passes the position
 * and the container to the listener. selectposition moves the selection from outside but refreshes
 * only the old row.
 */
package com.evmevan.shotonstampcameragallery.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmevan.shotonstampcameragallery.R;
import com.evmevan.shotonstampcameragallery.model.LogoModel;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;

import java.util.ArrayList;

public class LogoAdapter extends RecyclerView.Adapter<LogoAdapter.MyViewHolder> {

    int checkedPosition = 0;
    ArrayList<View> viewsList;

    Context context;
    ArrayList<LogoModel> logoModelArrayList;
    GeneralPurpose generalPurpose;


    public LogoAdapter(Context context, ArrayList<LogoModel> logoModelArrayList) {
        this.viewsList = new ArrayList<View>();
        this.context = context;
        this.logoModelArrayList = logoModelArrayList;
        generalPurpose=new GeneralPurpose(context);
    }

    public interface OnItemClickListner {
        /**
         * The listener gets the row's LinearLayout itself, which belongs to a recycled holder and
         * may later show a different logo.
         */
        void onItemClick(int position, LinearLayout ll);
    }

    OnItemClickListner mListner;


    public void setOnItemClickListner(OnItemClickListner mListner) {

        this.mListner = mListner;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.logo_list_item, parent, false);

        // This log line is written each time a new holder is inflated, which happens less often
        // than binding.
        Log.e("POPO", "onCreateViewHolder: ");
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        LogoModel logoModelitem = logoModelArrayList.get(position);

        holder.bind(logoModelitem);
    }


    @Override
    public int getItemCount() {
        // RecyclerView calls this method often, so this line logs repeatedly.
        Log.e("POPO", "getItemCount: ");
        return logoModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView logo_list_img_item;
        public LinearLayout ll_logo_list_item;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            logo_list_img_item = itemView.findViewById(R.id.logo_list_img_item);
            ll_logo_list_item = itemView.findViewById(R.id.ll_logo_list_item_c);
        }

        void bind(final LogoModel logoModelitem) {

            if (checkedPosition == -1) {

                generalPurpose.setStroke(ll_logo_list_item, false);

            } else if (checkedPosition == getAdapterPosition() ) {
                // The selected row gets the highlight stroke, and every other row, or every row
                // when the value is -1, gets the plain stroke.
                generalPurpose.setStroke(ll_logo_list_item,  true);
            } else {
                generalPurpose.setStroke(ll_logo_list_item, false);

            }

            // The drawable id from the model is set as the ImageView's background, not its image
            // source.
            logo_list_img_item.setBackgroundResource(logoModelitem.getLogo());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListner != null) {

                        generalPurpose.setStroke(ll_logo_list_item, true);
                        // Example: with the selection at 1, tapping row 4 queues row 1 for a
                        // rebind without its highlight, stores 4 and hands the listener 4 with row
                        // 4's layout. Tapping row 4 again skips the refresh.
                        if (checkedPosition != getAdapterPosition()) {
                            notifyItemChanged(checkedPosition);
                            checkedPosition = getAdapterPosition();
                        }

                        mListner.onItemClick(checkedPosition, ll_logo_list_item);
                    }
                }
            });

        }

    }

    /**
     * The row at pos is not notified, so its highlight appears only on its next bind.
     */
    public void selectposition(int pos) {

        notifyItemChanged(checkedPosition);
        checkedPosition = pos;
    }
}
