/*
 * Shows two lists of image paths as one grid of sticker thumbnails. The first staticlist.size()
 * positions come from staticlist and are decoded straight from the file; the rest come from
 * arrayList through MyConst.getImage. Tapping a thumbnail sends its path, its parent folder and
 * whether it came from staticlist to the listener. It then records the position in the static pos
 * and rebinds every row, so only that row is highlighted. Because pos is static, the chosen
 * position is shared by all instances of this adapter.
 */
package com.renvolix.drawingsketch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.File;
import java.util.ArrayList;

public class GenralStickerAdepter extends RecyclerView.Adapter<GenralStickerAdepter.MyViewHolder> {
    Activity activity;
    ArrayList<String> arrayList, staticlist;
    StickerCategoryListener listener;
    /**
     * Selected row, or -1 when none. No position equals -1, so nothing is highlighted until the
     * first tap.
     */
    public static int pos = -1;

    public GenralStickerAdepter(Activity activity, ArrayList<String> static_arrayList, ArrayList<String> arrayList, StickerCategoryListener listener) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.listener = listener;
        this.staticlist = static_arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_raw, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Rows are recycled, so both branches must set the background. Otherwise a reused view
        // could keep the highlight of the row it showed before.
        if (pos == position)
            holder.livemenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        else
            holder.livemenu.setBackgroundColor(Color.WHITE);

        // Positions below staticlist.size() index staticlist, and later ones are shifted down by
        // that size. Example: with 3 static and 5 other paths, getItemCount is 8 and position 4
        // reads arrayList.get(1).
        if (position < staticlist.size()) {
            File imgFile = new File(staticlist.get(position));
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            Log.d("yuyuyuyuyuuuuuuuuuuu", "" + imgFile.getAbsolutePath());
            holder.imgStickerIcon.setImageBitmap(myBitmap);
        } else {
            File f1 = new File(arrayList.get(position-staticlist.size()));
            Bitmap mBitmap = MyConst.getImage(activity, f1.getAbsolutePath());
            Log.d("yuyuyuyuyuuuuuuuuuuu", "" + f1.getAbsolutePath());

            holder.imgStickerIcon.setImageBitmap(mBitmap);
        }

        // The listener captures the position at bind time. notifyDataSetChanged below rebinds
        // every row, so each listener is replaced with one for the current position.
        holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (position < staticlist.size()) {
                    String im = new File(staticlist.get(position)).getParent();
                    listener.getStickerCategory(staticlist.get(position), im, true);
                } else {
                    String im = new File(arrayList.get(position-staticlist.size())).getParent();
                    listener.getStickerCategory(arrayList.get(position-staticlist.size()), im, false);
                }
                // pos is stored before notifyDataSetChanged so the rebinding pass already sees the
                // new selection.
                pos = position;
                notifyDataSetChanged();


            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size() + staticlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStickerIcon;
        LinearLayout livemenu;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgStickerIcon = itemView.findViewById(R.id.imgStickerIcon);
            livemenu = itemView.findViewById(R.id.live);
        }
    }


    public interface StickerCategoryListener {
        /**
         * stickerPath is the tapped entry and parent is its folder as given by File.getParent.
         * isStatic is true when the entry came from staticlist.
         */
        void getStickerCategory(String stickerPath, String parent, boolean isStatic);
    }


}
