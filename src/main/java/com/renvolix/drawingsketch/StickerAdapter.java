/*
 * Binds a list of sticker file paths to rows: each new row inflates recycle_raw, each bind decodes
 * that row's file and sets a fresh click listener, and the count is the list's size. The adapter
 * keeps the caller's list itself rather than a copy of it.
 */
package com.renvolix.drawingsketch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One row per sticker image of a pack. Tapping a row hands its path to AddSticker, with the
 * isLocalItem flag the pack was opened with.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {
    Activity activity;
    ArrayList<String> arrayList;
    AddSticker addSticker;
    boolean isLocalItem;

    public StickerAdapter(Activity activity, ArrayList<String> arrayList, AddSticker addSticker, boolean isLocalItem) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.addSticker = addSticker;
        this.isLocalItem = isLocalItem;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_raw, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final String path = arrayList.get(position);
        // Decodes the whole file at full size on every bind; if it cannot be decoded, decodeFile
        // returns null and the row stays blank.
        holder.imgStickerIcon.setImageBitmap(MyConst.getImage(activity, path));
        holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row reports the same isLocalItem, fixed when the adapter was built.
                addSticker.addSticker(path, isLocalItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Changes to the caller's list show only after a notify call.
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStickerIcon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgStickerIcon = itemView.findViewById(R.id.imgStickerIcon);
        }
    }

    public interface AddSticker {
        void addSticker(String path, boolean isLocalFile);
    }
}
