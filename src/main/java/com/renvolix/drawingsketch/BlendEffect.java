/*
 * Shows a picture read from the path in the "CropImg" extra with a sketch filter applied, then
 * sizes the image view by comparing the bitmap's width and height. Either of two taps snapshots
 * the image container, saves it, and opens BlendSubScreen with the saved path in the "subscreen"
 * extra. The unfiltered bitmap is kept in a static field, which the reset callback and AdjustImage
 * reuse; only filtered copies are put on screen. Back goes through a dialog callback that returns
 * to MainActivity.
 */
package com.renvolix.drawingsketch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

public class BlendEffect extends AppCompatActivity implements View.OnClickListener {

    /**
     * The views belong to this instance, so a finished screen is not kept alive. The bitmap is
     * static and shared by every instance; AdjustImage relies on it being set by onCreate.
     */
    public ImageView MainGPUImageView;
    public RelativeLayout imageContainerLayout;
    RelativeLayout recyclermate, bannerAd;
    ImageView btn_next, btn_rotate;
    public static Bitmap bitmap;
    String  imgpath;
    Bundle exstras;
    GPUImage gpuImage;
    LinearLayout more;
    TextView text;
    LottieAnimationView store;

    int bw,bh;
    static int B1, B2, BitmapWidth, BitmapHeight, w1;
    int displayWidth, displatHeight,statusBarHeight;
    static float m1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend_effect);
        // Used only to produce filtered bitmaps, which are then set on the ordinary ImageView.
        gpuImage = new GPUImage(getApplicationContext());
        findcontrol();

        exstras = getIntent().getExtras();
        // With no extras, bw and bh stay 0 and the sizing code below runs with both at zero. When
        // loading fails inside the try, the screen closes.
        if (exstras != null) {
            try {
                imgpath = exstras.getString("CropImg");
                // Overwrites the static bitmap on every launch, so the reset callback and
                // AdjustImage always see the latest picture.
                bitmap = MyConst.getBitmapFromPath(imgpath);
                MainGPUImageView.setImageBitmap(bitmap);

                 bw = bitmap.getWidth();
                 bh = bitmap.getHeight();

                // The filtered result is a separate bitmap, so the static field keeps the
                // unfiltered original for later resets.
                gpuImage.setFilter(new GPUImageSketchFilter());
                MainGPUImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap));
            } catch (Exception e) {
                // Without its picture the screen has nothing to show, so it closes.
                Toast.makeText(this, "The picture could not be opened", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }


        // Reached only when loading did not fail, because the catch block returns before this
        // line.
        new AdOptimizationNew().displayFBBanner(this,bannerAd);
        // Sizing uses 20% of the width with integer math. For example, bw=400 and bh=1000 give
        // bww=480, so the tall branch runs and the view becomes 480 by 1378. With bw=bh=0 the code
        // falls into the wide branch and the view becomes 918 by 0.
        int extraHeightPlus = (bw*20/100);
        int bww = (bw + extraHeightPlus);
        if (bh != bw && bh > bww) {
            // Height is Big
            if (bw < 425 && bh < 1378) {
                int extraWidth = (bw*20/100);
                MainGPUImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw + extraWidth, 1378));
            } else {

                // This holds for every bh above 1303, including bh above 1378, where the
                // difference is negative. For example, bh=2000 still gets height 1378, and only bh
                // of 1303 or less keeps its own height.
                if (1378 - bh < 75) {

                    MainGPUImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, 1378));

                } else {

                    MainGPUImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                }
            }
        } else {
            // A square-ish picture is one whose height falls between 80% and 120% of its width.
            // For example, 1000 by 1000 gives bwwww=800, bh is not at most 800, and the view
            // becomes 950 by 950.
            int extraWidthMinus = (bw*20/100);
            int bwwww = (bw - extraWidthMinus);
            if (bh <= bwwww ) {
                // Width is Big
                if (bw < 918 && bh < 275) {
                    // For example, bw=800 and bh=200: 200 is at most 640, and both limits hold, so
                    // the view becomes 918 by 240.
                    int extraHeight = (bh*20/100);
                    MainGPUImageView.setLayoutParams(new RelativeLayout.LayoutParams(918, bh + extraHeight));
                } else {
                    MainGPUImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                }
            } else {
                // Both Equal
                MainGPUImageView.setLayoutParams(new RelativeLayout.LayoutParams(950,950));
            }
        }

    }

    /**
     * Must run after setContentView. Every view used later, including bannerAd, is looked up here,
     * and all three click targets are routed to onClick.
     */
    private void findcontrol()
    {
        MainGPUImageView = findViewById(R.id.MainGPUImageView);
        recyclermate = findViewById(R.id.recyclermate);
        btn_next = findViewById(R.id.btn_next);
        imageContainerLayout=findViewById(R.id.imageContainerLayout);
        btn_rotate = findViewById(R.id.btn_rotate);
        bannerAd =  findViewById(R.id.bannerAd);
        text =  findViewById(R.id.text);

        btn_next.setOnClickListener(this);
        btn_rotate.setOnClickListener(this);
        recyclermate.setOnClickListener(this);


    }

    /**
     * Reads the whole display size in pixels from system resources, not from this activity's
     * window.
     */
    public static int HeightMatrix() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int WidthMatrix() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }


    /**
     * Scales both bitmap sides by the percentage w1. For example, w1=106 with a 1000 by 500 bitmap
     * gives B1=530 and B2=1060.
     */
    public static void AdjustFun() {
        B1 = (w1 * BitmapHeight / 100);
        B2 = (w1 * BitmapWidth / 100);
    }

    public void RelativeChileld(int height, int width) {
        imageContainerLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    /**
     * Requires the static bitmap to be set with a non-zero width and height, since both are used
     * as divisors.
     */
    public void AdjustImage() {

        BitmapWidth = bitmap.getWidth();
        BitmapHeight = bitmap.getHeight();

        Log.e("Hw-->", String.valueOf(BitmapWidth));
        Log.e("Hw-->", String.valueOf(BitmapHeight));

        // Example with m1=1 on a 1080 by 2000 screen: mh=1880 and mw=1060. For a 1000 by 500
        // bitmap, w1 starts at 376, which makes B2=3760, wider than mw. The width branch then sets
        // w1=106, giving a container 530 tall and 1060 wide.
        int mh = (int) (HeightMatrix() - (m1 * 120));
        int mw = (int) (WidthMatrix() - (m1 * 20));
        w1 = (100 * (mh)) / BitmapHeight;
        //Initializing Bitmap adjustments
        AdjustFun();
        if (B1 > mh) {
            w1 = (100 * (mh)) / BitmapHeight;
            //Initializing Bitmap adjustments
            AdjustFun();
        } else if (B2 > mw) {
            w1 = (100 * (mw)) / BitmapWidth;
            //Initializing Bitmap adjustments
            AdjustFun();
        }
        // The arguments are in (height, width) order, so B1 is the height and B2 the width.
        RelativeChileld(B1, B2);

    }

    /**
     * Returns 0 when the platform has no "status_bar_height" dimension.
     */
    public  int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * super is not called, so back leaves only through the dialog's onReset, which starts
     * MainActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {

        MyConst.showResetDialog1(this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                startActivity(new Intent(BlendEffect.this, MainActivity.class));
                finish();

            }
        });
    }


    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {

        // Two of the three cases run the same save-and-open task. The third redraws the picture
        // through a callback.
        switch (v.getId()) {

            case R.id.btn_next:
                new AsyncTask<Void, Void, Void>() {

                    String path;
                    Bitmap bb;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Snapshots the container on the main thread, which draws it.
                        bb = MyConst.getBitmapFromView(imageContainerLayout);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Saves the snapshot on a background thread. The saved path is passed on
                        // through the "subscreen" extra.
                        path = MyConst.saveToInternalStorage(bb,getApplicationContext());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        Intent i = new Intent(BlendEffect.this, BlendSubScreen.class);
                        i.putExtra("subscreen", path);
                        Log.d("ppppppppppp", "put: " + path);
                        startActivity(i);
                    }
                }.execute();


                break;
            // Tapping the container does exactly what btn_next does, passing the saved path under
            // the same "subscreen" key.
            case R.id.recyclermate:

                new AsyncTask<Void, Void, Void>() {

                    String path;
                    Bitmap bb;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        bb = MyConst.getBitmapFromView(imageContainerLayout);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        path = MyConst.saveToInternalStorage(bb,getApplicationContext());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        Intent i = new Intent(BlendEffect.this, BlendSubScreen.class);
                        i.putExtra("subscreen", path);
                        Log.d("ppppppppppp", "put: " + path);
                        startActivity(i);
                    }
                }.execute();
                break;
            // onReset restores full opacity and re-applies a new sketch filter to the static
            // bitmap, so the view shows the same filtered image as after onCreate.
            case R.id.btn_rotate:

                MyConst.resetmate(this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        MainGPUImageView.setAlpha(1f);
                        MainGPUImageView.setImageBitmap(bitmap);
                        gpuImage.setFilter(new GPUImageSketchFilter());
                        MainGPUImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap));

                    }
                });
                break;
        }
    }
}
