/*
 * Screen that lays a colour or gradient overlay over a photo and applies one-tap GPUImage filters
 * before passing the result on. onCreate loads the photo named by the "subscreen" extra and sizes
 * the photo and overlay views alike. Each onResume rescans the downloaded gradients into the
 * overlay list. A pick arrives through setOverLay, which shows the overlay at half opacity, and
 * the seekbar then drives its alpha. The filter buttons always filter the untouched mainBitmap, so
 * effects replace one another. Next captures the whole container, saves it and starts
 * General_Editing_Effect once the interstitial flow ends.
 */
package com.renvolix.drawingsketch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;

/**
 * Acts as the overlay listener that ColorFilterAdepter is given when the list is built in
 * setAdapterData.
 */
public class BlendSubScreen extends AppCompatActivity implements View.OnClickListener, ColorFilterAdepter.setOverLay {

    ImageView btn_rotate, overlayImage;
    ImageView mainImageView, imgButtonImage, seekbarReset;
    TextView text,tx_1, tx_2, tx_3, tx_4, tx_5, tx_6, tx_7, tx_8, tx_9;
    /**
     * Paths of downloaded gradient files; each scan replaces this with a fresh list and never
     * appends to the old one.
     */
    ArrayList<String> ColorFilter = new ArrayList<>();
    /**
     * Nine built-in colour drawables, handed to the adapter as its fixed entries.
     */
    ArrayList<Integer> array_image_gred = new ArrayList<>();
    Bundle extras;
    SeekBar seekbar;
    RecyclerView Recycle;
    ColorFilterAdepter colorFilterAdepter;
    String imagePath;
    Bitmap mainBitmap;
    RelativeLayout mainBottomMenu, imageContainerLayout, seekbar11, op1, op2, op3, op4, op5, op6, op7, op8, op9, bannerAd, addbanner;
    /**
     * bw and bh hold the loaded photo's pixel size and decide the view sizes in onCreate.
     */
    int displayWidth, displatHeight, statusBarHeight, bw, bh;
    /**
     * Size shared by the photo and overlay views, so the overlay covers the same area as the
     * photo.
     */
    RelativeLayout.LayoutParams params;
    LinearLayout more;
    LottieAnimationView store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend_sub_screen);
        array_image_gred.add(R.drawable.color1);
        array_image_gred.add(R.drawable.color2);
        array_image_gred.add(R.drawable.color3);
        array_image_gred.add(R.drawable.color4);
        array_image_gred.add(R.drawable.color5);
        array_image_gred.add(R.drawable.color6);
        array_image_gred.add(R.drawable.color7);
        array_image_gred.add(R.drawable.color8);
        array_image_gred.add(R.drawable.color9);
        // Created before FindControls wires the filter buttons, so a filter tap always finds it.
        gpuImage = new GPUImage(this);
        FindControls();
        extras = getIntent().getExtras();

        if (extras != null)
        {
            // A failure anywhere here leaves bw and bh at 0. That falls through to the wide branch
            // below and sizes the photo view 918 by 0.
            try {
                imagePath = extras.getString("subscreen");
                Log.d("ppppppppppp", "put:      "+imagePath);
                mainBitmap = MyConst.getBitmapFromPath(imagePath);
                mainImageView.setImageBitmap(mainBitmap);
                bw=mainBitmap.getWidth();
                bh=mainBitmap.getHeight();
            } catch (Exception e) {

            }

            // Tall photo: the height exceeds the width plus 20%, using integer percentages.
            // Example: 400x1000 passes (1000 > 480). Because it is under 425 wide and 1378 high,
            // it is shown at 480x1378.
            if (bh != bw && bh > (bw + (bw * 20 / 100))) {
                if (bw < 425 && bh < 1378) {
                    int bwu = (bw + (bw * 20 / 100));
                    int bhi = 1378;
                    mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(bwu, bhi));
                    params = new RelativeLayout.LayoutParams(bwu, 1378);
                } else {
                    // Heights up to 1303 are kept, and anything taller becomes 1378: 1200 stays
                    // 1200, while 1350 (gap 28, under 75) and 1500 both give 1378.
                    int bhp = 1378 - bh >= 75 ? bh : 1378;
                    mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, bhp));
                    params = new RelativeLayout.LayoutParams(bw, bhp);
                }
            } else {
                // Wide photo: the height is at most 80% of the width. Example: 800x200 qualifies
                // (200 <= 640). Because it is under 918 by 275, it becomes 918 wide by 240 high
                // (200 plus 20%).
                if (bh <= (bw - (bw * 20 / 100))) {
                    if (bw < 918 && bh < 275) {
                        int bwh = bh + (bh * 20 / 100);
                        mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(918,bwh));
                        params = new RelativeLayout.LayoutParams(918, bwh);
                    } else {
                        mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                        params = new RelativeLayout.LayoutParams(bw, bh);
                    }

                } else {
                    // Photos within 20% of square in either direction get a fixed 950 by 950 size.
                    mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(950,950));
                    params = new RelativeLayout.LayoutParams(950,950);
                }
            }

            // The overlay takes the same size as the photo view and is centred in its parent.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            overlayImage.setLayoutParams(params);
        }


        new AdOptimizationNew().displayAdMobBannerAds(this, bannerAd);


        // Loads the store button's Lottie animation from the JSON text MyConst reads for "sstore",
        // using the same string as the cache key.
        store.setAnimationFromJson(MyConst.readJSONFromAsset(this, "sstore"), "sstore");
        store.playAnimation();
    }

    /**
     * Resets all nine filter labels to the plain border and marks the one passed in; null just
     * clears every mark.
     */
    private void selection(TextView textView) {
        tx_1.setBackgroundResource(R.drawable.border);
        tx_2.setBackgroundResource(R.drawable.border);
        tx_3.setBackgroundResource(R.drawable.border);
        tx_4.setBackgroundResource(R.drawable.border);
        tx_5.setBackgroundResource(R.drawable.border);
        tx_6.setBackgroundResource(R.drawable.border);
        tx_7.setBackgroundResource(R.drawable.border);
        tx_8.setBackgroundResource(R.drawable.border);
        tx_9.setBackgroundResource(R.drawable.border);
        if (textView != null) {
            textView.setBackgroundResource(R.drawable.selected_border);
        }
    }

    private void FindControls() {

        mainImageView = findViewById(R.id.mainImageView);
        Recycle = findViewById(R.id.light_main_rView);
        overlayImage = findViewById(R.id.overlayImage);
        store = findViewById(R.id.store);
        imageContainerLayout = findViewById(R.id.imageContainerLayout);
        mainBottomMenu = findViewById(R.id.mainBottomMenu);
        more = findViewById(R.id.more);
        seekbar = findViewById(R.id.seekbar);
        imgButtonImage = findViewById(R.id.btn_next);
        seekbarReset = findViewById(R.id.seekbarReset);
        bannerAd = findViewById(R.id.bannerAd);

        btn_rotate = findViewById(R.id.btn_rotate);
        text = findViewById(R.id.text);
        seekbar11 = findViewById(R.id.seekbar11);

        op1 = findViewById(R.id.op1);
        op2 = findViewById(R.id.op2);
        op3 = findViewById(R.id.op3);
        op4 = findViewById(R.id.op4);
        op5 = findViewById(R.id.op5);
        op6 = findViewById(R.id.op6);
        op7 = findViewById(R.id.op7);
        op8 = findViewById(R.id.op8);
        op9 = findViewById(R.id.op9);

        tx_1 = findViewById(R.id.tx_1);
        tx_2 = findViewById(R.id.tx_2);
        tx_3 = findViewById(R.id.tx_3);
        tx_4 = findViewById(R.id.tx_4);
        tx_5 = findViewById(R.id.tx_5);
        tx_6 = findViewById(R.id.tx_6);
        tx_7 = findViewById(R.id.tx_7);
        tx_8 = findViewById(R.id.tx_8);
        tx_9 = findViewById(R.id.tx_9);


        op1.setOnClickListener(this);
        op2.setOnClickListener(this);
        op3.setOnClickListener(this);
        op4.setOnClickListener(this);
        op5.setOnClickListener(this);
        op6.setOnClickListener(this);
        op7.setOnClickListener(this);
        op8.setOnClickListener(this);
        op9.setOnClickListener(this);

        btn_rotate.setOnClickListener(this);
        // The range 0 to 255 matches alpha. Progress i sets alpha i/255 and a label of i*100/255
        // with integer division, so 51 shows 20% and 255 shows 100%.
        seekbar.setMax(255);
        seekbar.setProgress(127);
        text.setText("50%");
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                overlayImage.setAlpha(i / 255f);
                text.setText(i * 100 / 255+ "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        more.setOnClickListener(this);

        imgButtonImage.setOnClickListener(this);
        seekbarReset.setOnClickListener(this);

    }

    /**
     * Sizes the overlay to the photo view's drawing cache bitmap, which is the view's rendered
     * size, and centres it in the parent.
     */
    private void adjustImageInScreen() {
        mainImageView.setDrawingCacheEnabled(true);
        Bitmap bmp = mainImageView.getDrawingCache();
        int bw = bmp.getWidth();
        int bh = bmp.getHeight();
        Log.d("jfdk", "--->" + bw);
        Log.d("jfdk", "--->" + bh);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bw, bh);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayImage.setLayoutParams(params);
    }

    /**
     * Rebuilds the overlay list from the download folder of the gradient category. Each
     * subfolder's files, excluding previews, become entries. Scanning runs in the background into
     * a list of its own, which replaces ColorFilter and gets a new adapter on the main thread, so
     * the list a shown adapter reads never changes under it.
     */
    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // If the folder is missing, listFiles returns null and the length call throws.
                    // The catch then leaves found empty, so only array_image_gred and an empty
                    // path list reach the adapter.
                    String targetPath = MyConst.getSDCardDownloadPath() + MyConst.Gradiant_Cat_Id + "/";
                    Log.d("Filessss", "Path: " + targetPath);
                    File targetDirector = new File(targetPath);
                    File[] files = targetDirector.listFiles();
                    Log.d("Filessss", "Size: " + files.length);
                    for (File file : files) {
                        Log.d("Filessss", "subFile: " + file.getAbsolutePath());
                        File subFiles = new File(file.getAbsolutePath());
                        File[] subFile = subFiles.listFiles();
                        // Each subfolder holds one downloaded pack. A top-level entry that is not
                        // a directory gives null here, which throws and ends the scan while
                        // keeping the paths found so far.
                        for (File sFile : subFile) {
                            if (!sFile.getName().equals("preview.png") && !sFile.getName().equals("preview.jpg") && !sFile.getName().equals("preview.jpeg")) {
                                found.add(sFile.getAbsolutePath());
                                Log.d("Filessss", "final: " + sFile.getName());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                ColorFilter = found;
                colorFilterAdepter = new ColorFilterAdepter(BlendSubScreen.this, array_image_gred, ColorFilter, BlendSubScreen.this);
                LinearLayoutManager MyLayoutManager = new LinearLayoutManager(BlendSubScreen.this, LinearLayoutManager.HORIZONTAL, false);
                Recycle.setLayoutManager(MyLayoutManager);
                Recycle.setAdapter(colorFilterAdepter);
                // Reset because the field is static and would otherwise carry the previous
                // adapter's value into this one.
                ColorFilterAdepter.possition = -1;
                colorFilterAdepter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every rescan builds a new list, so returning from the store does not duplicate entries.
        setAdapterData();
    }

    @Override
    public void onBackPressed() {
        // Back first shows a reset dialog. Confirming opens MainActivity and finishes this screen.
        MyConst.showResetDialog1(this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                Intent intent = new Intent(BlendSubScreen.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seekbarReset:
                // setProgress calls the listener only when the value changes, so the label is also
                // written directly.
                seekbar.setProgress(127);
                text.setText("50%");
                break;
            case R.id.btn_next:
                // Captures the photo container, overlay included, on the main thread and saves it in
                // the background. The path is passed to General_Editing_Effect once an
                // interstitial closes or fails.
                new AsyncTask<Void, Void, Void>() {
                    Bitmap bb;
                    String path;
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        bb = MyConst.getBitmapFromView(imageContainerLayout);
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        path = MyConst.saveToInternalStorage(bb, getApplicationContext());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // AdMob is tried first, and a Facebook interstitial is tried only if AdMob
                        // fails to load. The editor opens with the saved path when either ad is
                        // dismissed or when both fail.
                        new AdOptimizationNew().displayAMInterstitialAd(BlendSubScreen.this, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdsFailedToLoad(int errorCode) {
                                new AdOptimizationNew().displayFBInterstitialAd(BlendSubScreen.this, new AdOptimizationNew.OnAdsListner() {
                                    @Override
                                    public void onAdsLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onAdsDismissed() {
                                        Intent intent = new Intent(BlendSubScreen.this, General_Editing_Effect.class);
                                        intent.putExtra("imagePath", path);
                                        Log.d("ppppppppppp", "put: "+path);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdsFailedToLoad(int errorCode) {
                                        Intent intent = new Intent(BlendSubScreen.this, General_Editing_Effect.class);
                                        intent.putExtra("imagePath", path);
                                        Log.d("ppppppppppp", "put: "+path);
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void onAdsDismissed() {
                                Intent intent = new Intent(BlendSubScreen.this, General_Editing_Effect.class);
                                intent.putExtra("imagePath", path);
                                Log.d("ppppppppppp", "put: "+path);
                                startActivity(intent);
                            }
                        });

                    }
                }.execute();
                break;
            case R.id.btn_rotate:
                // After confirmation, reloads the photo from disk, which drops any filter. It also
                // hides the overlay and its seekbar, restores 50% opacity, and clears the filter
                // marks and the adapter's static field.
                MyConst.resetmate(this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        try {
                            mainBitmap = MyConst.getBitmapFromPath(imagePath);
                            mainImageView.setImageBitmap(mainBitmap);
                            selection(null);
                            overlayImage.setVisibility(View.GONE);
                            seekbar.setProgress(127);
                            text.setText("50%");
                            ColorFilterAdepter.possition = -1;
                            colorFilterAdepter.notifyDataSetChanged(); /*it reset color image*/
                            seekbar11.setVisibility(View.GONE);
                            selection(null);
                        } catch (Exception e) {

                        }
                    }
                });
                break;
            case R.id.more:
                // Opens the store for the gradient category; new downloads appear on return
                // because onResume rescans.
                Intent intent = new Intent(getApplicationContext(), MyStoreActivity.class);
                intent.putExtra("Cat_id",MyConst.Gradiant_Cat_Id);
                startActivity(intent);
                break;
            case R.id.op1:
                selection(tx_1);
                // Each filter starts from mainBitmap, not the displayed image, so choosing another
                // filter replaces the previous effect. Filters built with no-argument constructors
                // use the library's default parameters.
                gpuImage.setFilter(new GPUImageBrightnessFilter());
                mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                break;
            case R.id.op2:
                selection(tx_2);
                gpuImage.setFilter(new GPUImageSepiaToneFilter());
                mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                break;
            case R.id.op3:
                selection(tx_3);
                gpuImage.setFilter(new GPUImageColorBalanceFilter());
                mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                break;
            case R.id.op4:
                selection(tx_4);
                // A blend filter needs a second image: the photo is soft-lit by itself.
                GPUImageSoftLightBlendFilter softLight = new GPUImageSoftLightBlendFilter();
                softLight.setBitmap(mainBitmap);
                gpuImage.setFilter(softLight);
                mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                break;
            case R.id.op5:
                selection(tx_5);
                gpuImage.setFilter(new GPUImageBilateralBlurFilter());
                mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                break;
            case R.id.op6:
                selection(tx_6);
                gpuImage.setFilter(new GPUImageGammaFilter());
                mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                break;
            case R.id.op7:
                selection(tx_7);
                gpuImage.setFilter(new GPUImageColorInvertFilter());
                mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                break;
            case R.id.op8:
                selection(tx_8);
                gpuImage.setFilter(new GPUImagePosterizeFilter());
                mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                break;
            case R.id.op9:
                selection(tx_9);
                gpuImage.setFilter(new GPUImageSolarizeFilter());
                mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                break;
        }
    }

    /**
     * Shared by all nine filter cases; each tap swaps in a new filter before rendering.
     */
    GPUImage gpuImage;

    @Override
    public void setOverLay(int img, String sdcard) {
        if (sdcard == null) {
            overlayImage.setImageResource(img);
        } else {
            overlayImage.setImageBitmap(MyConst.getImage(this, sdcard));
        }
        overlayImage.setVisibility(View.VISIBLE);
        seekbar11.setVisibility(View.VISIBLE);
        // Alpha is set directly because setProgress(127) does not call the listener when the
        // seekbar already stands at 127, as it does after an earlier pick.
        overlayImage.setAlpha(0.5f);
        seekbar.setProgress(127);
        text.setText("50%");
    }
}
