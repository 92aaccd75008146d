/*
 * Shows a sketch version of a chosen photo above the photo itself and lets the user adjust the
 * look before moving on. onCreate loads the photo from the path in the "subscreen" extra into the
 * back image and masks the sketch layer with BrushLayer.Mbitmap. It then runs ApplyFilter, which
 * renders the sketch through the GPU view, captures it and puts it in the main image. The buttons
 * switch the back image between grayscale and colour, switch the sketch between plain and
 * colour-blended, show an opacity slider for the back image, or capture the whole container and
 * save it for the editing screen. The field bitmap holds the loaded photo and is the source for
 * every filter and toggle.
 */
package com.renvolix.drawingsketch;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

public class Brush_subscreen extends AppCompatActivity implements View.OnClickListener {

    ImageView btn_bw,btn_colorsketch,btn_opacity,backimage,btn_next;
    /**
     * True while the back image shows the colour photo; each press of btn_bw flips it together
     * with the button icon.
     */
    boolean flag_bw = true;
    /**
     * True while the plain sketch is shown, so the next press of btn_colorsketch runs
     * ApplyColorFilter; false sends the next press back to ApplyFilter.
     */
    boolean flag_colorsketch = true;

    RelativeLayout bannerAd;
    GPUImageView gpuImageView;
    GPUImageColorBlendFilter gpuImageColorBlendFilter;
    /**
     * bitmap is the photo loaded in onCreate; bitmap1 is the back-image variant built by the
     * grayscale toggle; bitmapsketch and colorskatch_bitmap are the captures from the two filter
     * tasks.
     */
    Bitmap bitmap,bitmap1,bitmapsketch = null,colorskatch_bitmap;
    ProgressDialog dialog;
    String imgpath;
    Bundle exstras;
    SeekBar seek_opacity;
    ImageView main;
    MaskableFrameLayout maskablelayout;
    RelativeLayout imgcontainer,LL_Drownig;
    Bitmap bitmap2;
    GPUImageSketchFilter sketchFilter;
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush_subscreen2);

        main = findViewById(R.id.main);
        imgcontainer = findViewById(R.id.imgcontainer);

        btn_bw = findViewById(R.id.btn_bw);
        btn_colorsketch = findViewById(R.id.btn_colorsketch);
        btn_opacity = findViewById(R.id.btn_opacity);
        seek_opacity = findViewById(R.id.seek_opacity);
        backimage = findViewById(R.id.backimage);
        gpuImageView = findViewById(R.id.gpuimage);
        maskablelayout = findViewById(R.id.maskablelayout);
        LL_Drownig = findViewById(R.id.LL_Drownig);
        btn_next = findViewById(R.id.btn_next);
        bannerAd = findViewById(R.id.bannerAd);

        btn_bw.setOnClickListener(this);
        btn_colorsketch.setOnClickListener(this);
        btn_opacity.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        exstras = getIntent().getExtras();

        try {
            if (exstras != null) {
                imgpath = exstras.getString("subscreen");
                bitmap = MyConst.getBitmapFromPath(imgpath);
                Log.d("ppppppppppp", "put:" + imgpath);
                backimage.setImageBitmap(bitmap);
                // The mask comes from the static BrushLayer.Mbitmap rather than from the extras,
                // so that field must already be set when this screen starts.
                BitmapDrawable drawable = new BitmapDrawable(getResources(), BrushLayer.Mbitmap);
                maskablelayout.setMask(drawable);
            }
        }catch (Exception e){

        }

        new AdOptimizationNew().displayAdMobBannerAds(Brush_subscreen.this, bannerAd);

        try {
            // Sizes the mask layer and the GPU view to the photo's pixel size. If no photo was
            // loaded, bitmap is null and getWidth throws; the catch below handles it, so
            // ApplyFilter never runs.
            maskablelayout.setLayoutParams(new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
            gpuImageView.setLayoutParams(new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));

            new ApplyFilter().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LL_Drownig.setDrawingCacheEnabled(true);
        LL_Drownig.buildDrawingCache();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_bw:

                // The grayscale and colour-sketch buttons both hide the opacity slider first.
                seek_opacity.setVisibility(View.GONE);

                bitmap1 = convertColorIntoBlackAndWhiteImage(bitmap);

                if (flag_bw){


                    bitmap1 = convertColorIntoBlackAndWhiteImage(bitmap);

                    backimage.setImageBitmap(bitmap1);

                    btn_bw.setImageResource(R.drawable.zoom_off);
                    flag_bw = false;
                    Log.d("jd","fhu");
                }
                else if (!flag_bw){

                    // Restores colour from a fresh mutable copy of the original, leaving bitmap
                    // untouched for later toggles.
                    bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                    backimage.setImageBitmap(bitmap1);

                    btn_bw.setImageResource(R.drawable.zoom_on);
                    flag_bw = true;
                    Log.d("jd","fhu----");
                }

                break;

            case R.id.btn_colorsketch:
                 seek_opacity.setVisibility(View.GONE);
                if (flag_colorsketch) {
                    // ApplyColorFilter shows no progress dialog, unlike ApplyFilter. Both tasks
                    // reset the GPU view's image to the original bitmap, so toggling back and
                    // forth never stacks one filter on another's output.
                    new ApplyColorFilter().execute();

                    btn_colorsketch.setImageResource(R.drawable.zoom_off);
                    flag_colorsketch = false;
                } else {
                    new ApplyFilter().execute();
                    btn_colorsketch.setImageResource(R.drawable.zoom_on);
                    flag_colorsketch = true;


                }

                break;

            case R.id.btn_opacity:

                seek_opacity.setVisibility(View.VISIBLE);
                // A new listener is set on every press of the opacity button and replaces the
                // previous one.
                seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Progress maps inversely to alpha on the 0 to 255 scale: progress 0 keeps
                        // the photo opaque at 255 and progress 100 gives 155, so dragging right
                        // fades the back image.
                        backimage.setAlpha(255 - progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                break;

            case R.id.btn_next:
                // The capture runs on the main thread, which draws the views, and the file save off
                // it. The next screen opens with the saved path once an AdMob interstitial is
                // dismissed. If that fails to load, it opens after a Facebook interstitial; if both
                // fail, it opens directly.
                new AsyncTask<Void, Void, Void>() {
                    // These carry state between the three phases: onPreExecute fills bb,
                    // doInBackground turns it into path, and onPostExecute hands path to the next
                    // screen.
                    Bitmap bb;
                    String path;
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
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

                        // onAdsLoaded is left empty in both listeners, so only dismissal or a load
                        // failure moves on.
                        new AdOptimizationNew().displayAMInterstitialAd(Brush_subscreen.this, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsDismissed() {
                                Intent i = new Intent(Brush_subscreen.this, General_Editing_Effect.class);
                                i.putExtra("imagePath", path);
                                Log.d("ppppppppppp", "put: " + path);
                                startActivity(i);
                            }

                            @Override
                            public void onAdsLoaded(Ad adName) {

                            }

                            @Override
                            public void onAdsFailedToLoad(int i) {

                                new AdOptimizationNew().displayFBInterstitialAd(Brush_subscreen.this, new AdOptimizationNew.OnAdsListner() {
                                    @Override
                                    public void onAdsDismissed() {
                                        Intent i = new Intent(Brush_subscreen.this, General_Editing_Effect.class);
                                        i.putExtra("imagePath", path);
                                        Log.d("ppppppppppp", "put: " + path);
                                        startActivity(i);
                                    }

                                    @Override
                                    public void onAdsLoaded(Ad adName) {

                                    }

                                    @Override
                                    public void onAdsFailedToLoad(int i) {

                                        Intent intent = new Intent(Brush_subscreen.this, General_Editing_Effect.class);
                                        intent.putExtra("imagePath", path);
                                        Log.d("ppppppppppp", "put: " + path);
                                        startActivity(intent);

                                    }
                                });
                            }
                        });
                    }
                }.execute();

                break;
        }
    }
    /**
     * doInBackground does nothing. Filter setup runs in onPreExecute and the capture in
     * onPostExecute, both on the main thread. The GPU view is shown again first, because a hidden
     * view never renders and capture() would wait for it forever.
     */
    public class ApplyFilter extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A pass-through shader pair that samples the input texture unchanged. A few lines
            // below, the sketch filter replaces it before anything is captured.
            gpuImageView.setFilter(new GPUImageFilter(
                    "attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" + " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}",

                    "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}"));

            // The dialog stays up until onPostExecute dismisses it after the capture.
            dialog = new ProgressDialog(Brush_subscreen.this);
            dialog.setTitle("Loading...");
            dialog.setMessage("Please Wait...");
            dialog.show();

            gpuImageView.setVisibility(View.VISIBLE);
            // Always starts from the original photo, so running this after a colour sketch gives a
            // plain sketch again.
            gpuImageView.setImage(bitmap);
            sketchFilter = new GPUImageSketchFilter();
            gpuImageView.setFilter(sketchFilter);

        }

        @Override
        protected Void doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            try {
                // If capture is interrupted, the catch only logs it: bitmapsketch keeps its old
                // value, main is not updated, and the dialog is still dismissed.
                bitmapsketch = gpuImageView.capture();
                Log.e("dfikjds", "ghjdf" + gpuImageView.getHeight());
                Log.e("dfikjds", "ghjdf" + gpuImageView.getWidth());

                // Hidden after the capture so only the still result in main is shown; the next
                // task makes the view visible again.
                gpuImageView.setVisibility(View.GONE);

                main.setImageBitmap(bitmapsketch);

            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }

            dialog.dismiss();

        }
    }
    /**
     * Uses the same capture flow as ApplyFilter, but the GPU view runs a group: the sketch filter
     * first, then a colour blend whose second input is the original photo, so the sketch takes on
     * the photo's colours.
     */
    public class ApplyColorFilter extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();
            // Shown again for the capture, as in ApplyFilter.
            gpuImageView.setVisibility(View.VISIBLE);
            gpuImageView.setImage(bitmap);
            gpuImageColorBlendFilter = new GPUImageColorBlendFilter();
            gpuImageColorBlendFilter.setBitmap(bitmap);
            sketchFilter = new GPUImageSketchFilter();

            gpuImageFilterGroup.addFilter(sketchFilter);
            gpuImageFilterGroup.addFilter(gpuImageColorBlendFilter);

            // Setting the group replaces the filter that ApplyFilter left on the view.
            gpuImageView.setFilter(gpuImageFilterGroup);
        }

        @Override
        protected Void doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // If this is interrupted, colorskatch_bitmap and main keep their previous
                // contents.
                colorskatch_bitmap= gpuImageView.capture();
                gpuImageView.setVisibility(View.GONE);

                main.setImageBitmap(colorskatch_bitmap);

            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns a new grayscale bitmap and leaves the input unchanged. It copies the input into a
     * mutable ARGB_8888 bitmap and draws that copy onto itself through a saturation-0 colour
     * matrix, which turns each pixel's RGB into a luminance-weighted gray and keeps its alpha.
     */
    public Bitmap convertColorIntoBlackAndWhiteImage(Bitmap orignalBitmap) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);

        // The mutable flag matters because a Canvas can only draw into a mutable bitmap.
        Bitmap blackAndWhiteBitmap = orignalBitmap.copy( Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);

        Canvas canvas = new Canvas(blackAndWhiteBitmap);
        canvas.drawBitmap(blackAndWhiteBitmap, 0, 0, paint);

        return blackAndWhiteBitmap;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the opacity slider if it is open.
        if (seek_opacity.getVisibility()!=View.GONE){
            seek_opacity.setVisibility(View.GONE);

        }
        else {

            // Only when the slider is hidden does Back show the reset dialog; confirming returns
            // to MainActivity and finishes this screen.
            MyConst.showResetDialog1(this, new MyConst.OnResetListner() {
                @Override
                public void onReset() {

                    Intent intent = new Intent(Brush_subscreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
