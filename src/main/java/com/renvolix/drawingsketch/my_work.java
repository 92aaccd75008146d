/*
 * Lists the saved pictures in a two-column grid. onCreate reads the gallery folder into the static
 * arListGallery as file URI strings, and MyworkAdepter binds that list, loading each image with
 * Glide. Tapping a picture opens MyWorkSubScreen with its position and the whole list. Delete asks
 * through a dialog, removes the file and its list entry and rescans the folder, and share sends
 * the file through FileProvider. Home and Back both go to MainActivity; onResume only redraws the
 * grid from the list.
 */
package com.renvolix.drawingsketch;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class my_work extends AppCompatActivity implements View.OnClickListener {

    MyworkAdepter myworkAdepter;
    /**
     * Static list of file URI strings, rebuilt in each onCreate; the adapter reads it by position,
     * and the whole list is passed to the detail screen.
     */
    public static ArrayList<String> arListGallery;
    RelativeLayout nodata;
    ImageView imgButtonImage, btn_home;
    RecyclerView recycle;
    LinearLayout LL_Recycle;
    RelativeLayout bannerAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        findcontrols();
        arListGallery = new ArrayList<>();

        //read files in the gallery directory
        String path = Environment.getExternalStorageDirectory().toString() + MyConst.getSaveImagePathGallery(this);
        File directory = new File(path);
        File[] files = directory.listFiles();


        try {
            if (files.length > 0) {
                // Files are added in the order listFiles returns them, which Java leaves
                // unspecified.
                for (int i = 0; i < files.length; i++) {
                    SimpleDateFormat simpleDateFormat;
                    simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
                            Locale.US);
                    String lastModDate = simpleDateFormat.format(new Date(files[i].lastModified()));
                    ImageDetails objGalleryItem = new ImageDetails();
                    objGalleryItem.ImageName = files[i].getName();
                    objGalleryItem.uri = Uri.fromFile(files[i]);
                    arListGallery.add(objGalleryItem.uri.toString());

                }
            } else {
                // An existing but empty folder shows the no-data view and hides the grid.
                nodata.setVisibility(View.VISIBLE);
                LL_Recycle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            nodata.setVisibility(View.VISIBLE);
            LL_Recycle.setVisibility(View.GONE);
        }

        AdOptimizationNew adOptimization = new AdOptimizationNew();
        adOptimization.displayFBBanner(this, bannerAd);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recycle.setLayoutManager(gridLayoutManager);
        myworkAdepter = new MyworkAdepter();
        recycle.setAdapter(myworkAdepter);


    }


    public void findcontrols() {
        // imgButtonImage and btn_home both refer to the btn_home view, so the second
        // setOnClickListener below sets the same listener again.
        imgButtonImage = findViewById(R.id.btn_home);
        recycle = findViewById(R.id.recycle);
        nodata = findViewById(R.id.nodata);

        LL_Recycle = findViewById(R.id.LL_Recycle);
        bannerAd = findViewById(R.id.bannerAd);
        btn_home = findViewById(R.id.btn_home);

        imgButtonImage.setOnClickListener(this);
        btn_home.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_home) {
            // finishAffinity closes this screen and those below it in the task, so Back from the
            // home screen does not return through them.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            finishAffinity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks the media scanner to index this fixed folder; the callback only logs the result.
        String[] paths = new String[]{Environment.getExternalStorageDirectory().toString() + "/PIC11" + "/Gallery/"};

        MediaScannerConnection.scanFile(this, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });

        // The folder is not re-read here; the grid is redrawn from whatever arListGallery holds.
        myworkAdepter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the home screen rather than the previous one.
        Intent in = new Intent(my_work.this, MainActivity.class);
        startActivity(in);
        finish();
    }


    /**
     * Binds arListGallery to grid rows and handles each row's open, delete and share taps.
     */
    private class MyworkAdepter extends RecyclerView.Adapter<MyworkAdepter.MyViewHolder> {


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mywork_row_layout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            // Glide loads straight from the stored URI string.
            Glide.with(my_work.this).load(arListGallery.get(position)).into(holder.Gallery_Img);

            holder.Gallery_Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getApplicationContext(), MyWorkSubScreen.class);
                    // position is captured when the row is bound; notifyDataSetChanged after a
                    // delete rebinds every row, so later taps get current positions.
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("Array", arListGallery);
                    startActivity(intent);
                }
            });


            holder.Img_Delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    // A new dialog is built on each delete tap, with a native ad loaded into its
                    // container.
                    final Dialog dialog = new Dialog(my_work.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
                    dialog.setContentView(R.layout.dialog_delete);
                    AVLoadingIndicatorView aVLoadingIndicatorView = dialog.findViewById(R.id.aVLoadingIndicatorView_reset);
                    TextView txtad_back = dialog.findViewById(R.id.txtad_back_reset);
                    LinearLayout btnNo = dialog.findViewById(R.id.btnNo);
                    LinearLayout btnYes = dialog.findViewById(R.id.btnYes);
                    RelativeLayout adContainerView = dialog.findViewById(R.id.adContainerView);
                    LinearLayout txt = dialog.findViewById(R.id.text);

                    AdOptimizationNew aOpt = new AdOptimizationNew();
                    aOpt.displayFBNative(my_work.this, adContainerView, new AdOptimizationNew.OnAdsListner() {
                        @Override
                        public void onAdsLoaded(Ad ad) {
                            // A loaded ad takes the place of the text block.
                            txt.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdsFailedToLoad(int adError) {
                        }

                        @Override
                        public void onAdsDismissed() {
                        }
                    });


                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            dialog.cancel();
                        }
                    });
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stored file URI is turned back into a path. The list entry is
                            // removed even if the file is already gone.
                            File fDelete = new File(Uri.parse(arListGallery.get(position)).getPath());
                            if (fDelete.exists()) {
                                fDelete.delete();
                                // Rescans the folder so the media index drops the deleted file.
                                MediaScannerConnection.scanFile(my_work.this, new String[]{Environment.getExternalStorageDirectory().toString() + MyConst.getSaveImagePathGallery(my_work.this)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("ExternalStorage", "Scanned " + path + ":");
                                        Log.i("ExternalStorage", "-> uri=" + uri);
                                    }
                                });
                            }

                            // Removal by index shifts later entries down by one; when the list is
                            // left empty, the no-data view replaces the grid.
                            arListGallery.remove(position);
                            if (arListGallery.size() < 1) {
                                nodata.setVisibility(View.VISIBLE);
                                LL_Recycle.setVisibility(View.GONE);
                            }
                            notifyDataSetChanged();
                            dialog.dismiss();

                        }
                    });
                    // Not cancelable, so only the No or Yes button closes it.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });

            holder.Img_Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null package leaves the share open to any app that accepts it.
                    ShareImage(Uri.parse(arListGallery.get(position)).getPath(), null);
                }

            });


        }


        /**
         * Builds a content URI with the package name as FileProvider authority and grants read
         * access to it, so the receiving app can open the file. The text extra carries the app's
         * store page built from the package name.
         */
        private void ShareImage(String uri, String pmkg) {
            File file = new File(uri);
            Uri outputFileUri = FileProvider.getUriForFile(my_work.this, getPackageName(), file);
            Intent shareIntent = ShareCompat.IntentBuilder.from(my_work.this)
                    .setStream(outputFileUri)
                    .getIntent().setPackage(pmkg).putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName())
                    .setAction(Intent.ACTION_SEND)
                    .setDataAndType(outputFileUri, "*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(shareIntent);
        }


        @Override
        public int getItemCount() {
            // The grid row count follows the static list directly.
            return arListGallery.size();
        }


        /**
         * Holds the image, share and delete views of one grid row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView Gallery_Img, Img_Share, Img_Delete;
            RelativeLayout nativeAdBanner;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                Gallery_Img = itemView.findViewById(R.id.Gallery_Img);
                Img_Share = itemView.findViewById(R.id.Img_Share);
                Img_Delete = itemView.findViewById(R.id.Img_Delete);
                nativeAdBanner = itemView.findViewById(R.id.nativeAdBanner);

            }
        }


    }


    /**
     * Holds one file's URI and name; onCreate fills one per file, but only the URI string is put
     * into arListGallery.
     */
    public static class ImageDetails {
        Uri uri;
        String ImageName;
    }

}
