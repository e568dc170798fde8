/*
 * Shows color swatches in a RecyclerView and keeps one selected position in checkedPosition,
 * starting at 0. Each bind fills the swatch with its model's color string and gives it either the
 * GeneralPurpose highlight stroke or a plain grey stroke. A tap, when a listener is set,
 * highlights the swatch, refreshes the old selection, stores the new position and reports it with
 * the color string.
 */
package com.evmevan.shotonstampcameragallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmevan.shotonstampcameragallery.R;
import com.evmevan.shotonstampcameragallery.model.ColorModel;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyViewHolder> {

    /**
     * This is the selected adapter position, and -1 means none, which gives every row the plain
     * grey stroke.
     */
    int checkedPosition = 0;

    Context context;
    ArrayList<ColorModel> colorModelArrayList;
    GeneralPurpose generalPurpose;


    public ColorAdapter(Context context, ArrayList<ColorModel> colorModelArrayList) {

        this.context = context;
        this.colorModelArrayList = colorModelArrayList;
        generalPurpose=new GeneralPurpose(context);
    }

    public interface OnItemClickListner {
        void onItemClick(int position, String Color);
    }

    OnItemClickListner mListner;


    public void setOnItemClickListner(OnItemClickListner mListner) {

        this.mListner = mListner;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.font_logo_color_list_item, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ColorModel colorModelitem = colorModelArrayList.get(position);

        holder.bind(colorModelitem);
    }


    @Override
    public int getItemCount() {
        return colorModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_logo_font_color;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            ll_logo_font_color = itemView.findViewById(R.id.ll_font_logo_color_list_item);
        }

        void bind(final ColorModel colorModelitem) {

            if (checkedPosition == -1) {

                // After the unhighlighted GeneralPurpose stroke, a 2-pixel grey stroke is set
                // directly on the background. That background must be a GradientDrawable, or the
                // cast throws.
                generalPurpose.setStroke(ll_logo_font_color, false);
                ((GradientDrawable)ll_logo_font_color.getBackground()).setStroke(2, Color.parseColor("#919191"));


            } else if (checkedPosition == getAdapterPosition()) {

                generalPurpose.setStroke(ll_logo_font_color, true);

            } else {

                // Non-selected rows get the same plain treatment as when nothing is selected.
                generalPurpose.setStroke(ll_logo_font_color, false);
                ((GradientDrawable)ll_logo_font_color.getBackground()).setStroke(2, Color.parseColor("#919191"));
            }

            ((GradientDrawable)ll_logo_font_color.getBackground()).setColor(Color.parseColor(colorModelitem.getColorName()));

            // The click listener is replaced on every bind so that it closes over the current
            // model. getAdapterPosition is read at tap time, so it reflects any moves since
            // binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListner != null) {


                        // The tapped swatch is highlighted right away instead of waiting for a
                        // rebind.
                        generalPurpose.setStroke(ll_logo_font_color, true);
                        // Example: with the selection at 2, tapping row 5 queues row 2 for a
                        // refresh, sets checkedPosition to 5 and reports 5. Row 2's later rebind
                        // then sees 5 and draws plain. Tapping row 5 again skips the refresh and
                        // reports 5 once more.
                        if (checkedPosition != getAdapterPosition()) {
                            notifyItemChanged(checkedPosition);
                            checkedPosition = getAdapterPosition();
                        }

                        mListner.onItemClick(checkedPosition, colorModelitem.getColorName());
                    }
                }
            });


        }

    }

    /**
     * Refreshes the old position, then the new one, which is bound with its highlight.
     */
    public void select_color_pos(int pos) {

        // The old row is queued before checkedPosition changes, so its rebind runs against the new
        // value and draws unhighlighted.
        notifyItemChanged(checkedPosition);
        checkedPosition = pos;
        notifyItemChanged(checkedPosition);
    }
}
