/*
 * Adapter for a list of overlay thumbnails. The first five positions come from drawable ids in
 * staticimg, and the rest come from image files whose paths are in arrayList. A tap reports the
 * choice through setOverLayBlend, either as a drawable id with a null path or as -1 with the file
 * path. It then stores the position in select and rebinds every row, so only that row keeps the
 * highlight colour.
 */
package com.renvolix.drawingsketch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BlendEffectAdeptyer extends RecyclerView.Adapter<BlendEffectAdeptyer.MyViewHolder> {

    /**
     * Adapter position of the last tapped row; -1 means none, so every row starts with a white
     * background.
     */
    public int select = -1;

    Activity activity;
    List<Integer> staticimg;
    ArrayList<String> arrayList;
    private setOverLayBlend setOverLay;

    public BlendEffectAdeptyer(Activity activity, List<Integer> staticimg, ArrayList<String> arrayList, setOverLayBlend setOverLayBlend) {
        this.activity = activity;
        this.staticimg = staticimg;
        this.arrayList = arrayList;
        this.setOverLay = setOverLayBlend;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (select == position) {
            holder.live.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            holder.live.setBackgroundColor(Color.WHITE);
        }
        File f = null;
        // Positions 0 to 4 index staticimg, and later positions map to arrayList by subtracting 5,
        // so position 7 loads arrayList.get(2). getItemCount adds both sizes, so this split
        // matches the count only when staticimg holds five entries.
        if (position <= 4) {
            Glide.with(activity).load(staticimg.get(position)).into(holder.imgStickerIcon);
        } else {
            f = new File(arrayList.get(position - 5));
            Bitmap b = MyConst.getImage(activity, f.getAbsolutePath());
            holder.imgStickerIcon.setImageBitmap(b);
        }
        // Copied into a final local because the anonymous listener can capture only effectively
        // final variables. It stays null for the static rows, which never read it.
        File finalF = f;
        holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position <= 4) {
                    setOverLay.setOverLayBlend(staticimg.get(position), null);
                } else {
                    setOverLay.setOverLayBlend(-1, finalF.getAbsolutePath());
                }
                select = position;
                // Rebinding every row clears the old highlight as well as drawing the new one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        Log.d("app-->", String.valueOf(arrayList.size()));
        return arrayList.size() + staticimg.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgStickerIcon;
        LinearLayout live;


        public MyViewHolder(View itemView) {
            super(itemView);

            imgStickerIcon = itemView.findViewById(R.id.imgStickerIcon);
            live = itemView.findViewById(R.id.live);

        }
    }

    /**
     * Receives the pick: a drawable id with a null second argument, or -1 with an absolute file
     * path.
     */
    public interface setOverLayBlend {
        void setOverLayBlend(Integer img, String img1);
    }
}
