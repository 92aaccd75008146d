/*
 * Home screen that sends each editing entry through a gallery pick, then a crop, then the matching
 * editor. An entry click stores its choice in COUNTER, asks for storage permissions if they are
 * missing, and opens the gallery. onActivityResult turns the picked URI into a file path and
 * starts CropActivity. When the crop returns, handelcroped opens the editor chosen by COUNTER with
 * the cropped path. Meanwhile a Timer advances the banner pager through a main-thread Handler, a
 * loaded native ad hides that banner, and two entries show an interstitial ad before their screen.
 * Back shows a rating dialog until a rating has been submitted; after that it exits.
 */
package com.renvolix.drawingsketch;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.hsalf.smilerating.SmileRating;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout LL_brush, LL_art, LL_blend, LL_shape, LL_Mywork, LL_Rateus, LL_ad, LL_more, LL_moreapp,
            LL_policy;
    /**
     * Banner pager driven by Timer_slider. It is hidden once the native ad has loaded.
     */
    ViewPager v_flip;
    /**
     * Index of the next banner page. It wraps from 3 to 0, so only pages 0 to 2 are shown.
     */
    int currentPage = 0;
    Timer timer;
    final long DELAY_MS = 1000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    SpringDotsIndicator dotsadd;
    private slider_adepter slider_adepter;
    /**
     * Store listing opened by both the more-apps entry and the ad entry.
     */
    static String MORE_APPS = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    /**
     * This code and CROP_REQUEST let onActivityResult tell the gallery result from the crop
     * result.
     */
    int PICK_IMAGE_REQUEST = 10;
    int CROP_REQUEST = 11;
    /**
     * Matched in onRequestPermissionsResult to recognise the storage request.
     */
    public static final int RequestPermissionCode = 7;
    /**
     * -1 means no entry has been chosen yet; 0 is brush, 1 art, 2 blend and 3 shape. It is read
     * again after the gallery and crop results return, so each entry sets it before picking, and
     * it is kept in the saved state for when this screen is recreated meanwhile.
     */
    int COUNTER = -1;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // COUNTER is restored first, so a crop result that arrives after recreation still reaches
        // the chosen editor.
        if (savedInstanceState != null)
            COUNTER = savedInstanceState.getInt("COUNTER", -1);

        // findViews must run before Timer_slider and the native ad call, since both use views it
        // looks up.
        findViews();

        Timer_slider();

        AppPrefs objPref = new AppPrefs(MainActivity.this);

        // When the flag is set, CopyZipService is started and the flag is cleared, so later
        // launches skip this.
        if (objPref.getIsSplashVisible()) {
            Intent intent = new Intent(MainActivity.this, CopyZipService.class);
            startService(intent);
            objPref.setIsSplashVisible(false);

        }
        // The ad is shown in nativead; once it loads, the banner slider is hidden.
        new AdOptimizationNew().displayFBNative(this, nativead, new AdOptimizationNew.OnAdsListner() {
            @Override
            public void onAdsLoaded(Ad ad) {
                v_flip.setVisibility(View.GONE);
            }

            @Override
            public void onAdsFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdsDismissed() {

            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back.
        outState.putInt("COUNTER", COUNTER);
    }

    @Override
    protected void onDestroy() {
        // The slider's timer thread ends with the screen.
        timer.cancel();
        super.onDestroy();
    }

    RelativeLayout nativead;

    private void Timer_slider() {
        try {
            // The Handler is created on the main thread, so Update runs there. The Timer thread
            // only posts to it, because views must be changed on the main thread.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // The wrap happens before use, and the post-increment shows currentPage and
                    // then advances it. Example: after page 2 is shown the counter is 3, so the
                    // next tick resets it to 0 and shows page 0.
                    if (currentPage == 3) {
                        currentPage = 0;
                    }
                    v_flip.setCurrentItem(currentPage++, true);
                }
            };


            timer = new Timer(); // This will create a new Thread
            // The first tick comes after DELAY_MS (1 s), then one follows every PERIOD_MS (3 s)
            // until onDestroy cancels the timer.
            timer.schedule(new TimerTask() { // task to be scheduled

                @Override
                public void run() {
                    handler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);
        } catch (Exception e) {
            Log.e("error-->", e.toString());

        }
    }

    /**
     * Routes every entry view to this activity's onClick and connects the slider adapter and its
     * dot indicator to v_flip. LL_more is bound to the view R.id.LL_moreapp.
     */
    private void findViews() {
        LL_brush = findViewById(R.id.LL_brush);
        LL_art = findViewById(R.id.LL_art);
        LL_blend = findViewById(R.id.LL_blend);
        LL_shape = findViewById(R.id.LL_shape);
        LL_Mywork = findViewById(R.id.LL_Mywork);
        LL_Rateus = findViewById(R.id.LL_Rateus);
        LL_more = findViewById(R.id.LL_moreapp);
        LL_ad = findViewById(R.id.LL_ad);
        LL_policy = findViewById(R.id.LL_policy);
        nativead = findViewById(R.id.nativead);

        LL_brush.setOnClickListener(this);
        LL_art.setOnClickListener(this);
        LL_blend.setOnClickListener(this);
        LL_shape.setOnClickListener(this);
        LL_Mywork.setOnClickListener(this);
        LL_Rateus.setOnClickListener(this);
        LL_more.setOnClickListener(this);
        LL_ad.setOnClickListener(this);
        LL_policy.setOnClickListener(this);

        v_flip = findViewById(R.id.v_flip);
        dotsadd = findViewById(R.id.dotsadd);
        slider_adepter = new slider_adepter(this);
        v_flip.setAdapter(slider_adepter);
        dotsadd.setViewPager(v_flip);
    }


    private void pickImageFromGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result arrives in onActivityResult under PICK_IMAGE_REQUEST.
        startActivityForResult(pickPhoto, PICK_IMAGE_REQUEST);
    }

    private void startCropActivity(String imgPath) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("picturePath", imgPath);

        Log.d("qwertyuiop", "path2: " + imgPath);
        // Only the shape entry (COUNTER 3) passes "Yes" as the shape extra to CropActivity; every
        // other entry passes "No".
        if (COUNTER == 3) {
            intent.putExtra("shape", "Yes");
        } else {
            intent.putExtra("shape", "No");
        }
        startActivityForResult(intent, CROP_REQUEST);
    }


    @Override
    public void onClick(View v) {

        // Each editor entry sets COUNTER before picking, so the later gallery and crop results go
        // to the right editor.
        switch (v.getId()) {
            case R.id.LL_policy:
                // The policy screen opens only in the fail and dismiss callbacks, and this screen
                // is finished in both.
                new AdOptimizationNew().displayFBInterstitialAd(this, new AdOptimizationNew.OnAdsListner() {
                    @Override
                    public void onAdsLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdsFailedToLoad(int errorCode) {
                        Intent intennt = new Intent(MainActivity.this, privacy_policy.class);
                        startActivity(intennt);
                        finish();
                    }

                    @Override
                    public void onAdsDismissed() {
                        Intent intennt = new Intent(MainActivity.this, privacy_policy.class);
                        startActivity(intennt);
                        finish();

                    }
                });
                break;
            case R.id.LL_brush:
                COUNTER = 0;
                // Without permission a request is made instead. If it is granted,
                // onRequestPermissionsResult opens the gallery, and COUNTER is already set for the
                // rest of the flow.
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }
                break;
            case R.id.LL_art:
                COUNTER = 1;
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }

                break;

            case R.id.LL_blend:
                COUNTER = 2;
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }
                break;
            case R.id.LL_shape:
                COUNTER = 3;
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }

                break;

            case R.id.LL_Mywork:

                // One interstitial call is tried first; if it fails, the other ad call is tried.
                // my_work opens after whichever ad is dismissed, or once both have failed.
                new AdOptimizationNew().displayAMInterstitialAd(this, new AdOptimizationNew.OnAdsListner() {
                    @Override
                    public void onAdsLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdsFailedToLoad(int errorCode) {
                        new AdOptimizationNew().displayFBInterstitialAd(MainActivity.this, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdsFailedToLoad(int errorCode) {
                                Intent intent = new Intent(getApplicationContext(), my_work.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdsDismissed() {
                                Intent intent = new Intent(getApplicationContext(), my_work.class);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onAdsDismissed() {
                        Intent intent = new Intent(getApplicationContext(), my_work.class);
                        startActivity(intent);
                    }
                });
                break;

            case R.id.LL_Rateus:
                Intent i1 = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + "com.renvolix.drawingsketch"));
                // Opens the app's store page. Request code 153 is not handled in onActivityResult,
                // so its result is ignored.
                startActivityForResult(i1, 153);
                break;

            case R.id.LL_moreapp:
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS));
                startActivity(browseIntent);
                break;

            case R.id.LL_ad:
                // Opens the same listing as the more-apps entry.
                Intent browseIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS));
                startActivity(browseIntent1);

                break;

        }
    }

    private void RequestMultiplePermission() {

        // Both permissions go in one request, and the result array keeps this order.
        ActivityCompat.requestPermissions(MainActivity.this, new String[]
                {
                        READ_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE
                }, RequestPermissionCode);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // grantResults is empty when the request was interrupted. Otherwise index 0 is
                // read and index 1 is write. The gallery opens only when both are granted, and a
                // denial does nothing.
                if (grantResults.length > 0) {
                    boolean ReadStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WriteStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (ReadStorage && WriteStorage) {
                        pickImageFromGallery();
                    }
                }

                break;
        }
    }


    /**
     * True only when both storage permissions are already held.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                READ_EXTERNAL_STORAGE);

        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);

        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or empty results match neither branch and are ignored.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            // Get the path from the Uri

            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // For media-store images the DATA column holds a file path, which CropActivity takes
            // as picturePath.
            Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
            // A provider may answer with no cursor, no row or no file path column, and then there
            // is no file to crop.
            if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
                if (cursor != null)
                    cursor.close();
                Toast.makeText(this, "The picked image can't be opened", Toast.LENGTH_SHORT).show();
                return;
            }
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

            final String imgPath = cursor.getString(columnIndex);
            cursor.close();
            Log.d("qwertyuiop", "path: " + imgPath);
            startCropActivity(imgPath);
        } else if (requestCode == CROP_REQUEST && resultCode == RESULT_OK && data != null) {
            // CropActivity returns the cropped file's path under result_path.
            String avatar_path = data.getStringExtra("result_path");
            handelcroped(avatar_path);
        }
    }

    /**
     * COUNTER values 0 to 3 open brush, art, blend or shape, each given the path as CropImg. -1 or
     * any other value opens nothing.
     */
    private void handelcroped(String selectedImgPath) {
        switch (COUNTER) {
            case 0:
                Intent intent1 = new Intent(getApplicationContext(), brush_new.class);
                intent1.putExtra("CropImg", selectedImgPath);
                startActivity(intent1);
                break;
            case 1:
                Intent intent2 = new Intent(getApplicationContext(), Sketch_Art.class);
                intent2.putExtra("CropImg", selectedImgPath);
                startActivity(intent2);
                break;
            case 2:
                Intent intent3 = new Intent(getApplicationContext(), BlendEffect.class);
                intent3.putExtra("CropImg", selectedImgPath);
                startActivity(intent3);
                break;
            case 3:
                Intent intent4 = new Intent(getApplicationContext(), Shape_Sketch.class);
                intent4.putExtra("CropImg", selectedImgPath);
                startActivity(intent4);
                break;
        }

    }

    /**
     * Back never closes the screen directly; showRatingDialog decides. Any exception it throws is
     * swallowed, and back then does nothing.
     */
    public void onBackPressed() {
        try {
            showRatingDialog();
        } catch (Exception e) {

        }
    }

    public void showRatingDialog() {
        final AppPrefs objPref = new AppPrefs(this);

        // The dialog shows until the user has submitted a rating. After that, back exits directly.
        if (!objPref.getAlreadyRateApp()) {

            final Dialog alertDialogBuilder = new Dialog(this);
            // The window background is set so the dialog shows round_corner_bg behind its content.
            alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);

            alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialogBuilder.setContentView(R.layout.rating_dialog);
            TextView btn_feedback = alertDialogBuilder.findViewById(R.id.btn_feedback);
            TextView submittButton = alertDialogBuilder.findViewById(R.id.btnsubmit);
            ImageView cancelBackButton = alertDialogBuilder.findViewById(R.id.btncancel);
            SmileRating ratingbar = alertDialogBuilder.findViewById(R.id.ratingbar);

            btn_feedback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialogBuilder.dismiss();
                    MyConst.sendFeedback(MainActivity.this);
                }
            });
            submittButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag is saved once a rating is given. At 0 the dialog stays open with a
                    // toast and asks again later.
                    if (ratingbar.getRating() > 0)
                        objPref.setAlreadyRateApp(true);
                    // Example: a rating of 4 is saved, relaunches MainActivity, closes the dialog
                    // and opens rating through MyConst.rateApp. A rating of 2 is saved and only
                    // closes the dialog.
                    if (ratingbar.getRating() > 3) {
                        Intent i = new Intent(MainActivity.this.getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        alertDialogBuilder.dismiss();
                        MyConst.rateApp(MainActivity.this);
                    } else {

                        if (ratingbar.getRating() == 0) {

                            Toast.makeText(MainActivity.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                        } else {
                            alertDialogBuilder.dismiss();

                        }
                    }

                }
            });

            // Closing exits the app without saving a rating, so the dialog appears again on a
            // later back press.
            cancelBackButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialogBuilder.dismiss();
                    finish();
                    MainActivity.this.finishAffinity();

                }
            });

            // Not cancellable, so back or a tap outside can't dismiss it; only its own buttons
            // close it.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        } else {
            // finishAffinity also finishes the activities below this one in the same task.
            finish();
            MainActivity.this.finishAffinity();
        }

    }
}
