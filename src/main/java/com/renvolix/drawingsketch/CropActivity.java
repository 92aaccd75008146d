/*
 * Lets the user crop an image. onCreate loads the picture path from the intent extras into a
 * CropImageView with Glide, and a "shape" extra of "Yes" switches to a second tab bar with square
 * mode preselected. One click listener serves every button: each ratio button sets a crop mode,
 * and selection() repaints the button row so only the active one looks chosen. Done crops and
 * saves the bitmap, shows an interstitial ad, and returns the saved path as the activity result
 * once the ad ends or fails. The gallery button can replace the image through onActivityResult.
 */
package com.renvolix.drawingsketch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.IOException;

public class CropActivity extends AppCompatActivity {

    /**
     * Ratio buttons from both tab bars. findView fills these and selection() repaints all ten, so
     * a new ratio button needs adding here, in findView, in bindViews and in selection.
     */
    Button buttonFitImage, button1_1, button3_4, button4_3, button9_16, button16_9;
    Button buttonCustom, buttonFree, button1_11, button3_41;

    /**
     * Last image decoded from a gallery pick. Being static, it outlives this activity and other
     * classes can read it.
     */
    public static Bitmap bitmap;
    HorizontalScrollView tab_bar1, tab_bar;
    CropImageView cropImageView;
    Bundle extras;
    /**
     * shape comes from the "shape" extra, and only the exact text "Yes" chooses the square setup.
     */
    String shape, galary;

