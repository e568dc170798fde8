/*
 * Lists font names in a RecyclerView and draws each name in its own font resource. The selected
 * row's text is Pumpkin and the others are Black. checkedPosition starts at 0. A tap, when a
 * listener is set, recolors the tapped row at once, refreshes the old selection, stores the new
 * position and reports the position, font name and font resource.
 */
package com.evmevan.shotonstampcameragallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evmevan.shotonstampcameragallery.R;
import com.evmevan.shotonstampcameragallery.model.FontModel;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {

    /**
     * A value of -1 means nothing is selected, and every row then renders in Black.
     */
    int checkedPosition = 0;

    Context context;
    ArrayList<FontModel> fontModelArrayList;


    public FontAdapter(Context context, ArrayList<FontModel> fontModelArrayList) {

        this.context = context;
        this.fontModelArrayList = fontModelArrayList;
    }

    public interface OnItemClickListner {
        void onItemClick(int position, String FontName, int FontResource);
    }

    OnItemClickListner mListner;


    public void setOnItemClickListner(OnItemClickListner mListner) {

        this.mListner = mListner;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.font_list_item, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        FontModel fontModelitem = fontModelArrayList.get(position);

        holder.bind(fontModelitem);
    }


    @Override
    public int getItemCount() {
        return fontModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_font_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_font_name = itemView.findViewById(R.id.txt_font_list_item);
        }

        void bind(final FontModel fontModelitem) {

            if (checkedPosition == -1) {
                // When nothing is selected, and for every non-selected row, the text is reset to
                // Black so that a recycled holder does not keep the Pumpkin color.
                txt_font_name.setTextColor(context.getResources().getColor(R.color.Black));

            } else if (checkedPosition == getAdapterPosition()) {
                txt_font_name.setTextColor(context.getResources().getColor(R.color.Pumpkin));
            } else {
                txt_font_name.setTextColor(context.getResources().getColor(R.color.Black));

            }

            txt_font_name.setText(fontModelitem.getFontName());
            // The font is loaded from the model's resource id through ResourcesCompat on every
            // bind.
            txt_font_name.setTypeface(ResourcesCompat.getFont(context, fontModelitem.getFontres()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListner != null) {

                        txt_font_name.setTextColor(context.getResources().getColor(R.color.Pumpkin));

                        // Example: with the selection at 0, tapping row 3 queues row 0 for a
                        // rebind, which then draws it Black because checkedPosition is already 3.
                        // The listener then receives 3. A repeat tap on row 3 reports 3 without
                        // any refresh.
                        if (checkedPosition != getAdapterPosition()) {
                            notifyItemChanged(checkedPosition);
                            checkedPosition = getAdapterPosition();
                        }

                        mListner.onItemClick(checkedPosition, fontModelitem.getFontName(), fontModelitem.getFontres());
                    }
                }
            });

        }

    }

    /**
     * Only the previous row is notified here. The row at pos turns Pumpkin the next time it is
     * bound, for example when it scrolls into view or the caller notifies it.
     */
    public void select_pos(int pos) {

        notifyItemChanged(checkedPosition);
        checkedPosition = pos;
    }
}
