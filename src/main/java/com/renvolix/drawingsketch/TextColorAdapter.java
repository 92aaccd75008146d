/*
 * Shows the fixed colors table as one swatch per row: the count is the table's length, and each
 * bind paints the row's view with colors[position] and gives it a listener that reports that
 * value. No selection is kept, so a picked swatch looks like the rest.
 */
package com.renvolix.drawingsketch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of colour swatches for the text sticker. Tapping a swatch hands its colour to SetMyColor.
 */
public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.MyViewHolder> {
    Context context;
    SetMyColor setMyColor;
    /**
     * All entries are opaque ARGB ints (alpha byte FF); adding or reordering entries changes the
     * swatches directly, since getItemCount reads the length.
     */
    int[] colors = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.GRAY, 0xFFFF9800, 0xFF795548, 0xFF9C27B0};

    public TextColorAdapter(Context context, SetMyColor setMyColor) {
        this.context = context;
        this.setMyColor = setMyColor;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_color_raw, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final int color = colors[position];
        // Any other background drawable the layout gave the view is replaced by a plain colour.
        holder.colorView.setBackgroundColor(color);
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The int is passed as is, e.g. 0xFFFF9800 for the tenth swatch.
                setMyColor.setMyColor(color);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View colorView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.colorView);
        }
    }

    public interface SetMyColor {
        void setMyColor(int color);
    }
}