    /**
     * Request code for the gallery pick started in pickImageFromGallery.
     */
    int PICK_IMAGE_REQUEST = 10;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_crop);

        // Null when the starting intent has no extras; then no image is loaded and shape stays
        // null.
        extras = getIntent().getExtras();


        // bindViews must run before any use of cropImageView, and findView must run before
        // selection(), which touches every button field; both precede the mode setup below.
        bindViews();
        findView();

        if (extras != null) {
            String picPath = extras.getString("picturePath");
            // Glide loads the path asynchronously, so the image may appear after onCreate has
            // returned.
            Glide.with(this).load(picPath).into(cropImageView);
            shape = extras.getString("shape");
        }


        // With shape null (no extras or no "shape" key), shape.equals throws a
        // NullPointerException that the empty catch swallows, so this block changes nothing. The
        // version check below then covers that case through "Yes".equals, which accepts null.
        try {
            if (shape.equals("Yes")) {

                // Square mode swaps the main ratio bar for tab_bar1 and highlights button1_11 with
                // square cropping.
                tab_bar.setVisibility(View.GONE);
                tab_bar1.setVisibility(View.VISIBLE);
                selection(button1_11);
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

            } else {

                tab_bar.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {

        }


        // On Lollipop and later, a non-"Yes" shape, a missing one included, also preselects Free
        // mode; the "Yes" branch repeats the square setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            if ("Yes".equals(shape)) {

                tab_bar.setVisibility(View.GONE);
                tab_bar1.setVisibility(View.VISIBLE);
                selection(button1_11);
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            } else {
                selection(buttonFree);
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
            }


        }


    }

    /**
     * Caches the buttons and both tab bars in fields. bindViews looks up the same ids again only
     * to attach listeners, so both lists must stay in step with the layout.
     */
    private void findView() {
        buttonFitImage = findViewById(R.id.buttonFitImage);
        button1_1 = findViewById(R.id.button1_1);
        button3_4 = findViewById(R.id.button3_4);
        button4_3 = findViewById(R.id.button4_3);
        button9_16 = findViewById(R.id.button9_16);
        button16_9 = findViewById(R.id.button16_9);
        buttonFree = findViewById(R.id.buttonFree);
        buttonCustom = findViewById(R.id.buttonCustom);
        tab_bar1 = findViewById(R.id.tab_bar1);
        tab_bar = findViewById(R.id.tab_bar);
        button1_11 = findViewById(R.id.button1_11);
        button3_41 = findViewById(R.id.button3_41);


    }

    /**
     * Attaches the one shared btnListener to every clickable control, including Done, rotate and
     * pick, which have no fields. cropImageView is assigned here, before onCreate configures it.
     */
    private void bindViews() {
        cropImageView = findViewById(R.id.cropImageView);
        findViewById(R.id.buttonDone).setOnClickListener(btnListener);
        findViewById(R.id.buttonFitImage).setOnClickListener(btnListener);
        findViewById(R.id.button1_1).setOnClickListener(btnListener);
        findViewById(R.id.button3_4).setOnClickListener(btnListener);
        findViewById(R.id.button4_3).setOnClickListener(btnListener);
        findViewById(R.id.button9_16).setOnClickListener(btnListener);
        findViewById(R.id.button16_9).setOnClickListener(btnListener);
        findViewById(R.id.buttonFree).setOnClickListener(btnListener);
        findViewById(R.id.buttonPickImage).setOnClickListener(btnListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(btnListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(btnListener);
        findViewById(R.id.buttonCustom).setOnClickListener(btnListener);
        findViewById(R.id.button1_11).setOnClickListener(btnListener);
        findViewById(R.id.button3_41).setOnClickListener(btnListener);
    }

    /**
     * Paints all ten ratio buttons dull with black text, then gives the chosen one colorPrimary
     * with white text, so one button appears active. Done, rotate and pick are not in this list
     * and keep their look.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void selection(Button button) {
        buttonFitImage.setBackgroundColor(getResources().getColor(R.color.dull));
        button1_1.setBackgroundColor(getResources().getColor(R.color.dull));
        button3_4.setBackgroundColor(getResources().getColor(R.color.dull));
        button4_3.setBackgroundColor(getResources().getColor(R.color.dull));
        button9_16.setBackgroundColor(getResources().getColor(R.color.dull));
        button16_9.setBackgroundColor(getResources().getColor(R.color.dull));
        buttonFree.setBackgroundColor(getResources().getColor(R.color.dull));
        buttonCustom.setBackgroundColor(getResources().getColor(R.color.dull));
        button1_11.setBackgroundColor(getResources().getColor(R.color.dull));
        button3_41.setBackgroundColor(getResources().getColor(R.color.dull));

        buttonFitImage.setTextColor(Color.parseColor("#000000"));
        button1_1.setTextColor(Color.parseColor("#000000"));
        button3_4.setTextColor(Color.parseColor("#000000"));
        button4_3.setTextColor(Color.parseColor("#000000"));
        button9_16.setTextColor(Color.parseColor("#000000"));
        button16_9.setTextColor(Color.parseColor("#000000"));
        buttonFree.setTextColor(Color.parseColor("#000000"));
        buttonCustom.setTextColor(Color.parseColor("#000000"));
        button1_11.setTextColor(Color.parseColor("#000000"));
        button3_41.setTextColor(Color.parseColor("#000000"));
        button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        button.setTextColor(Color.parseColor("#ffffff"));

    }


    /**
     * Dispatches on view id. Each ratio case pairs a highlight with a crop mode, while rotate and
     * pick leave the highlight as it is. button1_11 and button1_1 both give SQUARE, and button3_41
     * and button3_4 both give RATIO_3_4, so the two bars share modes.
     */
    private final View.OnClickListener btnListener = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button1_11:
                    selection(button1_11);
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.button1_1:
                    selection(button1_1);
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.button3_4:
                    selection(button3_4);
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.button4_3:
                    selection(button4_3);
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.button9_16:
                    selection(button9_16);
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.button16_9:
                    selection(button16_9);
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case R.id.button3_41:
                    selection(button3_41);
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.buttonCustom:
                    selection(buttonCustom);
                    // Custom mode is a fixed 7:5 ratio.
                    cropImageView.setCustomRatio(7, 5);
                    break;
                case R.id.buttonFree:
                    selection(buttonFree);
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    break;

                case R.id.buttonFitImage:
                    selection(buttonFitImage);
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    cropImageView.getActualCropRect();
                    break;


                case R.id.buttonRotateLeft:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case R.id.buttonPickImage:
                    pickImageFromGallery();
                    break;
                case R.id.buttonDone:
                    // The crop is taken and saved before the ad, so the path is ready in whichever
                    // callback ends the flow. The activity finishes with a result only once the ad
                    // is dismissed or both ad networks fail; onAdsLoaded does nothing.
                    final String imagePath = MyConst.saveToInternalStorage(cropImageView.getCroppedBitmap(), getApplicationContext());
                    new AdOptimizationNew().displayAMInterstitialAd(CropActivity.this, new AdOptimizationNew.OnAdsListner() {
                        @Override
                        public void onAdsLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdsDismissed() {
                            String path = imagePath;
                            Log.d("qwertyuiop", "path6: " + imagePath);
                            Intent intent = new Intent();
                            intent.putExtra("result_path", path);
                            // -1 equals Activity.RESULT_OK; the caller reads the saved file's path
                            // from the "result_path" extra.
                            setResult(-1, intent);
                            finish();
                        }

                        @Override
                        public void onAdsFailedToLoad(int e) {

                            // Fall back to the Facebook interstitial when the AdMob one fails
                            new AdOptimizationNew().displayFBInterstitialAd(CropActivity.this, new AdOptimizationNew.OnAdsListner() {
                                @Override
                                public void onAdsLoaded(Ad ad) {

                                }

                                @Override
                                public void onAdsDismissed() {
                                    String path = imagePath;
                                    Log.d("qwertyuiop", "path6: " + imagePath);
                                    Intent intent = new Intent();
                                    intent.putExtra("result_path", path);
                                    setResult(-1, intent);
                                    finish();

                                }

                                @Override
                                public void onAdsFailedToLoad(int e) {
                                    // With both ads failed, the result is still returned, so ad
                                    // failures do not hold back the crop.
                                    String path = imagePath;
                                    Log.d("qwertyuiop", "path6: " + imagePath);
                                    Intent intent = new Intent();
                                    intent.putExtra("result_path", path);
                                    setResult(-1, intent);
                                    finish();
                                }
                            });


                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the system picker on external image media; the chosen image arrives in
     * onActivityResult.
     */
    public void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picking was cancelled
        if (data == null) {
            return;
        }

        // getData gives the content Uri of the picked image. The bitmap is decoded at full size,
        // kept in the static field, and replaces the cropper's image. If the Uri cannot be read,
        // only the stack trace is printed and the current image stays.
        Uri uri = data.getData();
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

            cropImageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
