/*
 * Runs the photo editing screen. It loads the picture named by the "imagePath" extra and lets the
 * user tune brightness, contrast, saturation, vignette and sharpness through one shared slider. It
 * can also apply tone-curve filters and place image and text stickers on a StickerView, then save
 * a JPEG and open save_screen. onClick is the hub: ActiveStore records which bottom panel is open
 * and sCounter which adjustment the slider drives, and onResume, the more button and the
 * main-image tap all read those two fields. Panel lists are scanned from download folders in
 * AsyncTasks, and the adapters call back through the implemented interfaces to change the picture
 * or the selected text sticker.
 */
package com.renvolix.drawingsketch;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.renvolix.drawingsketch.mystickerlib.DrawableSticker;
import com.renvolix.drawingsketch.mystickerlib.Sticker;
import com.renvolix.drawingsketch.mystickerlib.StickerView;
import com.renvolix.drawingsketch.mystickerlib.TextSticker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Each implemented listener carries one kind of edit back from an adapter: setOverLay for
 * tone-curve filters, getStickerCategory and addSticker for stickers, callback for fonts and
 * setMyColor for text colors.
 */
public class General_Editing_Effect extends AppCompatActivity implements View.OnClickListener
        , FilterEffectAdepter.setOverLay, GenralStickerAdepter.StickerCategoryListener
        , StickerAdapter.AddSticker
        , TextStyleAdapter.MyListener, TextColorAdapter.SetMyColor {

    /**
     * Shows mainBitmap or a rendered copy of it. Tapping it is handled in onClick to close the
     * text tools and return to the main menu.
     */
    ImageView mainImage;
    LinearLayout LL_Curve, LL_RecycleEffect, LL_MainMenu, LL_Typography,
            LL_Sticker, LL_Smileys, LL_Text, listContainerLayout;
    LinearLayout LL_Brightness, LL_Contrast, LL_Saturation, LL_Vignette, LL_Sharpness;
    LottieAnimationView store, store1;
    RecyclerView Recycle, sub_Cat_recyclerView;
    FilterEffectAdepter colorFilterAdepter;
    GenralStickerAdepter genralStickerAdepter;
    /**
     * Unfiltered picture decoded from imagePath. Every slider move and every tone curve renders
     * from this bitmap, so results never build on an earlier rendered image. The reset in
     * btn_rotate decodes it again from the file.
     */
    Bitmap mainBitmap;
    TextView more1;
    RecyclerView SubSticker;
    ImageView btn_next;
    ImageView btn_rotate;
    /**
     * StickerView holding the text and image stickers. btn_next captures this view as a bitmap, so
     * the saved JPEG contains whatever it draws.
     */
    StickerView imageContainerLayout;
    Bundle extras;
    int statusBarHeight;
    String imagePath;
    ImageView imgButtonImage;
    ImageView img_add_text, img_txtStyle, img_txt_color, img_txt_opac;
    TextView text_add_txt, text_style_txt, text_color_txt, text_opac_txt;
    LinearLayout textOperations;
    RelativeLayout mainContainer;
    RelativeLayout btn_edt_txt, btn_txt_style, btn_txt_color, btn_txt_opac;
    //---------Width / Height of Device-------------
    int displatHeight, displayWidth;
    /**
     * Shared GPUImage holding filterGroup, built with the application context in FindControls.
     * setOverLay uses its own local GPUImage, so a tone curve never replaces the group set here.
     */
    GPUImage gpuImage;
    TextStyleAdapter textStyleAdapter;
    TextColorAdapter textColorAdapter;
    /**
     * File names found under the "fonts" asset folder. listAssetFiles fills it in onPostExecute,
     * and it becomes the built-in part of each TextStyleAdapter.
     */
    List<String> textList = new ArrayList<>();
    /**
     * Absolute paths of downloaded .ttf and .otf files, replaced as a whole by setAdapterData.
     */
    ArrayList<String> downloadedTextList = new ArrayList<>();
    /**
     * Preview image paths per store category, filled by the getStatic methods and passed to the
     * adapters as their built-in items.
     */
    ArrayList<String> staticPattern, staticSticker, staticFilters;
    ArrayList<String> staticStyle;
    ArrayList<TextSticker> textStickerArrayList;
    /**
     * Request code for TextEditActivity; onActivityResult accepts only results carrying this code.
     */
    public static int TEXT_REQ = 99;
    /**
     * Values of the text sticker being edited. addSticker sets defaults, onTouch copies them from
     * a touched sticker, and the adapters or the text editor change them. applyChangesInText
     * writes all of them back onto currentTextSticker.
     */
    String fontName, textString;
    GPUImageVignetteFilter vignetteFilter;
    Layout.Alignment alignment;
    public LinearLayout more, LL_stickerlin;
    SeekBar editingSeekBar;
    TextView txtProgressValue, txtProgress;
    /**
     * Selected adjustment for editingSeekBar (see onProgressChanged). It is 0 only while a
     * slider's setMax runs.
     */
    int sCounter = 0;

    LinearLayout seekBarLayout;
    HorizontalScrollView horizontalScrollView;
    /**
     * ActiveStore value set when the text tool opens. onResume then reloads the downloaded fonts
     * instead of a sticker or filter list.
     */
    int TEXTCLICK = 8;
    ImageView btnColorPicker, refreshOpac;
    SeekBar textOpacitySeekBar;
    /**
     * Text sticker that the text tools act on. It is set when a text sticker is added or touched.
     */
    TextSticker currentTextSticker;
    int textColor;
    /**
     * Text alpha from 0 to 255, matching textOpacitySeekBar's max.
     */
    int fontOpacity;
    Typeface fontTypeface;

    //Filter
    private ImageFilter.FilterAdjuster mSaturationFilterAdjuster;
    private ImageFilter.FilterAdjuster mContrastFilterAdjuster;
    private ImageFilter.FilterAdjuster mBrightnessFilterAdjuster;
    private ImageFilter.FilterAdjuster mVignetteFilterAdjuster;
    private ImageFilter.FilterAdjuster mSharpnessFilterAdjuster;
    GPUImageContrastFilter contrastFilter;
    GPUImageBrightnessFilter brightnessFilter;
    GPUImageSaturationFilter saturationFilter;
    GPUImageSharpenFilter sharpnessFilter;
    GPUImageFilterGroup filterGroup;
    Sticker currentSticker;
    GPUImageTwoInputFilter blendFilter;
    /**
     * Last position of each adjustment slider, restored when that slider reopens and applied again
     * in setFilters. They start at the same values seekBarImage resets to. The maxes set in
     * onClick are 75 for vignette and 50 for sharpness, so both start at the top of their range.
     */
    int PrevBrightness = 50, PrevContrast = 50, PrevSaturation = 50, PrevVignette = 75, PrevSharpness = 50;
    ArrayList<String> GenralSticker;
    ArrayList<String> PreviewSticker;
    ArrayList<String> acvArr;
    ArrayList<Sticker> stickerArr;
    ArrayList<String> FilterList;
    RelativeLayout bannerAd;
    ImageView seekImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FindControls must run before any other step here, because every later call reads the
        // views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general__editing__effect);

        textStickerArrayList = new ArrayList<>();
        FilterList = new ArrayList<>();
        acvArr = new ArrayList<>();
        stickerArr = new ArrayList<>();
        staticPattern = new ArrayList<>();
        staticSticker = new ArrayList<>();
        staticFilters = new ArrayList<>();
        staticStyle = new ArrayList<>();
        GenralSticker = new ArrayList<>();
        PreviewSticker = new ArrayList<>();
        FindControls();

        extras = getIntent().getExtras();
        // If decoding throws, the catch leaves mainBitmap null and the image view empty. The
        // screen still builds.
        if (extras != null) {
            try {
                imagePath = extras.getString("imagePath");

                mainBitmap = MyConst.getBitmapFromPath(imagePath);
                mainImage.setImageBitmap(mainBitmap);

            } catch (Exception e) {
            }
        }
        AdOptimizationNew av = new AdOptimizationNew();
        av.displayFBBanner(this, bannerAd);
        // The listener is attached after the opacity bar gets its max and progress, so that setup
        // cannot trigger applyChangesInText while no text sticker exists.
        stickerOperations();
        listAssetFiles();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displatHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;
        statusBarHeight = getStatusBarHeight();

        //----store animation--
        store.setAnimationFromJson(MyConst.readJSONFromAsset(this, "sstore"), "sstore");
        store.playAnimation();

        // These four scans run on the UI thread. Each fills the preview list handed to its
        // category's adapter when that panel opens.
        getStaticPattern("Typography");
        getStaticSticker("Stickers");
        getStaticStyle("Smileys");
        getStaticFilters("Filters");

        // The filters and their adjusters must exist before the slider listener can fire, because
        // each case passes its value to an adjuster.
        setFilters();
        editingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For the chosen adjustment, the value is stored in its Prev field so reopening
                // the slider restores it. It is also shown as a percent and passed to the matching
                // adjuster. The whole filter group is then rendered again from mainBitmap, so the
                // other four adjustments stay in the output.
                switch (sCounter) {
                    case 1:
                        PrevBrightness = progress;
                        txtProgressValue.setText(PrevBrightness + "%");
                        if (mBrightnessFilterAdjuster != null) {
                            mBrightnessFilterAdjuster.adjust(PrevBrightness);
                        }
                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 2:
                        PrevContrast = progress;
                        txtProgressValue.setText(PrevContrast + "%");
                        if (mContrastFilterAdjuster != null) {
                            mContrastFilterAdjuster.adjust(PrevContrast);
                        }
                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 3:
                        PrevSaturation = progress;
                        txtProgressValue.setText(PrevSaturation + "%");
                        if (mSaturationFilterAdjuster != null) {
                            mSaturationFilterAdjuster.adjust(PrevSaturation);
                        }
                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 4:
                        PrevVignette = progress;
                        txtProgressValue.setText(PrevVignette + "%");
                        if (mVignetteFilterAdjuster != null) {
                            mVignetteFilterAdjuster.adjust(PrevVignette);
                        }
                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 5:
                        PrevSharpness = progress;
                        txtProgressValue.setText(PrevSharpness + "%");
                        if (mSharpnessFilterAdjuster != null) {
                            mSharpnessFilterAdjuster.adjust(PrevSharpness);
                        }
                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                }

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
     * Looks up the platform "status_bar_height" dimension by name. getIdentifier returns 0 when no
     * such resource exists, and then the height stays 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Binds every view and routes all button clicks to this activity's onClick, which switches on
     * the view id.
     */
    private void FindControls() {

        btn_rotate = findViewById(R.id.btn_rotate);
        LL_Curve = findViewById(R.id.LL_Curve);
        LL_RecycleEffect = findViewById(R.id.LL_RecycleEffect);
        LL_MainMenu = findViewById(R.id.LL_MainMenu);
        store = findViewById(R.id.store);
        more = findViewById(R.id.more);
        Recycle = findViewById(R.id.light_main_rView);
        mainImage = findViewById(R.id.mainImage);
        imgButtonImage = findViewById(R.id.imgButtonImage);

        textOperations = findViewById(R.id.textOperations);
        LL_Typography = findViewById(R.id.LL_Typography);
        LL_Sticker = findViewById(R.id.LL_Sticker);
        LL_Smileys = findViewById(R.id.LL_Smileys);
        LL_stickerlin = findViewById(R.id.LL_stickerlin);
        LL_Brightness = findViewById(R.id.LL_Brightness);
        LL_Contrast = findViewById(R.id.LL_Contrast);
        LL_Saturation = findViewById(R.id.LL_Saturation);
        LL_Vignette = findViewById(R.id.LL_Vignette);
        LL_Sharpness = findViewById(R.id.LL_Sharpness);
        LL_Text = findViewById(R.id.LL_Text);
        SubSticker = findViewById(R.id.SubSticker);
        btn_next = findViewById(R.id.btn_next);
        mainContainer = findViewById(R.id.mainContainer);
        btn_edt_txt = findViewById(R.id.btn_edit_txt);
        btn_txt_style = findViewById(R.id.btn_textStyle);
        btn_txt_color = findViewById(R.id.btn_txt_Color);
        btn_txt_opac = findViewById(R.id.btn_txt_opac);
        listContainerLayout = findViewById(R.id.listContainerLayout);
        sub_Cat_recyclerView = findViewById(R.id.sub_cat_recycleview);
        bannerAd = findViewById(R.id.bannerAd);

        txtProgressValue = findViewById(R.id.txtProgressValue);
        txtProgress = findViewById(R.id.txtProgress);
        img_add_text = findViewById(R.id.img_add_text);
        img_txtStyle = findViewById(R.id.img_txtStyle);
        img_txt_color = findViewById(R.id.img_txt_color);
        img_txt_opac = findViewById(R.id.img_txt_opac);

        text_add_txt = findViewById(R.id.text_add_txt);
        text_style_txt = findViewById(R.id.text_style_txt);
        text_color_txt = findViewById(R.id.text_color_txt);
        text_opac_txt = findViewById(R.id.text_opac_txt);

        store1 = findViewById(R.id.store1);
        more1 = findViewById(R.id.more1);
        btnColorPicker = findViewById(R.id.color_picker);
        refreshOpac = findViewById(R.id.refreshOpacity);
        textOpacitySeekBar = findViewById(R.id.opacitySeekBar);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);

        editingSeekBar = findViewById(R.id.effectSeekBar);
        seekBarLayout = findViewById(R.id.seekBarLayout);
        seekImage = findViewById(R.id.seekBarImage);

        imageContainerLayout = findViewById(R.id.imageContainerLayout);
        // Needs to exist before setFilters, which installs the filter group on it.
        gpuImage = new GPUImage(getApplicationContext());   // For Image Filter

        mainImage.setOnClickListener(this);
        LL_Curve.setOnClickListener(this);
        more.setOnClickListener(this);
        LL_Typography.setOnClickListener(this);
        LL_Sticker.setOnClickListener(this);
        LL_Smileys.setOnClickListener(this);

        LL_Brightness.setOnClickListener(this);
        LL_Contrast.setOnClickListener(this);
        LL_Saturation.setOnClickListener(this);
        LL_Vignette.setOnClickListener(this);
        LL_Sharpness.setOnClickListener(this);
        LL_Text.setOnClickListener(this);
        seekImage.setOnClickListener(this);

        btn_next.setOnClickListener(this);
        btn_edt_txt.setOnClickListener(this);
        btn_txt_style.setOnClickListener(this);
        btn_txt_color.setOnClickListener(this);
        btn_txt_opac.setOnClickListener(this);
        store1.setOnClickListener(this);
        btnColorPicker.setOnClickListener(this);
        refreshOpac.setOnClickListener(this);
        btn_rotate.setOnClickListener(this);
    }

    /**
     * Lists the bundled font assets off the UI thread behind a non-cancelable progress dialog. The
     * result is stored in textList when the task finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private void listAssetFiles() {
        new AsyncTask<Void, List<String>, List<String>>() {
            MyProgressDialog pd = new MyProgressDialog(General_Editing_Effect.this);

            @Override
            protected List<String> doInBackground(Void... param) {
                // Logs each asset name with its index. The list is returned as is, including null
                // after an IOException.
                List<String> myList = listAssetFiles("fonts");

                if (myList != null) {
                    for (int i = 0; i < myList.size(); i++) {
                        Log.d("ooooooooo", i + ">> " + myList.get(i));
                    }
                }
                return myList;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // Runs on the UI thread, so textList changes only there.
                textList = strings;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setCancelable(false);
                pd.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                pd.show();
            }
        }.execute();
    }

    /**
     * Returns an empty list when the folder has no entries, a fixed-size Arrays.asList view when
     * it has some, and null when listing throws IOException.
     */
    private List<String> listAssetFiles(String path) {
        List<String> myList = new ArrayList<String>();
        try {
            String asset[] = getAssets().list(path);
            if (asset.length > 0) {
                myList = Arrays.asList(asset);
            }
            return myList;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sets up the text opacity bar and the StickerView callbacks. Of those callbacks, only delete
     * and touch act on the text tools.
     */
    private void stickerOperations() {
        txtProgress.setText("100%");
        textOpacitySeekBar.setMax(255);
        textOpacitySeekBar.setProgress(255);
        textOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress is used directly as alpha, and the label shows it as a whole percent.
                // For example, 128 becomes 128*100/255 = 50, and 255 becomes 100.
                fontOpacity = progress;
                applyChangesInText(currentTextSticker);
                txtProgress.setText((progress * 100) / 255 + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        imageContainerLayout.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Deleting a text sticker closes the text tools and brings back the main menu and
                // the scroll bar. Deleting an image sticker changes no panels.
                if (sticker instanceof TextSticker) {
                    textOperations.setVisibility(View.GONE);
                    listContainerLayout.setVisibility(View.GONE);
                    LL_MainMenu.setVisibility(View.VISIBLE);
                    horizontalScrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }

            @Override
            public void Ontap(Sticker sticker) {

            }

            @Override
            public void onDoubletap(Sticker sticker) {

            }

            @Override
            public void onDrag(Sticker sticker) {

            }

            @Override
            public void removeline() {

            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onTouch(Sticker sticker) {
                // Copies the touched text sticker's font, alpha, color and text into the fields,
                // so later font, color, opacity or text edits apply to this sticker. Touching an
                // image sticker returns here without changing any panel.
                if (sticker != null && sticker instanceof TextSticker) {
                    currentTextSticker = ((TextSticker) sticker);
                    MyConst.g_fontName = fontName = ((TextSticker) sticker).getFontName();
                    fontTypeface = ((TextSticker) sticker).getTypeface();
                    fontOpacity = ((TextSticker) sticker).getAlpha();
                    textColor = ((TextSticker) sticker).getColor();
                    textString = ((TextSticker) sticker).getText();

                    // SeekBar notifies its listener only when the value changes. When it does, the
                    // opacity listener runs applyChangesInText and writes all the copied fields
                    // back onto this sticker.
                    textOpacitySeekBar.setProgress(fontOpacity);
                    if (textStyleAdapter != null) {
                        textStyleAdapter.notifyDataSetChanged();
                    }
                } else
                    return;
                // The panels are switched only if the text tools are closed, so touching another
                // text sticker keeps the tool the user has open. selection(null, null) clears
                // every tool highlight.
                if (textOperations.getVisibility() != View.VISIBLE) {
                    manageVisibility(textOperations);
                    selection(null, null);
                }
            }
        });
    }


    /**
     * Hides the main menu, sticker strip, effect list, tool list and sub-category list, then shows
     * textOperations and the given layout. It is called only with textOperations.
     */
    private void manageVisibility(View layoutToOpen) {
        textOperations.setVisibility(View.VISIBLE);
        btn_rotate.setVisibility(View.GONE);
        LL_MainMenu.setVisibility(View.GONE);
        LL_stickerlin.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        LL_RecycleEffect.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        sub_Cat_recyclerView.setVisibility(View.GONE);
        layoutToOpen.setVisibility(View.VISIBLE);
    }

    /**
     * Scans the store folder for StoreId: each subfolder is one pack, and its preview.png, .jpg or
     * .jpeg (any case) is collected. If the folder is missing, listFiles gives null and the
     * following access throws into the catch, leaving the list empty.
     */
    private void getStaticPattern(String StoreId) {
        // first clear the previous value.
        staticPattern.clear();
        try {
            String MainPath = MyConst.getSDCardDownloadPath() + MyConst.Store + StoreId + "/";

            Log.d("FilterPreviewss", "Path: " + MainPath);
            File f = new File(MainPath);
            File file[] = f.listFiles();

            Log.d("FilterPreviewss", "Size: " + file.length);
            for (File filess : file) {
                Log.d("FilterPreviewss", "subFile: " + filess.getAbsolutePath());
                File f1 = new File(filess.getAbsolutePath());
                File file1[] = f1.listFiles();
                for (File files : file1) {
                    if (files.getName().equalsIgnoreCase("preview.png") || files.getName().equalsIgnoreCase("preview.jpg") || files.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticPattern.add(files.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + files.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getStaticPattern. It fills staticStyle, which the smileys panel uses.
     */
    private void getStaticStyle(String style) {
        // first clear the previous Value
        staticStyle.clear();
        try {
            String MainPath = MyConst.getSDCardDownloadPath() + MyConst.Store + style + "/";

            Log.d("FilterPreviewss", "Path: " + MainPath);
            File f = new File(MainPath);
            File file[] = f.listFiles();

            Log.d("FilterPreviewss", "Size: " + file.length);
            for (File filess : file) {
                Log.d("FilterPreviewss", "subFile: " + filess.getAbsolutePath());
                File f1 = new File(filess.getAbsolutePath());
                File file1[] = f1.listFiles();
                for (File files : file1) {
                    if (files.getName().equalsIgnoreCase("preview.png") || files.getName().equalsIgnoreCase("preview.jpg") || files.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticStyle.add(files.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + files.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getStaticPattern. It fills staticSticker, which the stickers panel uses.
     */
    private void getStaticSticker(String page) {
        // first clear the sticker pattern
        staticSticker.clear();
        try {
            String MainPath = MyConst.getSDCardDownloadPath() + MyConst.Store + page + "/";

            Log.d("FilterPreviewss", "Path: " + MainPath);
            File f = new File(MainPath);
            File file[] = f.listFiles();

            Log.d("FilterPreviewss", "Size: " + file.length);
            for (File filess : file) {
                Log.d("FilterPreviewss", "subFile: " + filess.getAbsolutePath());
                File f1 = new File(filess.getAbsolutePath());
                File file1[] = f1.listFiles();
                for (File files : file1) {
                    if (files.getName().equalsIgnoreCase("preview.png") || files.getName().equalsIgnoreCase("preview.jpg") || files.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticSticker.add(files.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + files.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getStaticPattern. It fills staticFilters, which FilterAdapterCalling passes to
     * FilterEffectAdepter as its built-in items.
     */
    private void getStaticFilters(String page) {
        // first clear the filter previews
        staticFilters.clear();
        try {
            String MainPath = MyConst.getSDCardDownloadPath() + MyConst.Store + page + "/";

            Log.d("FilterPreviewss", "Path: " + MainPath);
            File f = new File(MainPath);
            File file[] = f.listFiles();

            Log.d("FilterPreviewss", "Size: " + file.length);
            for (File filess : file) {
                Log.d("FilterPreviewss", "subFile: " + filess.getAbsolutePath());
                File f1 = new File(filess.getAbsolutePath());
                File file1[] = f1.listFiles();
                for (File files : file1) {
                    if (files.getName().equalsIgnoreCase("preview.png") || files.getName().equalsIgnoreCase("preview.jpg") || files.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticFilters.add(files.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + files.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Which panel was opened last: 1 filters, 2 typography, 3 stickers, 4 smileys, TEXTCLICK text,
     * 0 none yet. The more button, the main-image tap and onResume all branch on it.
     */
    int ActiveStore = 0;

    @Override
    @SuppressLint("StaticFieldLeak")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View view) {
        switch (view.getId()) {
            // Filters are the one panel that keeps btn_rotate visible.
            case R.id.LL_Curve:
                ActiveStore = 1;
                btn_rotate.setVisibility(View.VISIBLE);
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                FilterAdapterCalling();
                break;

            case R.id.LL_Sticker:
                ActiveStore = 3;
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                btn_rotate.setVisibility(View.GONE);
                GenralStickers(MyConst.STICKERS_CAT_ID, staticSticker);
                break;

            case R.id.LL_Smileys:
                ActiveStore = 4;
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                btn_rotate.setVisibility(View.GONE);
                GenralStickers(MyConst.SMILEYS_CAT_ID, staticStyle);
                break;

            // Adds a new default text sticker at once, then shows the text tools with no tool
            // highlighted.
            case R.id.LL_Text:
                selection(null, null);
                LL_MainMenu.setVisibility(View.GONE);
                textOperations.setVisibility(View.VISIBLE);
                btn_rotate.setVisibility(View.GONE);
                sub_Cat_recyclerView.setVisibility(View.VISIBLE);
                ActiveStore = TEXTCLICK;
                addSticker();
                break;

            case R.id.LL_Typography:
                ActiveStore = 2;
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                btn_rotate.setVisibility(View.GONE);
                GenralStickers(MyConst.TYPOGRAPHY_CAT_ID, staticPattern);
                break;
            case R.id.LL_Vignette:
                // setMax can fire onProgressChanged with the bar's old or clamped position, so
                // sCounter is 0 while it runs and no slider takes that value. setProgress then
                // runs with the slider's own number. setMax comes before setProgress so the new
                // value is not clamped to the old max.
                sCounter = 0;
                editingSeekBar.setMax(75);
                sCounter = 4;
                openSeekbar();
                editingSeekBar.setProgress(PrevVignette);
                txtProgressValue.setText(PrevVignette + "%");
                break;
            case R.id.LL_Brightness:
                // Here openSeekbar runs before setMax. It only changes visibility, so the order
                // against the other sliders makes no difference.
                sCounter = 0;
                openSeekbar();
                editingSeekBar.setMax(100);
                sCounter = 1;
                editingSeekBar.setProgress(PrevBrightness);
                txtProgressValue.setText(PrevBrightness + "%");
                break;
            case R.id.LL_Contrast:
                sCounter = 0;
                editingSeekBar.setMax(100);
                sCounter = 2;
                openSeekbar();
                editingSeekBar.setProgress(PrevContrast);
                txtProgressValue.setText(PrevContrast + "%");
                break;
            case R.id.LL_Saturation:
                sCounter = 0;
                editingSeekBar.setMax(100);
                sCounter = 3;
                openSeekbar();
                editingSeekBar.setProgress(PrevSaturation);
                txtProgressValue.setText(PrevSaturation + "%");
                break;
            case R.id.LL_Sharpness:
                sCounter = 0;
                editingSeekBar.setMax(50);
                sCounter = 5;
                openSeekbar();
                editingSeekBar.setProgress(PrevSharpness);
                txtProgressValue.setText(PrevSharpness + "%");
                break;
            // Moves the open slider back to its starting value. The change fires
            // onProgressChanged, which applies the value and renders again. When the bar already
            // holds that value, no callback runs and nothing needs to change.
            case R.id.seekBarImage:
                if (sCounter == 1) {
                    editingSeekBar.setProgress(50);
                    txtProgressValue.setText("50%");
                } else if (sCounter == 2) {
                    editingSeekBar.setProgress(50);
                    txtProgressValue.setText("50%");
                } else if (sCounter == 3) {
                    editingSeekBar.setProgress(50);
                    txtProgressValue.setText("50%");
                } else if (sCounter == 4) {
                    editingSeekBar.setProgress(75);
                    txtProgressValue.setText("75%");
                } else if (sCounter == 5) {
                    editingSeekBar.setProgress(50);
                    txtProgressValue.setText("50%");
                }
                break;
            // Opens the store for the category of the open panel. With ActiveStore 0 or TEXTCLICK,
            // this button does nothing.
            case R.id.more:
                if (ActiveStore == 1) {
                    Intent ii = new Intent(getApplicationContext(), MyStoreActivity.class);
                    ii.putExtra("Cat_id", MyConst.Filter_Cat_Id);
                    startActivity(ii);
                } else if (ActiveStore == 2) {
                    Intent ii = new Intent(getApplicationContext(), MyStoreActivity.class);
                    ii.putExtra("Cat_id", MyConst.TYPOGRAPHY_CAT_ID);
                    startActivity(ii);
                } else if (ActiveStore == 3) {
                    Intent ii = new Intent(getApplicationContext(), MyStoreActivity.class);
                    ii.putExtra("Cat_id", MyConst.STICKERS_CAT_ID);
                    startActivity(ii);
                } else if (ActiveStore == 4) {
                    Intent ii = new Intent(getApplicationContext(), MyStoreActivity.class);
                    ii.putExtra("Cat_id", MyConst.SMILEYS_CAT_ID);
                    startActivity(ii);
                }
                break;
            case R.id.mainImage:
                // btn_rotate is hidden whenever a sticker panel was opened or any slider has been
                // chosen. Because ActiveStore and sCounter keep their values, this stays true
                // after the user goes back to the main menu.
                if (ActiveStore == 2 || ActiveStore == 3
                        || ActiveStore == 4 || sCounter == 1 || sCounter == 2
                        || sCounter == 3 || sCounter == 4 || sCounter == 5) {
                    btn_rotate.setVisibility(View.GONE);
                } else {
                    btn_rotate.setVisibility(View.VISIBLE);
                }
                //---RemoveLine
                imageContainerLayout.removeAllline();
                textOperations.setVisibility(View.GONE);
                LL_MainMenu.setVisibility(View.VISIBLE);
                listContainerLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_rotate:

                // resetmate shows a reset prompt and calls onReset. onReset puts every slider
                // default back, builds new filters that use those defaults, removes all stickers,
                // returns to the main menu if a sub-panel is open, and decodes the picture again
                // from imagePath.
                MyConst.resetmate(General_Editing_Effect.this, new MyConst.OnResetListner() {

                    @Override
                    public void onReset() {
                        try {
                            PrevBrightness = 50;
                            PrevContrast = 50;
                            PrevSaturation = 50;
                            PrevVignette = 75;
                            PrevSharpness = 50;
                            setFilters();
                            imageContainerLayout.removeAllStickers();
                            if (horizontalScrollView.getVisibility() != View.VISIBLE
                                    || LL_RecycleEffect.getVisibility() == View.VISIBLE
                                    || textOperations.getVisibility() == View.VISIBLE) {
                                horizontalScrollView.setVisibility(View.VISIBLE);
                                seekBarLayout.setVisibility(View.GONE);
                                LL_stickerlin.setVisibility(View.GONE);
                                LL_MainMenu.setVisibility(View.VISIBLE);
                                LL_RecycleEffect.setVisibility(View.GONE);
                                textOperations.setVisibility(View.GONE);
                                listContainerLayout.setVisibility(View.GONE);
                            }
                            mainBitmap = MyConst.getBitmapFromPath(imagePath);
                            mainImage.setImageBitmap(mainBitmap);
                        } catch (Exception e) {
                        }
                    }
                });

                break;

            case R.id.btn_next:
                // One-element arrays let the anonymous task's methods share the captured bitmap
                // and the saved path, since a local variable captured by an inner class cannot be
                // reassigned.
                final Bitmap[] bb = new Bitmap[1];
                final String[] path = new String[1];
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Runs on the UI thread, where the view can be drawn into a bitmap.
                        // Selection lines are removed first so they are not part of the saved
                        // image.
                        imageContainerLayout.removeAllline();
                        imageContainerLayout.setDrawingCacheEnabled(true);
                        imageContainerLayout.getDrawingCache();
                        bb[0] = MyConst.getBitmapFromView(imageContainerLayout);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Only the JPEG encoding and file write run off the UI thread.
                        path[0] = MyConst.saveImageToSD(General_Editing_Effect.this, bb[0], Bitmap.CompressFormat.JPEG);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        AdOptimizationNew av = new AdOptimizationNew();
                        // The next screen opens only when the interstitial fails to load or is
                        // dismissed. onAdsLoaded does nothing, so moving on waits for the user to
                        // close the ad.
                        av.displayFBInterstitialAd(General_Editing_Effect.this, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdsFailedToLoad(int i) {
                                Intent intent = new Intent(General_Editing_Effect.this, save_screen.class);
                                intent.putExtra("imagePath1", path[0]);
                                Log.d("ppppppppppp", "put:---> " + path[0]);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAdsDismissed() {
                                Intent intent = new Intent(General_Editing_Effect.this, save_screen.class);
                                intent.putExtra("imagePath1", path[0]);
                                Log.d("ppppppppppp", "put:---> " + path[0]);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }.execute();

                break;


            case R.id.btn_edit_txt:
                // Opens TextEditActivity with the current text. The edited string comes back
                // through onActivityResult with code TEXT_REQ.
                selection(img_add_text, text_add_txt);
                listContainerLayout.setVisibility(View.GONE);
                Intent intent = new Intent(General_Editing_Effect.this, TextEditActivity.class);
                intent.putExtra("text", textString);
                startActivityForResult(intent, TEXT_REQ);
                store1.setAnimationFromJson(MyConst.readJSONFromAsset(this, "sstore"), "sstore");
                store1.playAnimation();
                break;

            case R.id.btn_textStyle:
                selection(img_txtStyle, text_style_txt);
                listContainerLayout.setVisibility(View.VISIBLE);
                store1.setVisibility(View.VISIBLE);
                more1.setVisibility(View.VISIBLE);
                btnColorPicker.setVisibility(View.GONE);
                txtProgress.setVisibility(View.GONE);
                refreshOpac.setVisibility(View.GONE);
                sub_Cat_recyclerView.setVisibility(View.VISIBLE);
                textOpacitySeekBar.setVisibility(View.GONE);
                // A new adapter is built each time, from the asset fonts in textList plus the
                // downloaded font paths in downloadedTextList. A chosen font comes back through
                // callback.
                textStyleAdapter = new TextStyleAdapter(this, textList, downloadedTextList, this);
                LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                sub_Cat_recyclerView.setLayoutManager(linearLayoutManager4);
                sub_Cat_recyclerView.setAdapter(textStyleAdapter);
                sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                store1.setAnimationFromJson(MyConst.readJSONFromAsset(this, "sstore"), "sstore");
                store1.playAnimation();
                break;

            case R.id.store1:
                // Opens the store on the font category. onResume then calls setAdapterData,
                // because ActiveStore is TEXTCLICK, so downloaded fonts are picked up on return.
                Intent i = new Intent(this, MyStoreActivity.class);
                i.putExtra("Cat_id", MyConst.FONT_STYLE_CAT_ID);
                startActivity(i);
                break;
            case R.id.btn_txt_Color:
                selection(img_txt_color, text_color_txt);
                listContainerLayout.setVisibility(View.VISIBLE);
                store1.setVisibility(View.GONE);
                more1.setVisibility(View.GONE);
                txtProgress.setVisibility(View.GONE);
                btnColorPicker.setVisibility(View.VISIBLE);
                refreshOpac.setVisibility(View.GONE);
                sub_Cat_recyclerView.setVisibility(View.VISIBLE);
                textOpacitySeekBar.setVisibility(View.GONE);

                // A chosen color comes back through setMyColor.
                textColorAdapter = new TextColorAdapter(getApplicationContext(), this);
                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                sub_Cat_recyclerView.setLayoutManager(linearLayoutManager2);
                sub_Cat_recyclerView.setAdapter(textColorAdapter);
                sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case R.id.btn_txt_opac:
                // Shows the opacity slider and its percent label, and hides the font and color
                // lists.
                txtProgress.setVisibility(View.VISIBLE);
                selection(img_txt_opac, text_opac_txt);
                listContainerLayout.setVisibility(View.VISIBLE);
                store1.setVisibility(View.GONE);
                more1.setVisibility(View.GONE);
                btnColorPicker.setVisibility(View.GONE);
                refreshOpac.setVisibility(View.VISIBLE);
                sub_Cat_recyclerView.setVisibility(View.GONE);
                textOpacitySeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.refreshOpacity:
                // Puts the text back to full alpha. It is applied explicitly, since setProgress
                // does not call the listener when the bar is already at 255.
                fontOpacity = 255;
                txtProgress.setText("100%");
                textOpacitySeekBar.setProgress(fontOpacity);
                applyChangesInText(currentTextSticker);
                break;

            case R.id.color_picker:
                //for colorPicker_dialog
                ColorPickerDialogBuilder
                        .with(this)
                        .setTitle("Choose color")
                        .initialColor(currentTextSticker.getColor())
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                textColor = selectedColor;
                                applyChangesInText(currentTextSticker);
                            }

                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
                break;
        }
    }


    /**
     * Puts the four text tool icons and labels back to black, then tints the given pair with
     * colorPrimary. Passing null for either argument leaves all four black. Image tinting needs
     * API 21, hence the annotations.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void selection(ImageView img, TextView text) {
        img_add_text.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.black)));
        img_txtStyle.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.black)));
        img_txt_color.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.black)));
        img_txt_opac.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.black)));
        text_add_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        text_style_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        text_color_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        text_opac_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

        if (img != null && text != null) {
            text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            img.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)));
        }

    }

    /**
     * Creates a text sticker, adds it to the StickerView, makes it currentTextSticker and opens
     * the text tools.
     */
    private void addSticker() {
        imageContainerLayout.removeAllline();
        // A new text sticker starts from default text, black color, full opacity, centered
        // text and the default font. These values overwrite the fields left by the previous
        // sticker.
        textString = "Your Name!";
        fontTypeface = null;
        MyConst.g_fontName = fontName = null;
        textColor = Color.BLACK;
        fontOpacity = 255;
        alignment = Layout.Alignment.ALIGN_CENTER;
        Drawable drawable;
        int h, w;
        // Size estimate: height is 30 px per line plus 50. A single line gets 22 px per character
        // plus 50; for example, "Your Name!" has 10 characters, giving 80 by 270. Several lines
        // use 3.5 px per character plus 50 over the whole text, so "ab\ncd" gives 110 by
        // (int)(5*3.5+50) = 67.
        h = getLineCount(textString) * 30 + 50;
        if (getLineCount(textString) > 1) {
            float length = textString.length();
            w = (int) ((length * 3.5f) + 50);
        } else {
            w = (textString.length()) * 22 + 50;
        }

        TextSticker textSticker = new TextSticker(this);
        textSticker.setWidth(w);
        textSticker.setHeight(h);
        drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background);
        textSticker.setDrawable(drawable);

        textSticker.setText(textString);
        textSticker.setTextAlign(alignment);

        textSticker.setAlpha(fontOpacity);

        textSticker.setTextColor(textColor);


        textSticker.resizeText();

        // This sticker is what the text tools edit until another text sticker is touched.
        imageContainerLayout.addSticker(textSticker);
        currentTextSticker = textSticker;
        manageVisibility(textOperations);
        textStickerArrayList.add(textSticker);
    }

    public int getLineCount(String s) {
        // Counts the pieces between line breaks (CR-LF, LF or CR). String.split drops trailing
        // empty pieces, so "a\n" counts as 1 line, and an empty string also counts as 1.
        return s.split("\r\n|\n|\r").length;
    }


    /**
     * Rebuilds the sticker from the shared fields, using the same size estimate as addSticker, so
     * each edit makes the sticker fit the current text length and line count. Every text edit goes
     * through here: text, font, color and opacity.
     */
    private void applyChangesInText(TextSticker textSticker) {
        int h, w;
        h = getLineCount(textString) * 30 + 50;
        if (getLineCount(textString) > 1) {
            float length = textString.length();
            w = (int) ((length * 3.5f) + 50);
        } else {
            w = (textString.length()) * 22 + 50;
        }
        textSticker.setWidth(w);
        textSticker.setHeight(h);

        Drawable drawable;
        drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background);
        textSticker.setDrawable(drawable);
        textSticker.setText(textString);
        textSticker.setTextAlign(alignment);
        // fontTypeface and fontName hold the sticker's own font: the default for a new one, the
        // touched sticker's, or the one last chosen for it in callback().
        textSticker.setTypeface(fontTypeface, fontName);
        textSticker.setAlpha(fontOpacity);
        textSticker.setTextColor(textColor);
        textSticker.resizeText();
        // Hands the changed sticker back to the StickerView so it is drawn with the new settings.
        imageContainerLayout.replace(textSticker);
    }


    /**
     * Swaps the tool scroll bar for the slider panel. onBackPressed and the reset swap them back.
     */
    private void openSeekbar() {
        horizontalScrollView.setVisibility(View.GONE);
        seekBarLayout.setVisibility(View.VISIBLE);
        btn_rotate.setVisibility(View.GONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed text edit with data is used. A cancelled edit leaves the sticker
        // unchanged.
        if (requestCode == TEXT_REQ && resultCode == RESULT_OK && data != null) {
            store1.setVisibility(View.VISIBLE);
            more1.setVisibility(View.VISIBLE);
            String path = data.getStringExtra("result_string");
            Log.d("qwertyuiop", "path4: " + path);
            textString = path;
            applyChangesInText(currentTextSticker);
        }
    }

    @Override
    public void onBackPressed() {

        imageContainerLayout.removeAllline();
        // In the main menu (scroll bar shown, effect list and text tools hidden), back asks before
        // leaving the screen. From any other panel it returns to the main menu and shows
        // btn_rotate.
        if (horizontalScrollView.getVisibility() == View.VISIBLE
                && LL_RecycleEffect.getVisibility() != View.VISIBLE
                && textOperations.getVisibility() != View.VISIBLE) {
            MyConst.showResetDialog1(General_Editing_Effect.this, new MyConst.OnResetListner() {
                @Override
                public void onReset() {
                    finish();
                }
            });
        } else {
            horizontalScrollView.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
            LL_stickerlin.setVisibility(View.GONE);
            LL_MainMenu.setVisibility(View.VISIBLE);
            LL_RecycleEffect.setVisibility(View.GONE);
            textOperations.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            btn_rotate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the list for the panel last opened, so items downloaded in MyStoreActivity appear on
     * return. With ActiveStore 0 nothing reloads.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();
        if (ActiveStore == TEXTCLICK) {
            setAdapterData();

        } else if (ActiveStore == 1) {
            FilterAdapterCalling();
        } else if (ActiveStore == 2) {
            LL_stickerlin.setVisibility(View.GONE);
            GenralStickers(MyConst.TYPOGRAPHY_CAT_ID, staticPattern);
        } else if (ActiveStore == 3) {
            LL_stickerlin.setVisibility(View.GONE);
            GenralStickers(MyConst.STICKERS_CAT_ID, staticSticker);
        } else if (ActiveStore == 4) {
            LL_stickerlin.setVisibility(View.GONE);
            GenralStickers(MyConst.SMILEYS_CAT_ID, staticStyle);
        }
    }

    /**
     * Scans the filter download folder in the background. Every file in each pack folder goes to
     * acvArr if it ends in .acv and to found otherwise. The adapter is then set on the UI thread
     * from staticFilters and the scanned list.
     */
    @SuppressLint("StaticFieldLeak")
    private void FilterAdapterCalling() {
        new AsyncTask<Void, Void, Void>() {
            // Filled off the UI thread and made FilterList in onPostExecute, so the list a shown
            // adapter reads never changes under it.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String MainPath = MyConst.getSDCardDownloadPath() + MyConst.Filter_Cat_Id + "/";

                    Log.d("Filessss", "Path: " + MainPath);
                    File f = new File(MainPath);
                    File file[] = f.listFiles();

                    Log.d("Filessss", "Size: " + file.length);
                    for (File filess : file) {
                        Log.d("Filessss", "subFile: " + filess.getAbsolutePath());
                        File f1 = new File(filess.getAbsolutePath());
                        File file1[] = f1.listFiles();
                        for (File files : file1) {
                            String extensionn = files.getName().substring(files.getName().lastIndexOf("."));
                            if (extensionn.equalsIgnoreCase(".acv")) {
                                acvArr.add(files.getAbsolutePath());
                                Log.d("Filessss", "finalACV: " + files.getName());
                            } else {
                                found.add(files.getAbsolutePath());
                                Log.d("Filessss", "final: " + files.getName());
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
                FilterList = found;
                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(General_Editing_Effect.this, RecyclerView.HORIZONTAL, false);
                Recycle.setLayoutManager(linearLayoutManager2);
                colorFilterAdepter = new FilterEffectAdepter(General_Editing_Effect.this, staticFilters, FilterList, General_Editing_Effect.this);
                Recycle.setAdapter(colorFilterAdepter);
                // pos is a static field on the adapter class, shared by every instance, and is set
                // to -1 after each new adapter is attached.
                FilterEffectAdepter.pos = -1;
            }
        }.execute();

    }

    @SuppressLint("StaticFieldLeak")
    private void GenralStickers(int CAt_ID_sticker, ArrayList<String> staticArray) {
        new AsyncTask<Void, Void, Void>() {
            // Filled off the UI thread and made PreviewSticker in onPostExecute, as in
            // FilterAdapterCalling.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String MainPath = MyConst.getSDCardDownloadPath() + CAt_ID_sticker + "/";

                    Log.d("Filessss", "Path1: " + MainPath);
                    File f = new File(MainPath);
                    File file[] = f.listFiles();
                    Log.d("Filessss", "Size: " + file.length);
                    for (File filess : file) {
                        Log.d("Filessss", "subFile: " + filess.getAbsolutePath());
                        File f1 = new File(filess.getAbsolutePath());
                        File file1[] = f1.listFiles();
                        for (File files : file1) {
                            if (files.getName().equals("preview.png") || files.getName().equals("preview.jpg")) {
                                found.add(files.getAbsolutePath());
                            } else {
                                Log.d("Filessss", "final: " + files.getName());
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
                PreviewSticker = found;
                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(General_Editing_Effect.this, RecyclerView.HORIZONTAL, false);
                Recycle.setLayoutManager(linearLayoutManager2);
                genralStickerAdepter = new GenralStickerAdepter(General_Editing_Effect.this, staticArray, PreviewSticker, General_Editing_Effect.this);
                Recycle.setAdapter(genralStickerAdepter);
                // Same static pos reset as in FilterAdapterCalling, on GenralStickerAdepter.
                GenralStickerAdepter.pos = -1;
            }
        }.execute();

    }

    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {
        new AsyncTask<Void, Void, Void>() {
            // A fresh list is filled here and made downloadedTextList in onPostExecute, as in
            // FilterAdapterCalling. onPostExecute hands it to the adapter only when a text
            // sticker exists.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Collects .ttf and .otf files from each font pack folder. Null listings from
                    // a missing folder are skipped, so the result is just empty.
                    String MainPath = MyConst.getSDCardDownloadPath() + MyConst.FONT_STYLE_CAT_ID + "/";

                    Log.d("Filessss", "Path: " + MainPath);
                    File f = new File(MainPath);
                    File file[] = f.listFiles();
                    if (file != null) {
                        for (File filess : file) {
                            Log.d("Filessss", "subFile: " + filess.getAbsolutePath());
                            File f1 = new File(filess.getAbsolutePath());
                            File file1[] = f1.listFiles();
                            if (file1 != null) {
                                for (File files : file1) {
                                    String extension = files.getName().substring(files.getName().lastIndexOf("."));
                                    if (extension.equalsIgnoreCase(".ttf") || extension.equalsIgnoreCase(".otf")) {
                                        found.add(files.getAbsolutePath());
                                        Log.d("Filessss", "addedFile: " + files.getAbsolutePath());
                                    }
                                }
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
                downloadedTextList = found;

                if (currentTextSticker != null) {
                    textStyleAdapter = new TextStyleAdapter(General_Editing_Effect.this, textList, downloadedTextList, General_Editing_Effect.this);
                    LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    sub_Cat_recyclerView.setLayoutManager(linearLayoutManager4);
                    sub_Cat_recyclerView.setAdapter(textStyleAdapter);
                    sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Applies a tone curve read from a local file or through MyConst.getFilterFile. It renders on
     * a separate GPUImage, so the adjustment group on gpuImage stays installed. The view shows
     * only the curve applied to mainBitmap. Any failure is printed and leaves the view as it was.
     */
    @Override
    public void setOverLay(String cName, boolean isLocalFile) {
        try {
            InputStream inputStream;
            if (isLocalFile)
                inputStream = new FileInputStream(cName);
            else
                inputStream = MyConst.getFilterFile(General_Editing_Effect.this, cName);

            GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
            toneCurveFilter.setFromCurveFileInputStream(inputStream);
            GPUImage gpuImage = new GPUImage(this);

            gpuImage.setFilter(toneCurveFilter);
            mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("StaticFieldLeak")
    @Override
    public void getStickerCategory(String CategoryName, String Path, boolean isLocalItem) {
        Log.d("rtrtrtrtrtrt", Path);
        LL_stickerlin.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> GenralSticker = new ArrayList<>();
            // Field initializers run when the task object is created, on the calling thread, so
            // the folder listing happens there. Only the filtering runs in doInBackground.
            File directory2 = new File(Path);
            File[] files2 = directory2.listFiles();

            @Override
            protected Void doInBackground(Void... voids) {
                if (files2 != null) {
                    for (File file : files2) {
                        if (!file.getName().equalsIgnoreCase("preview.png")
                                && !file.getName().equalsIgnoreCase("preview.jpg")
                                && !file.getName().equalsIgnoreCase("preview.jpeg")) {
                            GenralSticker.add(file.getAbsolutePath());
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Context context = General_Editing_Effect.this.getApplicationContext();
                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                SubSticker.setLayoutManager(linearLayoutManager2);
                StickerAdapter stickerAdapter = new StickerAdapter(General_Editing_Effect.this, GenralSticker, General_Editing_Effect.this, isLocalItem);
                SubSticker.setAdapter(stickerAdapter);
            }

        }.execute();
    }

    @Override
    public void addSticker(String stickerName, boolean isLocalFile) {
        Bitmap bitmap = null;
        if (isLocalFile) {
            bitmap = BitmapFactory.decodeFile(stickerName);
        } else {
            bitmap = MyConst.getImage(General_Editing_Effect.this, stickerName);
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        DrawableSticker drawableSticker = new DrawableSticker(drawable);
        imageContainerLayout.addSticker(drawableSticker);
        imageContainerLayout.invalidate();
        currentSticker = drawableSticker;
        stickerArr.add(drawableSticker);
    }

    @Override
    public void callback(Typeface typeface, String fontName11) {
        fontTypeface = typeface;
        fontName = fontName11;
        MyConst.g_fontName = fontName11;
        applyChangesInText(currentTextSticker);
        if (textStyleAdapter != null) {
            textStyleAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setMyColor(int mTextcolor) {
        textColor = mTextcolor;
        applyChangesInText(currentTextSticker);
    }

    /**
     * Builds new adjustment filters at neutral settings: contrast 1.0, brightness 0.0, saturation
     * 1.0, sharpen 0.0, and a black vignette centred at (0.5, 0.5). It chains them in a group on
     * gpuImage in the order contrast, brightness, saturation, vignette, sharpen. The stored Prev
     * values are then applied, so a rebuild keeps the slider state; the reset sets those values to
     * defaults before calling this.
     */
    private void setFilters() {
        contrastFilter = new GPUImageContrastFilter(1.0f);
        mContrastFilterAdjuster = new ImageFilter.FilterAdjuster(contrastFilter);

        brightnessFilter = new GPUImageBrightnessFilter(0.0f);
        mBrightnessFilterAdjuster = new ImageFilter.FilterAdjuster(brightnessFilter);

        saturationFilter = new GPUImageSaturationFilter(1.0f);
        mSaturationFilterAdjuster = new ImageFilter.FilterAdjuster(saturationFilter);

        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0, 1);
        mVignetteFilterAdjuster = new ImageFilter.FilterAdjuster(vignetteFilter);

        sharpnessFilter = new GPUImageSharpenFilter(0.0f);
        mSharpnessFilterAdjuster = new ImageFilter.FilterAdjuster(sharpnessFilter);

        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(vignetteFilter);
        filterGroup.addFilter(sharpnessFilter);

        filterGroup.addFilter(blendFilter);
        gpuImage.setFilter(filterGroup);

        // The adjusters were just created, so these null checks always pass here. Each adjuster
        // receives the raw slider value, as in onProgressChanged.
        if (mContrastFilterAdjuster != null) {
            mContrastFilterAdjuster.adjust(PrevContrast);
        }
        if (mSaturationFilterAdjuster != null) {
            mSaturationFilterAdjuster.adjust(PrevSaturation);
        }
        if (mVignetteFilterAdjuster != null) {
            mVignetteFilterAdjuster.adjust(PrevVignette);
        }
        if (mBrightnessFilterAdjuster != null) {
            mBrightnessFilterAdjuster.adjust(PrevBrightness);
        }
        if (mSharpnessFilterAdjuster != null) {
            mSharpnessFilterAdjuster.adjust(PrevSharpness);
        }
    }

}
