/*
 * Backs a RecyclerView of overlay thumbnails: a fixed set of drawable resources followed by images
 * loaded from file paths. Tapping a thumbnail reports the choice through the setOverLay callback,
 * either as a resource id with a null path or as -1 with the file path. It then stores the
 * position in the static possition and rebinds every row, so only that row is highlighted.
 */
package com.renvolix.drawingsketch;

import android.app.Activity;
import android.graphics.Bitmap;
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

public class ColorFilterAdepter extends RecyclerView.Adapter<ColorFilterAdepter.MyViewHolder> {
    /**
     * Static, so the highlighted position is shared by every instance and outlives any one
     * adapter; -1 means nothing is selected.
     */
    public static int possition = -1;
    Activity activity;
    ArrayList<Integer> staticimg;
    ArrayList<String> arrayList;
    private setOverLay setOverLay;


    public ColorFilterAdepter(Activity activity, ArrayList<Integer> staticimg, ArrayList<String> arrayList, setOverLay setOverLay) {
        this.activity = activity;
        this.staticimg = staticimg;
        this.arrayList = arrayList;
        this.setOverLay = setOverLay;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        if (possition == position) {
            holder.livemenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            holder.livemenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }
        File f = null;
        // Positions 0 to 8 read staticimg, and later positions read arrayList at position minus 9,
        // so position 12 loads arrayList entry 3. This matches getItemCount when staticimg holds
        // nine entries.
        if (position <= 8) {
            Glide
                    .with(activity)
                    .load(staticimg.get(position))
                    .into(holder.imgStickerIcon);
        } else {
            f = new File(arrayList.get(position - 9));
            Bitmap bt = MyConst.getImage(activity, f.getAbsolutePath());
            Log.d("yuyuyuyuyuuuuuuuuuuu", "" + f.getAbsolutePath());
            holder.imgStickerIcon.setImageBitmap(bt);

        }
        // finalF stays null for resource rows; the click handler reads it only in the file branch.
        final File finalF = f;
        holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position <= 8) {
                    setOverLay.setOverLay(staticimg.get(position), null);
                } else {
                    setOverLay.setOverLay(-1, finalF.getAbsolutePath());
                }
                possition = position;
                // A full rebind is needed because the previously highlighted row must also be
                // redrawn white.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size() + staticimg.size();
    }

    public interface setOverLay {
        void setOverLay(int img, String path);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStickerIcon;
        LinearLayout livemenu;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgStickerIcon = itemView.findViewById(R.id.imgStickerIcon);
            livemenu = itemView.findViewById(R.id.live);
        }
    }
}
