/*
 * Shows two lists of filter thumbnails in one RecyclerView: the staticfilter paths come first and
 * are decoded with BitmapFactory, then the arrayList paths are loaded through MyConst.getImage.
 * Tapping a thumbnail finds an .acv curve file in the same folder and passes its path to the
 * setOverLay callback, with a flag telling which list the tile came from. The tapped position is
 * stored in the static pos and every row is rebound, so only that tile is highlighted.
 */
package com.renvolix.drawingsketch;

import android.annotation.SuppressLint;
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

public class FilterEffectAdepter extends RecyclerView.Adapter<FilterEffectAdepter.MyViewHolder> {

    Activity activity;
    ArrayList<String> arrayList;
    ArrayList<String> staticfilter;
    private setOverLay setOverLay;

    /**
     * Index of the highlighted tile, with -1 for none. Being static, it is shared by all adapter
     * instances and keeps its value when a new adapter is built.
     */
    public static int pos = -1;

    public FilterEffectAdepter(Activity activity, ArrayList<String> staticfilter, ArrayList<String> arrayList, setOverLay overLay) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.setOverLay = overLay;
        this.staticfilter = staticfilter;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_raw, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        // Rebinding paints the stored tile colorPrimary and resets every other tile to white,
        // which clears a previous highlight.
        if (pos == position) {
            holder.livemenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            holder.livemenu.setBackgroundColor(Color.WHITE);
        }

        // Positions below staticfilter.size() are static filters; the rest map into arrayList with
        // an offset. Example: with 3 static filters, position 4 reads arrayList.get(1).
        if (position < staticfilter.size()) {

            final File f = new File(staticfilter.get(position));

            Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());

            Log.d("yuyuyuyuyuuuuuuuuuuu", "" + f.getAbsolutePath());

            holder.imgStickerIcon.setImageBitmap(bitmap);


            holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String toDirectory = f.getParent();

                    File file = new File(toDirectory);

                    File[] _oList = file.listFiles();

                    // Last .acv curve file in the filter's folder
                    String lutPath = null;
                    // When several .acv files are present, the last one listed wins. If none is
                    // found, the callback receives null.
                    for (File itm : _oList) {


                        if (itm.getName().endsWith(".acv")) {
                            lutPath = itm.getAbsolutePath();
                        }

                    }

                    // true marks a static filter, so the receiver can tell the two sources apart.
                    setOverLay.setOverLay(lutPath, true);
                    pos = position;
                    // Rebinding every row moves the highlight from the old tile to the tapped one.
                    notifyDataSetChanged();


                }
            });


        } else {

            final File f = new File(arrayList.get(position - staticfilter.size()));

            Bitmap bitmap = MyConst.getImage(activity, f.getAbsolutePath());

            Log.d("yuyuyuyuyuuuuuuuuuuu", "" + f.getAbsolutePath());

            holder.imgStickerIcon.setImageBitmap(bitmap);


            holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String toDirectory = f.getParent();

                    File file = new File(toDirectory);

                    File[] _oList = file.listFiles();

                    // Last .acv curve file in the filter's folder
                    String lutPath = null;
                    for (File itm : _oList) {


                        if (itm.getName().endsWith(".acv")) {
                            lutPath = itm.getAbsolutePath();
                        }

                    }

                    setOverLay.setOverLay(lutPath, false);
                    pos = position;
                    notifyDataSetChanged();


                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // The total count covers both lists, which matches the offset used in onBindViewHolder.
        return arrayList.size() + staticfilter.size();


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

    /**
     * Receives the chosen curve file path, which may be null, together with whether it came from
     * the static list.
     */
    public interface setOverLay {
        public void setOverLay(String path, boolean isStatic);
    }
}
