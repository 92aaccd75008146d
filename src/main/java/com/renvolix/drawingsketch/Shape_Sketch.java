/*
 * Lets the user cut a shape out of a cropped picture over a sketch-filtered copy of it. onCreate
 * loads the picture named by the "CropImg" extra into the static bitmap and sizes the main image
 * and overlay views from its proportions. It also lists the shape files in a horizontal
 * RecyclerView. Tapping a shape shows the sketch version in mainImage. The overlay gets the
 * original picture with that shape punched out, centered. Next captures imgcontainer, saves it,
 * tries interstitial ads, and then opens General_Editing_Effect with the saved path.
 */
package com.renvolix.drawingsketch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

public class Shape_Sketch extends AppCompatActivity implements View.OnClickListener {
    public RelativeLayout imgcontainer;
    /**
     * This is shared by onCreate, the reset callback and the shape adapter. The filter is applied
     * to a copy, so this bitmap always holds the unfiltered picture.
     */
    public static Bitmap bitmap;
    public ImageView mainImage;
    public static ArrayList<String> ShapeArraylist = new ArrayList<>();
    /**
     * One shared paint whose DST_OUT mode erases the destination wherever the drawn source is
     * opaque.
     */
    private static final Paint PAINT_FOR_MASK = createPaintForMask();
    static int w1, BitmapWidth, BitmapHeight;
    static float m1;
    static int B1;
    static int B2;
    ImageView btn_next, btn_rotate;
    Bundle exstras;
    LinearLayout recyclermate;
    String imgpath;
    RecyclerView recyclerShap;
    int statusBarHeight = 0;
    ShapeAdepter shapeAdepter;
    GPUImage gpuImage;
    int displayWidth, displatHeight;
    ImageView overlay;
    int bw, bh;
    RelativeLayout.LayoutParams params;
    RelativeLayout bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape__sketch);


        gpuImage = new GPUImage(getApplicationContext());
        findControl();
        getStaticShape("shape");
        // If the extra is missing, bw and bh stay 0 and the sizing below still runs. If loading
        // fails, the screen closes.
        exstras = getIntent().getExtras();
        if (exstras != null) {
            try {
                imgpath = exstras.getString("CropImg");

                bitmap = MyConst.getBitmapFromPath(imgpath);

                bw = bitmap.getWidth();
                bh = bitmap.getHeight();

            } catch (Exception e) {
                // Without its picture the screen has nothing to cut, so it closes.
                Toast.makeText(this, "The picture could not be opened", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }


        new AdOptimizationNew().displayAdMobBannerAds(this, bannerAd);


        // The tall branch runs when the height is more than 20% over the width. Integer division
        // drops fractions. For example, bw=300 and bh=1000 give 300*20/100=60, and 1000 > 360.
        if (bw != bh && bh > bw + (bw * 20 / 100)) {
            if (bw < 425 && bh < 1378) {
                // In that example, 300 < 425 and 1000 < 1378, so the width becomes 360 and the
                // layout 360 by 1378.
                int width = bw + (bw * 20 / 100);
                mainImage.setLayoutParams(new RelativeLayout.LayoutParams(width, 1378));
                params = new RelativeLayout.LayoutParams(width, 1378);
            } else {

                int height = bh;
                int diff = 1378 - height;
                // diff goes negative when bh is over 1378, so taller pictures also end up at 1378.
                // For example, bh=2000 gives diff=-622, and bh=1320 gives 58. bh=1200 gives 178
                // and keeps its height.
                if (diff < 75) {
                    height = 1378;
                }
                mainImage.setLayoutParams(new RelativeLayout.LayoutParams(bw, height));
                params = new RelativeLayout.LayoutParams(bw, height);

            }
        } else {
            // The wide branch runs when the height is at most the width minus 20%. For example,
            // bw=800 and bh=200 give 200 <= 640, and since 800 < 918 and 200 < 275, the layout
            // becomes 918 by 240. With no extras, bw=bh=0 also reaches this point: 0 <= 0, so the
            // layout is 918 by 0.
            if (bh <= (bw - (bw * 20 / 100))) {
                if (bw < 918 && bh < 275) {
                    int height = bh + (bh * 20 / 100);
                    mainImage.setLayoutParams(new RelativeLayout.LayoutParams(918, height));
                    params = new RelativeLayout.LayoutParams(918, height);

                } else {

                    mainImage.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                    params = new RelativeLayout.LayoutParams(bw, bh);
                }

            } else {

                // Pictures within 20% of square get a fixed 950 by 950 layout.
                mainImage.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
                params = new RelativeLayout.LayoutParams(950, 950);
            }
        }

        mainImage.setImageBitmap(bitmap);
        // Only the overlay's params carry CENTER_IN_PARENT. mainImage got a separate instance
        // without that rule.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlay.setLayoutParams(params);


    }

    private void findControl() {
        mainImage = findViewById(R.id.mainImage);
        btn_next = findViewById(R.id.btn_next);
        imgcontainer = findViewById(R.id.imgcontainer);
        recyclermate = findViewById(R.id.recyclermate);
        recyclerShap = findViewById(R.id.recyclerShap);
        overlay = findViewById(R.id.overlay);

        btn_rotate = findViewById(R.id.btn_rotate);

        bannerAd = findViewById(R.id.bannerAd);

        mainImage.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_rotate.setOnClickListener(this);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The capture runs on the main thread, which draws the views, and the save off it.
                // path is only read in onPostExecute, after doInBackground has finished.
                new AsyncTask<Void, Void, Void>() {
                    Bitmap bb;
                    String path;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The capture includes whatever mainImage and overlay show at the moment
                        // of the tap.
                        bb = MyConst.getBitmapFromView(imgcontainer);
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        path = MyConst.saveToInternalStorage(bb, getApplicationContext());

                        return null;

                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                        // The AdMob interstitial is tried first. If it fails to load, the Facebook
                        // interstitial is tried. The editor opens once an ad is dismissed, or when
                        // the second ad also fails to load.
                        new AdOptimizationNew().displayAMInterstitialAd(Shape_Sketch.this, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsDismissed() {

                                Intent intent = new Intent(Shape_Sketch.this, General_Editing_Effect.class);
                                intent.putExtra("imagePath", path);

                                Log.d("ppppppppppp", "put: " + path);

                                startActivity(intent);
                            }

                            @Override
                            public void onAdsFailedToLoad(int errorCode) {

                                new AdOptimizationNew().displayFBInterstitialAd(Shape_Sketch.this, new AdOptimizationNew.OnAdsListner() {
                                    @Override
                                    public void onAdsDismissed() {
                                        Intent intent = new Intent(Shape_Sketch.this, General_Editing_Effect.class);
                                        intent.putExtra("imagePath", path);

                                        Log.d("ppppppppppp", "put: " + path);

                                        startActivity(intent);

                                    }

                                    @Override
                                    public void onAdsLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onAdsFailedToLoad(int errorCode) {
                                        Intent intent = new Intent(Shape_Sketch.this, General_Editing_Effect.class);
                                        intent.putExtra("imagePath", path);
                                        Log.d("ppppppppppp", "put: " + path);

                                        startActivity(intent);
                                    }
                                });

                            }

                            @Override
                            public void onAdsLoaded(Ad ad) {

                            }
                        });


                    }
                }.execute();


                break;

            case R.id.btn_rotate:
                MyConst.resetmate(Shape_Sketch.this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        try {

                            // This reloads the untouched file, so the static bitmap is back to the
                            // cropped original.
                            bitmap = MyConst.getBitmapFromPath(imgpath);
                            mainImage.setImageBitmap(bitmap);
                            // Clearing select and rebinding removes the row highlight. If the
                            // first load has not yet set shapeAdepter, the exception is caught and
                            // ignored.
                            shapeAdepter.select = -1;
                            shapeAdepter.notifyDataSetChanged();

                        } catch (Exception e) {
                        }
                    }
                });

                break;
        }

    }

    @Override
    public void onBackPressed() {
        // MyConst.showResetDialog1 calls back through this listener. In the callback, MainActivity
        // is started and this screen is finished.
        MyConst.showResetDialog1(Shape_Sketch.this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                startActivity(new Intent(Shape_Sketch.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * onCreate also calls getStaticShape, so the first resume starts a second load. Each load
     * builds a list of its own, so the list holds each file once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getStaticShape("shape");

    }

    /**
     * Lists every file in <download path><Store>/<pn>/ in a new list off the main thread, then
     * makes it ShapeArraylist and installs a fresh adapter on the main thread, so the list a shown
     * adapter reads never changes under it. If the folder is missing, listFiles returns null. The
     * resulting exception is caught, the list is left empty, and the adapter is still installed.
     */
    @SuppressLint("StaticFieldLeak")
    private void getStaticShape(final String pn) {
        new AsyncTask<Void, Void, Void>() {
            // Each load fills its own list, so a second load running at the same time never adds
            // to the first one's list.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String path = MyConst.getSDCardDownloadPath() + MyConst.Store + "/" + pn + "/";

                    Log.d("FilterPreviewssshap", "Path: " + path);
                    File f = new File(path);
                    File file[] = f.listFiles();

                    Log.d("FilterPreviewss", "Size: " + file.length);
                    for (int j = 0; j < file.length; j++) {
                        Log.d("FilterPreviewss", "subFile: " + file[j].getAbsolutePath());
                        found.add(file[j].getAbsolutePath());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // This runs on the main thread, so the list is swapped and the adapter replaced
                // together. The new adapter's select starts at -1, so each reload clears the row
                // highlight, but the overlay's bitmap stays.
                ShapeArraylist = found;

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(Shape_Sketch.this, LinearLayoutManager.HORIZONTAL, false);
                recyclerShap.setLayoutManager(mLayoutManager);
                shapeAdepter = new ShapeAdepter();
                recyclerShap.setAdapter(shapeAdepter);


            }
        }.execute();


    }

    private class ShapeAdepter extends RecyclerView.Adapter<ShapeAdepter.MyViewHolder> {
        /**
         * This holds the position of the tapped row, or -1 when no row is highlighted.
         */
        public int select = -1;

        @NonNull
        @Override
        public ShapeAdepter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shape_raw, parent, false);

            return new ShapeAdepter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ShapeAdepter.MyViewHolder holder, final int position) {

            Glide.with(Shape_Sketch.this).load(ShapeArraylist.get(position)).
                    into(holder.imgStickerIcon);

            // Only the selected row gets the colorPrimary background. The else branch resets
            // recycled rows to white.
            if (select == position) {
                holder.live.setBackgroundColor(ContextCompat.getColor(Shape_Sketch.this, R.color.colorPrimary));

            } else {
                holder.live.setBackgroundColor(Color.WHITE);

            }

            // The listener keeps the position from this bind, which stays correct because every
            // tap rebinds all rows.
            holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainImage.setImageBitmap(bitmap);
                    gpuImage.setFilter(new GPUImageSketchFilter());
                    // getBitmapWithFilterApplied returns a new bitmap, so the static bitmap stays
                    // unfiltered, and the mask below is cut from the original.
                    mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap));


                    Bitmap stickerBitmap = BitmapFactory.decodeFile(ShapeArraylist.get(position));
                    Log.e("Poss-->", ShapeArraylist.get(position));

                    createWithMask(bitmap, stickerBitmap);
                    select = position;
                    // Rebinding every row moves the highlight to the new selection.
                    notifyDataSetChanged();
                }
            });


        }

        @Override
        public int getItemCount() {
            Log.e("Size-->", String.valueOf(ShapeArraylist.size()));
            return ShapeArraylist.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imgStickerIcon;
            LinearLayout live;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                live = itemView.findViewById(R.id.live);
                imgStickerIcon = itemView.findViewById(R.id.imgStickerIcon);


            }
        }
    }


    /**
     * Draws the main bitmap onto a new ARGB_8888 bitmap, then draws the mask centered over it with
     * DST_OUT, which clears the pixels under the mask's opaque areas. The alpha channel of
     * ARGB_8888 is what keeps those cleared pixels transparent. The result is shown in the overlay
     * and also returned.
     */
    public Bitmap createWithMask(Bitmap mainBitmap, Bitmap maskBitmap) {
        // Create an output bitmap based on the real main bitmap
        Bitmap output = Bitmap.createBitmap(mainBitmap.getWidth(), mainBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The copy keeps the source density, so it is scaled the same way the source would be when
        // drawn.
        output.setDensity(mainBitmap.getDensity());

        Canvas canvas = new Canvas(output);
        // Draw the main bitmap
        canvas.drawBitmap(mainBitmap, 0, 0, null);

        // Next, punch the centered mask out of it
        canvas.drawBitmap(maskBitmap,
                ((mainBitmap.getWidth() - maskBitmap.getWidth()) / 2),
                ((mainBitmap.getHeight() - maskBitmap.getHeight()) / 2),
                PAINT_FOR_MASK);
        // Offsets are computed with integer division. For example, a 950 by 950 picture with a 500
        // by 500 mask puts the mask at (225, 225). A mask larger than the picture gets negative
        // offsets and is clipped on every side.
        overlay.setImageBitmap(output);
        return output;
    }


    private static Paint createPaintForMask() {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        return paint;
    }


}
