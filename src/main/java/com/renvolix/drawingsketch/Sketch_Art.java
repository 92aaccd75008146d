/*
 * Runs an editing screen that turns a cropped photo into a black-and-white sketch and lets the
 * user lay blends, textures and a vignette over it. onCreate loads the image path from the intent,
 * thresholds the picture into bitmap1 and sizes a stack of image views from one shared set of
 * layout params, so the sketch, texture, overlay, reset and vignette layers sit over one another.
 * The bottom tabs set ActiveStore, which picks both the built-in drawables and the downloaded
 * folder that setAdapterData lists, and the adapters call back into setOverLay or setOverLayBlend.
 * Choosing a natural or texture item makes bitmap1's opaque black pixels see-through in place,
 * once, tracked by pixelsTransperent, while the vignette seek bar renders bitmap1 through a
 * GPUImage filter group. The next button snapshots the whole container, saves it and opens the
 * next screen after an interstitial ad closes or fails.
 */
package com.renvolix.drawingsketch;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Serves as its own click listener and as the callback for both item adapters, which pass either a
 * drawable id or a file path for the chosen item.
 */
public  class Sketch_Art extends AppCompatActivity implements View.OnClickListener, TextureMainAdepter.setOverLay, BlendEffectAdeptyer.setOverLayBlend {

   ImageView   mainImageView;
   ImageView   btn_next;
    public RelativeLayout   imageContainerLayout;
    LinearLayout   recyclermate,LL_Blend,LL_Natural,LL_Texture,LL_Vignette,LL_RecycleEffect,seekBarLayout;
    ImageView      transferant;
    LottieAnimationView  store;
    SeekBar         effectSeekBar;
    TextView        txtProgressValue;
    ImageView       seekbarImage;
    /**
     * Horizontal list that shows the items of whichever tab is active.
     */
    RecyclerView     light_main_rView;
    ImageView        overlayImage;
    Bundle exstras;
   RelativeLayout  bannerAd;
    /**
     * Thresholded copy of bitmap that the views show; setOverLay may rewrite its pixels in place,
     * and the reset builds a fresh one from bitmap.
     */
    Bitmap bitmap1;
    /**
     * Snapshot of the image container, taken each time the vignette tab is opened.
     */
    Bitmap ss;
    ImageView    Textureimg,imgReset,reset;
    String           imgpath;
    /**
     * Layout params given to every layer stacked over the main image, so they all take the same
     * size and stay centred.
     */
    RelativeLayout.LayoutParams  params;
    /**
     * Untouched picture read from the path in the intent; the reset rebuilds bitmap1 from it.
     */
    public static Bitmap bitmap;
    static int BitmapWidth,BitmapHeight,w1;
static float      m1;
    ImageView     img_blend,img_nature,img_texture,img_vignet;
    TextView      txt_blend,txt_nature,txt_texture,txt_vignet;
    int           bw,bh;
    static int B1,B2;
     BlendEffectAdeptyer  BlendAdapter;
     TextureMainAdepter   gridAdapter;
    /**
     * Last vignette seek bar value, starting at 75; each tab restores it, and setFilters feeds it
     * to the vignette adjuster.
     */
    int PrevVignette=75;
    /**
     * Paths of the downloaded items for the current category, replaced as a whole by each
     * setAdapterData run.
     */
    ArrayList<String> ArrayListGenaral=new ArrayList<>();
    ArrayList<String> backGrounds=new ArrayList<>();

    /**
     * Built-in drawables for each tab, filled in onCreate and handed to the adapters together with
     * the downloaded paths.
     */
    ArrayList<Integer> array_image_blend = new ArrayList<>();
    ArrayList<Integer> array_image_nature = new ArrayList<>();
    ArrayList<Integer> array_image_texture = new ArrayList<>();
    /**
     * Which tab owns the item list: 0 none yet, 1 blend, 2 natural, 3 texture. It chooses the
     * download folder, the adapter, the store category and whether setOverLay acts.
     */
    int        ActiveStore=0;


    /**
     * Set once the black pixels of bitmap1 have been made transparent; the reset clears it.
     */
    boolean  pixelsTransperent=false;
    /**
     * Loads and thresholds the picture, fills the built-in item lists and sizes every layer from
     * the picture's shape.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sketch__art);
        // findControl must run before setFilters, because it creates gpuImage, and setFilters
        // installs the filter group on it.
        findControl();
        setFilters();
        // load image to list
        array_image_blend.add(R.drawable.b1);
        array_image_blend.add(R.drawable.b2);
        array_image_blend.add(R.drawable.b3);
        array_image_blend.add(R.drawable.b4);
        array_image_blend.add(R.drawable.b5);


        array_image_nature.add(R.drawable.natural1);
        array_image_nature.add(R.drawable.natural2);
        array_image_nature.add(R.drawable.natural3);
        array_image_nature.add(R.drawable.natural4);
        array_image_nature.add(R.drawable.natural5);

        array_image_texture.add(R.drawable.textures1);
        array_image_texture.add(R.drawable.textures2);
        array_image_texture.add(R.drawable.textures3);
        array_image_texture.add(R.drawable.textures4);
        array_image_texture.add(R.drawable.textures5);
        exstras=getIntent().getExtras();
        if (exstras!=null){
            try {
            // The crop screen passes a file path under CropImg; reading or thresholding it may
            // throw, and the catch turns that into a message and finish.
            imgpath=exstras.getString("CropImg");
            bitmap=MyConst.getBitmapFromPath(imgpath);
            bitmap1=ConvertIntoBlackAndWhite(bitmap);
            // bw and bh hold the source size in pixels and decide the layout branch below.
            bw=bitmap.getWidth();
            bh=bitmap.getHeight();
        }catch (Exception e){
            // Without its picture the screen has nothing to edit, so it closes.
            Toast.makeText(this, "The picture could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        }

        // Loads the store button's Lottie animation from the sstore asset, using the same name as
        // cache key.
        store.setAnimationFromJson(MyConst.readJSONFromAsset(Sketch_Art.this,"sstore"),"sstore");
        store.playAnimation();
        // size the image area by aspect ratio: tall, wide or near-square
        if (bh!=bw && bh>(bw+((bw*20)/100)))
        {
            // Tall case, height more than 20% above width. Small pictures get width plus 20% and a
            // fixed height of 1378: bw 300, bh 500 passes 500 > 360 and gives 360 by 1378.
            if (bw < 425 && bh < 1378)
            {
                int         axisx = (bw + ((bw * 20) / 100));
                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(axisx, 1378));
                params = new RelativeLayout.LayoutParams(axisx, 1378);

            } else
                {
                // Larger tall pictures keep their size, but a height within 75 of 1378 snaps to
                // 1378: bh 1320 leaves 58, so the height becomes 1378.
                int InsertVal = bh;
                if ((1378-bh)<75)
                    InsertVal=1378;
                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, InsertVal));
                params = new RelativeLayout.LayoutParams(bw, InsertVal);

            }
        }
        else if  (bw-((bw*20)/100)>=bh)
            {
                if (bw < 918 && bh < 275)
                {
                    int         axisy = (bh + ((bh * 20) / 100));
                    mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(918, axisy));
                    params=new RelativeLayout.LayoutParams(918, axisy);
                }
                else
                {
                    // Larger wide pictures keep their own size.
                    mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw,bh));
                    params=new RelativeLayout.LayoutParams(bw,bh);
                }

            }
            else
            {
                // Near-square pictures, such as 600 by 600, fail both tests and get a fixed 950 by
                // 950 area.
                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(950,950));
                params=new RelativeLayout.LayoutParams(950,950);
            }

        mainImageView.setImageBitmap(bitmap1);
        // CENTER_IN_PARENT is added to the shared params, so every layer given them below is
        // centred on the same box.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        Textureimg.setLayoutParams(params);
        overlayImage.setLayoutParams(params);
        reset.setLayoutParams(params);
        transferant.setLayoutParams(params);
        // Loads a banner ad into the bannerAd container.
        new AdOptimizationNew().displayAdMobBannerAds(this,bannerAd);
    }
    /**
     * Builds a new bitmap of the same size and config where each pixel keeps its alpha and becomes
     * pure white or pure black. Gray is the luma sum 0.2989 R + 0.5870 G + 0.1140 B, cut to an
     * int; above 100 turns white. For example 200, 100, 50 gives 124.18, so 124, so white; 80, 90,
     * 100 gives 87.6, so black. src is only read.
     */
    public   Bitmap ConvertIntoBlackAndWhite(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        // create output bitmap
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
                int edge_strength=100;
                for(int x = 0; x < width; ++x) {
                    for(int y = 0; y < height; ++y) {
                        int argb = src.getPixel(x,y);
                        int a = Color.alpha(argb);
                        int r = Color.red(argb);
                        int g = Color.green(argb);
                        int b = Color.blue(argb);
                        int rgb = (int) (r * 0.2989 + g * 0.5870 + b * 0.1140);
                        // Exactly 100 counts as black, since the test is strictly greater.
                        rgb = rgb > edge_strength?255:0;
                        bmOut.setPixel(x,y, Color.argb(a, rgb, rgb, rgb));
                    }
                }
        return bmOut;
    }
    /**
     * Binds every view, creates gpuImage and routes clicks to onClick; the seek bar gets its own
     * listener that redraws the vignette layer on each change.
     */
    private void findControl()
    {
        mainImageView=findViewById(R.id.mainImageView);
        btn_next= findViewById(R.id.btn_next) ;
        imageContainerLayout= findViewById(R.id.imageContainerLayout);
        recyclermate= findViewById(R.id.recyclermate);
        LL_Blend= findViewById(R.id.LL_Blend);
        LL_Natural= findViewById(R.id.LL_Natural);
        LL_Texture= findViewById(R.id.LL_Texture);
        LL_Vignette= findViewById(R.id.LL_Vignette);
        LL_RecycleEffect= findViewById(R.id.LL_RecycleEffect);
        seekBarLayout= findViewById(R.id.seekBarLayout);
        transferant=findViewById(R.id.transferant);
        store= findViewById(R.id.store) ;
        effectSeekBar= findViewById(R.id.effectSeekBar);
        txtProgressValue= findViewById(R.id.txtProgressValue);
        seekbarImage=findViewById(R.id.seekBarImage);
        light_main_rView= findViewById(R.id.light_main_rView);
        overlayImage= findViewById(R.id.overlayImage);
        bannerAd=findViewById(R.id.bannerAd) ;
        Textureimg=findViewById(R.id.Textureimg) ;
        // imgReset is the view with id btn_rotate; onClick matches that id to run the reset.
        imgReset=findViewById(R.id.btn_rotate) ;
        reset=findViewById(R.id.reset) ;

        img_blend= findViewById(R.id.img_blend);
        img_nature= findViewById(R.id.img_nature);
        img_texture= findViewById(R.id.img_texture);
        img_vignet= findViewById(R.id.img_vignet);
        txt_blend= findViewById(R.id.txt_blend);
        txt_nature= findViewById(R.id.txt_nature);
        txt_texture= findViewById(R.id.txt_texture);
        txt_vignet= findViewById(R.id.txt_vignet);

        // Created here and not in setFilters, which expects it to exist already.
        gpuImage = new GPUImage(getApplicationContext());

        mainImageView.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        LL_Blend.setOnClickListener(this);
        LL_Natural.setOnClickListener(this);
        LL_Texture.setOnClickListener(this);
        LL_Vignette.setOnClickListener(this);
        store.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        seekbarImage.setOnClickListener(this);

        effectSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


                    // Also runs when code calls setProgress with a new value, as the tabs and the
                    // reset do, so those re-render the vignette layer too.
                    PrevVignette=i;
                    txtProgressValue.setText(PrevVignette + "%");
                    if (mVignetteFilterAdjuster != null)
                        mVignetteFilterAdjuster.adjust(PrevVignette);
                    gpuImage.requestRender();
                    // Renders bitmap1 through the whole filter group, not only the vignette, into
                    // the transferant layer; the output follows whatever bitmap1 holds at this
                    // moment.
                    transferant.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap1));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * The three list tabs set ActiveStore and rebuild the list, the vignette tab shows the seek
     * bar, and the other ids drive the store, reset, seek bar icon and next buttons.
     */
    @SuppressLint("StaticFieldLeak")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {

            case R.id.LL_Blend:
                selection(img_blend,txt_blend);
                // ActiveStore is set before setAdapterData, since the task reads it to pick the
                // folder and the adapter.
                ActiveStore=1;
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                seekBarLayout.setVisibility(View.GONE);
                setAdapterData(MyConst.COLOR_FILTER_CAT_ID);
                // Restores the last vignette value; if it equals the current progress no change
                // event fires.
                effectSeekBar.setProgress(PrevVignette);
                break;

            case R.id.LL_Natural:
                selection(img_nature,txt_nature);
                ActiveStore=2;

                LL_RecycleEffect.setVisibility(View.VISIBLE);
                seekBarLayout.setVisibility(View.GONE);

                setAdapterData(MyConst.NATURAL_SUBCAT_ID);
                effectSeekBar.setProgress(PrevVignette);

                break;

            case R.id.LL_Texture:
                selection(img_texture,txt_texture);
                ActiveStore=3;
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                seekBarLayout.setVisibility(View.GONE);
                setAdapterData(MyConst.BACKGROUND_CAT_ID);
                effectSeekBar.setProgress(PrevVignette);

                break;


            case R.id.LL_Vignette:
                selection(img_vignet,txt_vignet);
                LL_RecycleEffect.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.VISIBLE);
                effectSeekBar.setProgress(PrevVignette);
                // Once this tab has run the range is 0 to 75, so the default 75 is the top of the
                // range.
                effectSeekBar.setMax(75);
                txtProgressValue.setText(PrevVignette + "%");
                // Snapshot of the container as it looks when the tab opens, kept in ss.
                ss= MyConst.getBitmapFromView(imageContainerLayout);
                break;


            case R.id.store:
                // Opens the store for the category of the open tab; with ActiveStore 0 nothing
                // happens.
                if (ActiveStore==1){
                    Intent intent=new Intent(getApplicationContext(), MyStoreActivity.class);
                    intent.putExtra("Cat_id",MyConst.COLOR_FILTER_CAT_ID);
                    startActivity(intent);
                }else if (ActiveStore==2){
                    Intent intent=new Intent(getApplicationContext(), MyStoreActivity.class);
                    intent.putExtra("Cat_id",MyConst.NATURAL_SUBCAT_ID);
                    startActivity(intent);
                }else if (ActiveStore==3){
                    Intent intent=new Intent(getApplicationContext(), MyStoreActivity.class);
                    intent.putExtra("Cat_id",MyConst.BACKGROUND_CAT_ID);
                    startActivity(intent);
                }
                break;

            case R.id.btn_rotate:
                // The reset undoes edits by rebuilding bitmap1 from the untouched bitmap, which
                // brings back the black strokes. It shows the result in the reset view and in
                // mainImageView, hides the texture and overlay layers and clears the vignette.
                MyConst.resetmate(this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        reset.setVisibility(View.VISIBLE);
                        bitmap1=ConvertIntoBlackAndWhite(bitmap);
                        reset.setImageBitmap(bitmap1);
                        mainImageView.setImageBitmap(bitmap1);
                        pixelsTransperent=false;
                        Textureimg.setVisibility(View.GONE);
                        overlayImage.setVisibility(View.GONE);
                        // When the value changes, this fires the seek bar listener, which renders
                        // a vignette into transferant; the next line then clears that layer, so
                        // the order matters.
                        effectSeekBar.setProgress(75);
                        transferant.setImageDrawable(null);
                        txtProgressValue.setText("75%");
                        LL_RecycleEffect.setVisibility(View.GONE);
                        seekBarLayout.setVisibility(View.GONE);
                        // Passing nulls makes selection tint all four tabs black with none
                        // highlighted.
                        selection(null,null);
                        if (gridAdapter != null) {
                            // Only gridAdapter's select field is set to -1 and its list redrawn;
                            // BlendAdapter is left as it is.
                            gridAdapter.select=-1;
                            gridAdapter.notifyDataSetChanged();
                        }

                    }
                });
                break;
            case R.id.seekBarImage:
                // Puts the vignette back to its default 75; the listener renders it if the value
                // changed.
                effectSeekBar.setProgress(75);
                txtProgressValue.setText("75%");
                break;

            case R.id.btn_next:
                // The container snapshot is taken on the UI thread and the file save runs off it.
                // The next screen opens only from the ad callbacks below.
                new AsyncTask<Void, Void, Void>() {
                    Bitmap bb;
                    String  path;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Drawing the view into a bitmap happens here on the UI thread, before the
                        // background step.
                        bb= MyConst.getBitmapFromView(imageContainerLayout);
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // path is written here and read in onPostExecute; the task framework makes
                        // the value visible there.
                        path =  MyConst.saveToInternalStorage(bb,getApplicationContext());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {

                        super.onPostExecute(aVoid);

                        // Tries one interstitial first; on failure it tries
                        // displayFBInterstitialAd. The next screen opens from a dismissal or a
                        // second failure, each time with the saved path, while a load alone opens
                        // nothing.
                        new AdOptimizationNew().displayAMInterstitialAd(Sketch_Art.this, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdsFailedToLoad(int messageErrorId) {
                                new AdOptimizationNew().displayFBInterstitialAd(Sketch_Art.this, new AdOptimizationNew.OnAdsListner() {
                                    @Override
                                    public void onAdsLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onAdsFailedToLoad(int messageErrorId) {
                                        // Both ads failed, so the edit screen opens without one.
                                        Intent intent = new Intent(Sketch_Art.this, General_Editing_Effect.class);
                                        intent.putExtra("imagePath",path);
                                        Log.d("ppppppppppp",  "put: "+ path);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdsDismissed() {
                                        Intent intent = new Intent(Sketch_Art.this, General_Editing_Effect.class);
                                        intent.putExtra("imagePath",path);
                                        Log.d("ppppppppppp",  "put: "+ path);
                                        startActivity(intent);
                                    }
                                });


                            }

                            @Override
                            public void onAdsDismissed() {

                                Intent intent = new Intent(Sketch_Art.this, General_Editing_Effect.class);
                                intent.putExtra("imagePath",path);
                                Log.d("ppppppppppp",  "put: "+ path);
                                startActivity(intent);
                            }
                        });






                    }
                }.execute();


                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list for the open tab from disk each time the screen returns, for instance
        // from the store, so newly stored files show; with ActiveStore 0 nothing is built.
        if (ActiveStore==1)
        {
            setAdapterData(MyConst.COLOR_FILTER_CAT_ID);
        }
        else if (ActiveStore==2)
        {
            setAdapterData(MyConst.NATURAL_SUBCAT_ID);
        }
        else if (ActiveStore==3)
        {
            setAdapterData(MyConst.BACKGROUND_CAT_ID);

        }
    }

    /**
     * Tints all four tab icons and labels black, then colours the given pair with colorPrimary;
     * passing nulls leaves them all black.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void selection(ImageView img, TextView txt)
    {

        img_blend.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(),R.color.black)));
        img_nature.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(),R.color.black)));
        img_texture.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(),R.color.black)));
        img_vignet.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(),R.color.black)));

        txt_blend.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
        txt_nature.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
        txt_texture.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
        txt_vignet.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));


        if (img != null && txt!=null)
        {
            txt.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
            img.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super: the screen closes only if the dialog calls onReset, which
        // opens MainActivity and finishes this one.
        MyConst.showResetDialog1(this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                startActivity(new Intent(Sketch_Art.this,MainActivity.class));
                finish();
            }
        });


    }

    @SuppressLint("StaticFieldLeak")
    private void setAdapterData(final int Catid) {
        new AsyncTask<Void, Void, Void>() {
            // Filled here off the UI thread and handed over in onPostExecute, so the list a shown
            // adapter reads never changes under it.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The natural tab ignores Catid and reads NATURAL_SUBCAT_ID, with a slash
                    // between the download path and the id; the other tabs join the download path
                    // and Catid directly.
                    if (ActiveStore == 2) {

                        String path = MyConst.getSDCardDownloadPath() + "/" + MyConst.NATURAL_SUBCAT_ID + "/";
                        Log.d("Filessss", "Path: " + path);
                        File directory = new File(path);
                        // listFiles returns null when the folder is missing or not a directory;
                        // the loop then throws, and the catch leaves found with whatever was
                        // gathered before.
                        File[] files = directory.listFiles();
                        Log.d("Filessss", "Size: " + files.length);
                        for (final File file : files) {
                            Log.d("Filessss", "subFile: " + file.getAbsolutePath());
                            File directory1 = new File(file.getAbsolutePath());
                            File[] files1 = directory1.listFiles();
                            for (File file1 : files1) {
                                if (!file1.getName().equals("preview.png")
                                        && !file1.getName().equals("preview.jpeg")
                                        && !file1.getName().equals("preview.jpg")) {
                                    found.add(file1.getAbsolutePath());
                                    Log.d("Filessss", "final: " + file1.getName());
                                }

                            }
                        }

                    } else {
                        String path = MyConst.getSDCardDownloadPath() + Catid + "/";
                        Log.d("Filessss", "Path: " + path);


                        File directory = new File(path);
                        File[] files = directory.listFiles();
                        Log.d("Filessss", "Size: " + files.length);
                        for (final File file : files) {
                            Log.d("Filessss", "subFile: " + file.getAbsolutePath());
                            File directory1 = new File(file.getAbsolutePath());
                            File[] files1 = directory1.listFiles();


                            for (File file1 : files1) {


                                if (!file1.getName().equals("preview.png")
                                        && !file1.getName().equals("preview.jpeg")
                                        && !file1.getName().equals("preview.jpg")) {
                                    found.add(file1.getAbsolutePath());
                                    Log.d("Filessss", "final: " + file1.getName());
                                }


                            }

                        }
                    }
                } catch (Exception e) {
                    // A failure only prints the trace; the list is still built from found, which
                    // may be empty.
                    e.printStackTrace();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // ActiveStore is read again here, when the task finishes, so a tab switched while
                // it ran decides the adapter.
                ArrayListGenaral = found;

                // Each run builds a new layout manager and adapter: the blend tab uses
                // BlendEffectAdeptyer, the others TextureMainAdepter with their own built-in
                // drawables, and gridAdapter is kept for the reset.
                if (ActiveStore==1){
                RecyclerView.LayoutManager mainLayoutManager1 = new LinearLayoutManager(Sketch_Art.this, LinearLayoutManager.HORIZONTAL, false);
                light_main_rView.setLayoutManager(mainLayoutManager1);
                    BlendAdapter = new BlendEffectAdeptyer(Sketch_Art.this, array_image_blend, ArrayListGenaral ,Sketch_Art.this);
                light_main_rView.setAdapter(BlendAdapter);
            }
            else if (ActiveStore==2)

            {
                RecyclerView.LayoutManager mainLayoutManager1 = new LinearLayoutManager(Sketch_Art.this, LinearLayoutManager.HORIZONTAL, false);
                light_main_rView.setLayoutManager(mainLayoutManager1);
                gridAdapter = new TextureMainAdepter(Sketch_Art.this, array_image_nature, ArrayListGenaral ,Sketch_Art.this);
                light_main_rView.setAdapter(gridAdapter);

            }
                else if (ActiveStore==3)

            {
                RecyclerView.LayoutManager mainLayoutManager1 = new LinearLayoutManager(Sketch_Art.this, LinearLayoutManager.HORIZONTAL, false);
                light_main_rView.setLayoutManager(mainLayoutManager1);
                gridAdapter = new TextureMainAdepter(Sketch_Art.this, array_image_texture, ArrayListGenaral ,Sketch_Art.this);
                light_main_rView.setAdapter(gridAdapter);

            }
        }
        }.execute();

    }
    /**
     * Turns every fully opaque pure black pixel, 0xFF000000, into fully transparent 0 and writes
     * the array back into src, so src itself changes and is returned. Black from
     * ConvertIntoBlackAndWhite with alpha 255 matches; black with any other alpha stays. src must
     * be mutable, which bitmaps from Bitmap.createBitmap(width, height, config) are.
     */
    public    Bitmap MakeBlackPixeltOTranferant(Bitmap src){

        // One int per pixel, row by row with a stride equal to the width; a 1000 by 800 bitmap
        // needs 800000 entries.
        int [] pixels = new int[src.getHeight() * src.getWidth()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());

        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == 0xFF000000)
            {
                pixels[i] = 0x00000000;
            }
        }
        src.setPixels(pixels,0,src.getWidth(),0,0,src.getWidth(),src.getHeight());
        return src;
    }


    /**
     * Filter stages chained in setFilters; the adjusters below wrap them to change their strength.
     */
    GPUImageContrastFilter contrastFilter;
    GPUImageBrightnessFilter brightnessFilter;
    GPUImageSaturationFilter saturationFilter;
    GPUImageVignetteFilter vignetteFilter;
    GPUImageSharpenFilter sharpnessFilter;


    GPUImageTwoInputFilter blendFilter;
    GPUImageFilterGroup filterGroup;


    private ImageFilter.FilterAdjuster mContrastFilterAdjuster;
    private ImageFilter.FilterAdjuster mBrightnessFilterAdjuster;
    private ImageFilter.FilterAdjuster mSaturationFilterAdjuster;
    private ImageFilter.FilterAdjuster mVignetteFilterAdjuster;
    private ImageFilter.FilterAdjuster mSharpnessFilterAdjuster;

    GPUImage gpuImage;

    /**
     * Builds five GPUImage stages, chains them in a group in the order added, installs the group
     * on gpuImage and applies the stored vignette value. Contrast 1, brightness 0, saturation 1
     * and sharpness 0 are GPUImage's neutral settings, so of these stages only the vignette
     * changes what the seek bar renders.
     */
    private void setFilters() {
        contrastFilter = new GPUImageContrastFilter(1);
        mContrastFilterAdjuster = new ImageFilter.FilterAdjuster(contrastFilter);

        brightnessFilter = new GPUImageBrightnessFilter(0.00f);
        mBrightnessFilterAdjuster = new ImageFilter.FilterAdjuster(brightnessFilter);

        saturationFilter = new GPUImageSaturationFilter(1f);
        mSaturationFilterAdjuster = new ImageFilter.FilterAdjuster(saturationFilter);

        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        // Vignette centred on the middle of the image, shading to black, with start 0 and end 1
        // until the adjuster changes them.
        vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0f, 1.0f);
        mVignetteFilterAdjuster = new ImageFilter.FilterAdjuster(vignetteFilter);

        sharpnessFilter = new GPUImageSharpenFilter(0);
        mSharpnessFilterAdjuster = new ImageFilter.FilterAdjuster(sharpnessFilter);





        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(vignetteFilter);
        filterGroup.addFilter(sharpnessFilter);

        filterGroup.addFilter(blendFilter);

        gpuImage.setFilter(filterGroup);

        // Applies PrevVignette, 75 at this point, so the first render already carries a vignette.
        if (mVignetteFilterAdjuster != null)
            mVignetteFilterAdjuster.adjust(PrevVignette);

}
    @Override
    public void setOverLayBlend(Integer Img , String imgPath) {
        overlayImage.setVisibility(View.VISIBLE);
        reset.setVisibility(View.GONE);
        if (imgPath==null) {
            Log.e("Res-->",Img.toString());
            overlayImage.setImageResource(Img);
        }else   {
            Log.e("Res-->",Img.toString());
            overlayImage.setImageBitmap(MyConst.getImage(this,imgPath));

        }
        overlayImage.setVisibility(View.VISIBLE);
        overlayImage.setAlpha(Float.valueOf(0.5f));
    }

    @Override
    public void setOverLay(Integer Img , String imgPath) {
        reset.setVisibility(View.GONE);
        Textureimg.setVisibility(View.VISIBLE);

        if (ActiveStore==3 || ActiveStore==2)
        {
            if (imgPath==null) {

                Log.e("Res-->1",Img.toString());
                Textureimg.setImageResource(Img);
                // Black pixels are cleared only once per bitmap1, because the change is made in
                // place on bitmap1. A second pass would find nothing left to clear.
                if (!pixelsTransperent){
                    pixelsTransperent=true;
                    bitmap1=MakeBlackPixeltOTranferant(bitmap1);
                    mainImageView.setImageBitmap(bitmap1);
                    // A vignette set before is rendered again from the see-through bitmap1.
                    if (transferant.getDrawable() != null)
                        transferant.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap1));
                }
            }else   {

                Log.e("Res-->",Img.toString());
                Textureimg.setImageBitmap(MyConst.getImage(this,imgPath));
                if (!pixelsTransperent){
                    pixelsTransperent=true;
                    bitmap1=MakeBlackPixeltOTranferant(bitmap1);
                    mainImageView.setImageBitmap(bitmap1);
                    // A vignette set before is rendered again from the see-through bitmap1.
                    if (transferant.getDrawable() != null)
                        transferant.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap1));
                }

            }

        }



    }


}
