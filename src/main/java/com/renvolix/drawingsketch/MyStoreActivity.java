/*
 * Shows a store screen that lists downloadable content for one category, chosen by the "Cat_id"
 * intent extra. onCreate reads the category. If a connection exists, Call_sticker_api posts a
 * request. LightLeakDownload parses the response with Gson into the response field for that
 * category and turns each item into a preview image URL in previewPath. PreviewAdapter shows these
 * previews in a three-column grid and marks items whose file already exists under the download
 * folder. On a tap it resolves the item's zip address and hands it to
 * DownloadStickersFromServerAsync inside a progress dialog. catId, the parsed response fields and
 * previewPath are shared by all three stages, and an item's index in previewPath must match its
 * index in the parsed list.
 */
package com.renvolix.drawingsketch;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dd.processbutton.iml.ActionProcessButton;
import com.facebook.ads.Ad;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MyStoreActivity extends AppCompatActivity {

    /**
     * A new client replaces this one for each request, and the previous one is asked to cancel
     * first.
     */
    AsyncHttpClient asyncHttpClient;
    RelativeLayout bannerAd;
    RecyclerView recyclerView;
    ProgressBar progress;
    /**
     * For a given catId only one of these four parsed responses is filled. The Bokeh type also
     * serves the colour filter and NATURAL_SUBCAT_ID categories, and StickerWebResponse serves
     * typography, stickers, smileys, fonts, backgrounds and gradients.
     */
    BokehWebResponse bokehWebResponse;
    FrameWebResponse frameWebResponse;
    FilterWeb_Response filterWeb_response;
    StickerWebResponse stickerWebResponse;
    /**
     * Holds preview image URLs in server order. Adapter position i maps to element i of whichever
     * parsed list matches catId, so the same loop must fill both.
     */
    ArrayList<String> previewPath = new ArrayList<String>();
    Bundle extras;
    /**
     * catId stays 0 when the activity starts without extras or without a "Cat_id" entry, because
     * Bundle.getInt defaults to 0. displayWidth sizes the grid cards.
     */
    int catId, displatHeight, displayWidth;
    /**
     * A grid tap writes itemName and finalPath, and they are read when the download task is built,
     * so they always describe the most recently tapped item.
     */
    String finalPath, itemName, HeaderName;
    /**
     * Never changed in this class, so every download task receives false.
     */
    boolean Duplicate = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity);
        recyclerView = findViewById(R.id.recyclerView);
        progress = findViewById(R.id.progress);
        bannerAd = findViewById(R.id.bannerAd);

        extras = getIntent().getExtras();
        if (extras != null) {
            catId = extras.getInt("Cat_id");
            Log.d("jfh", "sehyfrseui    " + catId);
        }
        AdOptimizationNew adOptimization = new AdOptimizationNew();
        adOptimization.displayFBBanner(this, bannerAd);

        // Without a connection no request is sent, and the blocking dialog ends the activity
        // instead.
        ConnectionDetector detector = new ConnectionDetector(getApplicationContext());
        if (detector.isConnectingToInternet()) {
            Call_sticker_api();
        } else {
            showConnectionDialog();
        }

        // The screen size is read after the request starts. Cards read displayWidth when view
        // holders are created, and that only happens after the response arrives and sets the
        // adapter.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        displatHeight = metrics.heightPixels;
        displayWidth = metrics.widthPixels;
    }

    /**
     * Resolves both paths canonically, so "." and ".." segments are collapsed before comparing.
     * For example, folder /d/5 and file /d/5/../6/a resolve to /d/5 and /d/6/a, and the result is
     * false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The appended separator means the folder itself does not count as inside, and neither
            // does a sibling that shares its prefix, such as /d/50/x against base /d/5.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // Any failure to resolve either path counts as outside, so the caller skips the item.
            return false;
        }
    }

    /**
     * Builds a non-cancelable dialog, so the back button does not dismiss it. Its one button
     * closes it and finishes the activity, and no retry is offered.
     */
    private void showConnectionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.interner_error_dialog);
        CardView btn_okay = dialog.findViewById(R.id.btn_okay);
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Picks the endpoint and form parameters from catId and posts them. Every branch uses a fresh
     * client and a new LightLeakDownload handler, which reads catId again when the response
     * arrives. A catId matching no branch sends nothing, and the progress bar keeps showing.
     */
    public void Call_sticker_api() {
        // Runs before the field is overwritten, while the old client is still reachable.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        // The Bokeh, Frame, Filter, colour filter and NATURAL_SUBCAT_ID branches also send a
        // subcat_id. The rest send only cat_id and app_key to All_In_Url.
        if (catId == MyConst.Bokeh_Cat_Id) {
            RequestParams params = new RequestParams();
            params.put("cat_id", MyConst.Bokeh_Cat_Id);
            params.put("app_key", MyConst.App_Key);
            params.put("subcat_id", MyConst.Bokeh_SubCat_Id);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.BOKEH_API_URL, params, new LightLeakDownload());

        } else if (catId == MyConst.Frame_Cat_Id) {
            RequestParams params = new RequestParams();
            params.put("cat_id", MyConst.Frame_Cat_Id);
            params.put("app_key", MyConst.App_Key);
            params.put("subcat_id", MyConst.Frame_SubCat_Id);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.FRAME_API_URL, params, new LightLeakDownload());
        } else if (catId == MyConst.Filter_Cat_Id) {
            RequestParams params = new RequestParams();
            params.put("cat_id", MyConst.Filter_Cat_Id);
            params.put("app_key", MyConst.App_Key);
            params.put("subcat_id", MyConst.Filter_SubCat_Id);
            asyncHttpClient = new AsyncHttpClient();
            // Filter posts to BOKEH_API_URL, the same endpoint as Bokeh, and differs only in its
            // cat_id and subcat_id values.
            asyncHttpClient.post(MyConst.BOKEH_API_URL, params, new LightLeakDownload());
        } else if (catId == MyConst.TYPOGRAPHY_CAT_ID) {
            RequestParams params = new RequestParams();
            params.put("cat_id", MyConst.TYPOGRAPHY_CAT_ID);
            params.put("app_key", MyConst.App_Key);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.All_In_Url, params, new LightLeakDownload());
        } else if (catId == MyConst.STICKERS_CAT_ID) {
            RequestParams params = new RequestParams();
            params.put("cat_id", MyConst.STICKERS_CAT_ID);
            params.put("app_key", MyConst.App_Key);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.All_In_Url, params, new LightLeakDownload());
        } else if (catId == MyConst.SMILEYS_CAT_ID) {
            RequestParams params = new RequestParams();
            params.put("cat_id", MyConst.SMILEYS_CAT_ID);
            params.put("app_key", MyConst.App_Key);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.All_In_Url, params, new LightLeakDownload());
        } else if (catId == MyConst.FONT_STYLE_CAT_ID) {
            RequestParams params = new RequestParams();
            params.put("cat_id", MyConst.FONT_STYLE_CAT_ID);
            params.put("app_key", MyConst.App_Key);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.All_In_Url, params, new LightLeakDownload());
        } else if (catId == MyConst.BACKGROUND_CAT_ID) {
            RequestParams params = new RequestParams();
            params.put("cat_id", MyConst.BACKGROUND_CAT_ID);
            params.put("app_key", MyConst.App_Key);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.All_In_Url, params, new LightLeakDownload());
        } else if (catId == MyConst.Gradiant_Cat_Id) {
            RequestParams params = new RequestParams();
            params.put("cat_id", MyConst.Gradiant_Cat_Id);
            params.put("app_key", MyConst.App_Key);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.All_In_Url, params, new LightLeakDownload());
        } else if (catId == MyConst.COLOR_FILTER_CAT_ID) {
            RequestParams params = new RequestParams();
            params.put("cat_id", catId);
            params.put("subcat_id", MyConst.COLOR_FILTER_SUBCAT_ID);
            params.put("app_key", MyConst.App_Key);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.BOKEH_API_URL, params, new LightLeakDownload());
        } else if (catId == MyConst.NATURAL_SUBCAT_ID) {
            RequestParams params = new RequestParams();
            params.put("cat_id", MyConst.NATURAL_CAT_ID);
            params.put("subcat_id", MyConst.NATURAL_SUBCAT_ID);
            params.put("app_key", MyConst.App_Key);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.BOKEH_API_URL, params, new LightLeakDownload());
        }
    }

    /**
     * Grid adapter whose size comes from previewPath, while per-item names and zip paths come from
     * the parsed response field that catId selects.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_frame_design, viewGroup, false);
            return new MyViewHolder(view);
        }

        /**
         * Loads the preview, then toggles the tr_lay overlay by whether the item's file already
         * exists, hiding the overlay once the item is downloaded. The path is
         * getSDCardDownloadPath() followed by catId, a slash and the item name; for catId 5 and
         * item "rose" it ends in "5/rose".
         */
        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
            Glide.with(MyStoreActivity.this).
                    load(previewPath.get(position)).into(myViewHolder.imageView);

            // The list read for each category must be the one LightLeakDownload filled for that
            // catId, or get(position) runs on an unset field.
            if (catId == MyConst.Frame_Cat_Id) {
                File file = new File(MyConst.getSDCardDownloadPath() + catId + "/" + frameWebResponse.frameData.get(position).itemName);
                if (file.exists()) {
                    myViewHolder.tr_lay.setVisibility(View.GONE);
                } else {
                    myViewHolder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.Bokeh_Cat_Id) {
                File file = new File(MyConst.getSDCardDownloadPath() + catId + "/" + bokehWebResponse.stickerSingleData.get(position).itemName);
                if (file.exists()) {
                    myViewHolder.tr_lay.setVisibility(View.GONE);
                } else {
                    myViewHolder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.Filter_Cat_Id) {
                File file = new File(MyConst.getSDCardDownloadPath() + catId + "/" + filterWeb_response.stickerSingleData.get(position).itemName);
                if (file.exists()) {
                    myViewHolder.tr_lay.setVisibility(View.GONE);
                } else {
                    myViewHolder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.TYPOGRAPHY_CAT_ID) {
                File file = new File(MyConst.getSDCardDownloadPath() + catId + "/" + stickerWebResponse.stickerData.get(position).itemName);
                if (file.exists()) {
                    myViewHolder.tr_lay.setVisibility(View.GONE);
                } else {
                    myViewHolder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.STICKERS_CAT_ID) {
                File file = new File(MyConst.getSDCardDownloadPath() + catId + "/" + stickerWebResponse.stickerData.get(position).itemName);
                if (file.exists()) {
                    myViewHolder.tr_lay.setVisibility(View.GONE);
                } else {
                    myViewHolder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.SMILEYS_CAT_ID) {
                File file = new File(MyConst.getSDCardDownloadPath() + catId + "/" + stickerWebResponse.stickerData.get(position).itemName);
                if (file.exists()) {
                    myViewHolder.tr_lay.setVisibility(View.GONE);
                } else {
                    myViewHolder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.FONT_STYLE_CAT_ID) {
                File file = new File(MyConst.getSDCardDownloadPath() + catId + "/" + stickerWebResponse.stickerData.get(position).itemName);
                if (file.exists()) {
                    myViewHolder.tr_lay.setVisibility(View.GONE);
                } else {
                    myViewHolder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.BACKGROUND_CAT_ID) {
                File file = new File(MyConst.getSDCardDownloadPath() + catId + "/" + stickerWebResponse.stickerData.get(position).itemName);
                if (file.exists()) {
                    myViewHolder.tr_lay.setVisibility(View.GONE);
                } else {
                    myViewHolder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.Gradiant_Cat_Id) {
                File file = new File(MyConst.getSDCardDownloadPath() + catId + "/" + stickerWebResponse.stickerData.get(position).itemName);
                if (file.exists()) {
                    myViewHolder.tr_lay.setVisibility(View.GONE);
                } else {
                    myViewHolder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.COLOR_FILTER_CAT_ID) {
                File file = new File(MyConst.getSDCardDownloadPath() + catId + "/" + bokehWebResponse.stickerSingleData.get(position).itemName);
                if (file.exists()) {
                    myViewHolder.tr_lay.setVisibility(View.GONE);
                } else {
                    myViewHolder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.NATURAL_SUBCAT_ID) {
                File file = new File(MyConst.getSDCardDownloadPath() + catId + "/" + bokehWebResponse.stickerSingleData.get(position).itemName);
                if (file.exists()) {
                    myViewHolder.tr_lay.setVisibility(View.GONE);
                } else {
                    myViewHolder.tr_lay.setVisibility(View.VISIBLE);
                }
            }

            // position is captured at bind time, so a tap acts on the item bound to this holder.
            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is kept in the itemName field because the download task built
                    // further down reads it there.
                    if (catId == MyConst.Frame_Cat_Id) {
                        itemName = frameWebResponse.frameData.get(position).itemName;
                    } else if (catId == MyConst.Bokeh_Cat_Id) {
                        itemName = bokehWebResponse.stickerSingleData.get(position).itemName;
                    } else if (catId == MyConst.Filter_Cat_Id) {
                        itemName = filterWeb_response.stickerSingleData.get(position).itemName;
                    } else if (catId == MyConst.TYPOGRAPHY_CAT_ID) {
                        itemName = stickerWebResponse.stickerData.get(position).itemName;
                    } else if (catId == MyConst.STICKERS_CAT_ID) {
                        itemName = stickerWebResponse.stickerData.get(position).itemName;
                    } else if (catId == MyConst.SMILEYS_CAT_ID) {
                        itemName = stickerWebResponse.stickerData.get(position).itemName;
                    } else if (catId == MyConst.FONT_STYLE_CAT_ID) {
                        itemName = stickerWebResponse.stickerData.get(position).itemName;
                    } else if (catId == MyConst.BACKGROUND_CAT_ID) {
                        itemName = stickerWebResponse.stickerData.get(position).itemName;
                    } else if (catId == MyConst.Gradiant_Cat_Id) {
                        itemName = stickerWebResponse.stickerData.get(position).itemName;
                    } else if (catId == MyConst.COLOR_FILTER_CAT_ID) {
                        itemName = bokehWebResponse.stickerSingleData.get(position).itemName;
                    } else if (catId == MyConst.NATURAL_SUBCAT_ID) {
                        itemName = bokehWebResponse.stickerSingleData.get(position).itemName;
                    }

                    // The folder check rejects names that resolve outside getSDCardDownloadPath()
                    // plus catId, such as one containing "../". Such a tap does nothing at all.
                    File file = new File(MyConst.getSDCardDownloadPath() + catId + "/" + itemName);
                    if (!isInsideFolder(new File(MyConst.getSDCardDownloadPath() + catId), file)) {
                        return;
                    }
                    if (file.exists()) {
                        Toast.makeText(getApplicationContext(), "Already Downloaded", Toast.LENGTH_LONG).show();
                    } else {
                        // The dialog is built here but only shown in onTaskStarted, so a task that
                        // never starts leaves it hidden.
                        final Dialog dialog = new Dialog(MyStoreActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.download_dialogbox);
                        final LinearLayout lotty = dialog.findViewById(R.id.lotty);
                        final RelativeLayout adsLayout = dialog.findViewById(R.id.nativeAdsLayout);
                        // Hides the lotty placeholder once the native ad loads. A failed load or a
                        // dismissal leaves the dialog unchanged.
                        AdOptimizationNew.OnAdsListner listner = new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad) {
                                lotty.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdsFailedToLoad(int i) {

                            }

                            @Override
                            public void onAdsDismissed() {

                            }

                        };
                        AdOptimizationNew adOptimizationNew = new AdOptimizationNew();
                        adOptimizationNew.displayFBNative(MyStoreActivity.this, adsLayout, listner);
                        final ActionProcessButton apb;
                        apb = dialog.findViewById(R.id.btnDownload);
                        TextView downloadTextView = dialog.findViewById(R.id.downloadText);
                        // Gradiant_Cat_Id and COLOR_FILTER_CAT_ID have no branch of their own and
                        // take the final label.
                        if (catId == MyConst.Bokeh_Cat_Id) {
                            downloadTextView.setText("Download Bokeh");
                        } else if (catId == MyConst.Frame_Cat_Id) {
                            downloadTextView.setText("Download Frame");
                        } else if (catId == MyConst.Filter_Cat_Id) {
                            downloadTextView.setText("Download Filter");
                        } else if (catId == MyConst.BACKGROUND_CAT_ID) {
                            downloadTextView.setText("Download Textures");
                        } else if (catId == MyConst.FONT_STYLE_CAT_ID) {
                            downloadTextView.setText("Download Font");
                        } else if (catId == MyConst.TYPOGRAPHY_CAT_ID) {
                            downloadTextView.setText("Download Typography");
                        } else if (catId == MyConst.STICKERS_CAT_ID) {
                            downloadTextView.setText("Download Sticker");
                        } else if (catId == MyConst.SMILEYS_CAT_ID) {
                            downloadTextView.setText("Download Smileys");
                        } else if (catId == MyConst.NATURAL_SUBCAT_ID) {
                            downloadTextView.setText("Download Natural");
                        } else {
                            downloadTextView.setText("Download Blend");
                        }
                        // Supplies the four colours the process button uses for its states.
                        apb.setColorScheme(ContextCompat.getColor(getApplicationContext(),R.color.green),
                                ContextCompat.getColor(getApplicationContext(),R.color.blue_normal),
                                ContextCompat.getColor(getApplicationContext(),R.color.green),
                                ContextCompat.getColor(getApplicationContext(),R.color.holo_orange_light));
                        apb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button acts only after onTaskCompleted has set its text to
                                // "Finish", and taps during the download are ignored. That last
                                // tap closes both the dialog and the store.
                                if (apb.getText().equals("Finish")){
                                    dialog.dismiss();
                                    finish();
                                }
                            }
                        });
                        try {
                            // Each branch reads zipFile from the same list used for itemName and
                            // escapes spaces as %20 before adding the fixed server prefix. For
                            // example, "zip/Red Frame.zip" becomes the prefix plus
                            // "zip/Red%20Frame.zip". No other characters are escaped.
                            if (catId == MyConst.Frame_Cat_Id) {
                                String itemPath = frameWebResponse.frameData.get(position).zipFile;
                                finalPath = "https://content.example/admin/" + itemPath.replace(" ", "%20");
                                Log.d("jdkf", "sfjid  " + finalPath);
                            } else if (catId == MyConst.Bokeh_Cat_Id) {
                                String itemPath = bokehWebResponse.stickerSingleData.get(position).zipFile;
                                finalPath = "https://content.example/admin/" + itemPath.replace(" ", "%20");
                            } else if (catId == MyConst.Filter_Cat_Id) {
                                String itemPath = filterWeb_response.stickerSingleData.get(position).zipFile;
                                finalPath = "https://content.example/admin/" + itemPath.replace(" ", "%20");
                            } else if (catId == MyConst.TYPOGRAPHY_CAT_ID) {
                                String itemPath = stickerWebResponse.stickerData.get(position).zipFile;
                                finalPath = "https://content.example/admin/" + itemPath.replace(" ", "%20");
                            } else if (catId == MyConst.STICKERS_CAT_ID) {
                                String itemPath = stickerWebResponse.stickerData.get(position).zipFile;
                                finalPath = "https://content.example/admin/" + itemPath.replace(" ", "%20");
                            } else if (catId == MyConst.SMILEYS_CAT_ID) {
                                String itemPath = stickerWebResponse.stickerData.get(position).zipFile;
                                finalPath = "https://content.example/admin/" + itemPath.replace(" ", "%20");
                            } else if (catId == MyConst.FONT_STYLE_CAT_ID) {
                                String itemPath = stickerWebResponse.stickerData.get(position).zipFile;
                                finalPath = "https://content.example/admin/" + itemPath.replace(" ", "%20");
                            } else if (catId == MyConst.BACKGROUND_CAT_ID) {
                                String itemPath = stickerWebResponse.stickerData.get(position).zipFile;
                                finalPath = "https://content.example/admin/" + itemPath.replace(" ", "%20");
                            } else if (catId == MyConst.Gradiant_Cat_Id) {
                                String itemPath = stickerWebResponse.stickerData.get(position).zipFile;
                                finalPath = "https://content.example/admin/" + itemPath.replace(" ", "%20");
                            } else if (catId == MyConst.COLOR_FILTER_CAT_ID) {
                                String itemPath = bokehWebResponse.stickerSingleData.get(position).zipFile;
                                finalPath = "https://content.example/admin/" + itemPath.replace(" ", "%20");
                            } else if (catId == MyConst.NATURAL_SUBCAT_ID) {
                                String itemPath = bokehWebResponse.stickerSingleData.get(position).zipFile;
                                finalPath = "https://content.example/admin/" + itemPath.replace(" ", "%20");
                            }

                            // The task receives the escaped address, the category, the item name
                            // and Duplicate, and reports back through the listener below.
                            // execute() starts it.
                            new DownloadStickersFromServerAsync(MyStoreActivity.this, finalPath, catId, itemName, Duplicate, new DownloadStickersFromServerAsync.OnTaskStateListner() {
                                @Override
                                public void onTaskStarted() {
                                    dialog.show();
                                    // Sets a small starting value of 5 out of 100, so the button
                                    // shows progress as soon as the dialog opens.
                                    apb.setProgress(5);
                                }

                                @Override
                                public void onTaskRunning() {
                                    apb.setText("Fetching Data...");
                                }

                                @Override
                                public void onTaskCompleted() {
                                    // Waits 3000 ms before switching the button to "Finish" at
                                    // 100, so the closing tap only works after that delay.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            apb.setText("Finish");
                                            apb.setProgress(100);
                                        }
                                    }, 3000);
                                }

                                @Override
                                public void onTaskFail() {
                                    // On failure the dialog closes with no message and the store
                                    // stays open.
                                    dialog.dismiss();
                                }
                            }).execute();

                        } catch (Exception e) {
                            // An unset response field or a null zipFile throws inside the try and
                            // ends the tap without showing a dialog.
                            e.printStackTrace();
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Zero when the request failed or parsing threw before any preview was added.
            return previewPath.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            ImageView imageView;
            RelativeLayout tr_lay;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.cardView);
                imageView = itemView.findViewById(R.id.previewImage);
                tr_lay = itemView.findViewById(R.id.tr_lay);

                // Cards are square at one third of the screen width, matching the three-column
                // grid. On a 1080-pixel-wide screen each card is 360 by 360, with any fraction
                // truncated by the int cast.
                int cardWidth = (int) (displayWidth / 3.0f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, cardWidth);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                cardView.setLayoutParams(params);
                cardView.setCardElevation(0f);

            }
        }
    }

    /**
     * Handles the store response: parses it by catId, fills previewPath, then installs the grid
     * whether or not parsing succeeded.
     */
    public class LightLeakDownload extends AsyncHttpResponseHandler {

        @SuppressLint("StaticFieldLeak")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {

            try {
                // Decodes the bytes with the platform default charset.
                String res = new String(response);

                Log.d("opopopopopo", "Success");
                // Each branch replaces its response field and appends one escaped preview URL per
                // item, in list order. This keeps previewPath indexes aligned with the list read
                // at bind time and on a tap.
                if (catId == MyConst.Bokeh_Cat_Id) {
                    bokehWebResponse = new Gson().fromJson(res, BokehWebResponse.class);
                    for (int i = 0; i < bokehWebResponse.stickerSingleData.size(); i++) {
                        String path = bokehWebResponse.stickerSingleData.get(i).previewImage;
                        String previewPathFile = "https://content.example/admin/"+path.replace(" ","%20");
                        previewPath.add(previewPathFile);
                    }
                } else if (catId == MyConst.Frame_Cat_Id) {
                    frameWebResponse = new Gson().fromJson(res, FrameWebResponse.class);
                    for (int i = 0; i < frameWebResponse.frameData.size(); i++) {
                        String path = frameWebResponse.frameData.get(i).previewImage;
                        String previewPathFile = "https://content.example/admin/"+path.replace(" ","%20");
                        previewPath.add(previewPathFile);
                    }
                } else if (catId == MyConst.Filter_Cat_Id) {
                    filterWeb_response = new Gson().fromJson(res, FilterWeb_Response.class);
                    for (int i = 0; i < filterWeb_response.stickerSingleData.size(); i++) {
                        String path = filterWeb_response.stickerSingleData.get(i).previewImage;
                        String previewPathFile = "https://content.example/admin/"+path.replace(" ","%20");
                        previewPath.add(previewPathFile);
                    }
                } else if (catId == MyConst.TYPOGRAPHY_CAT_ID) {
                    stickerWebResponse = new Gson().fromJson(res, StickerWebResponse.class);
                    for (int i = 0; i < stickerWebResponse.stickerData.size(); i++) {
                        String path = stickerWebResponse.stickerData.get(i).previewImage;
                        String previewPathFile = "https://content.example/admin/"+path.replace(" ","%20");
                        previewPath.add(previewPathFile);
                    }
                } else if (catId == MyConst.STICKERS_CAT_ID) {
                    stickerWebResponse = new Gson().fromJson(res, StickerWebResponse.class);
                    for (int i = 0; i < stickerWebResponse.stickerData.size(); i++) {
                        String path = stickerWebResponse.stickerData.get(i).previewImage;
                        String previewPathFile = "https://content.example/admin/"+path.replace(" ","%20");
                        previewPath.add(previewPathFile);
                    }
                } else if (catId == MyConst.SMILEYS_CAT_ID) {
                    stickerWebResponse = new Gson().fromJson(res, StickerWebResponse.class);
                    for (int i = 0; i < stickerWebResponse.stickerData.size(); i++) {
                        String path = stickerWebResponse.stickerData.get(i).previewImage;
                        String previewPathFile = "https://content.example/admin/"+path.replace(" ","%20");
                        previewPath.add(previewPathFile);
                    }
                } else if (catId == MyConst.FONT_STYLE_CAT_ID) {
                    stickerWebResponse = new Gson().fromJson(res, StickerWebResponse.class);
                    for (int i = 0; i < stickerWebResponse.stickerData.size(); i++) {
                        String path = stickerWebResponse.stickerData.get(i).previewImage;
                        String previewPathFile = "https://content.example/admin/"+path.replace(" ","%20");
                        previewPath.add(previewPathFile);
                    }
                } else if (catId == MyConst.BACKGROUND_CAT_ID) {
                    stickerWebResponse = new Gson().fromJson(res, StickerWebResponse.class);
                    for (int i = 0; i < stickerWebResponse.stickerData.size(); i++) {
                        String path = stickerWebResponse.stickerData.get(i).previewImage;
                        String previewPathFile = "https://content.example/admin/"+path.replace(" ","%20");
                        previewPath.add(previewPathFile);
                    }
                } else if (catId == MyConst.Gradiant_Cat_Id) {
                    stickerWebResponse = new Gson().fromJson(res, StickerWebResponse.class);
                    for (int i = 0; i < stickerWebResponse.stickerData.size(); i++) {
                        String path = stickerWebResponse.stickerData.get(i).previewImage;
                        String previewPathFile = "https://content.example/admin/"+path.replace(" ","%20");
                        previewPath.add(previewPathFile);
                    }
                } else if (catId == MyConst.COLOR_FILTER_CAT_ID){
                    bokehWebResponse = new Gson().fromJson(res, BokehWebResponse.class);
                    for (int i = 0; i < bokehWebResponse.stickerSingleData.size(); i++) {
                        String path = bokehWebResponse.stickerSingleData.get(i).previewImage;
                        String previewPathFile = "https://content.example/admin/"+path.replace(" ","%20");
                        previewPath.add(previewPathFile);
                    }
                }else if (catId == MyConst.NATURAL_SUBCAT_ID){
                    bokehWebResponse = new Gson().fromJson(res, BokehWebResponse.class);
                    for (int i = 0; i < bokehWebResponse.stickerSingleData.size(); i++) {
                        String path = bokehWebResponse.stickerSingleData.get(i).previewImage;
                        String previewPathFile = "https://content.example/admin/"+path.replace(" ","%20");
                        previewPath.add(previewPathFile);
                    }
                }

            } catch (Exception e) {
                // A parse or null error is only logged. Previews appended before the error stay in
                // previewPath and still appear in the grid.
                Log.d("opopopopopo", "" + e);
            }

            // The adapter is created only here, so the grid appears once per response, and its
            // three columns match the third-width cards.
            GridLayoutManager layoutManager = new GridLayoutManager(MyStoreActivity.this, 3);
            recyclerView.setLayoutManager(layoutManager);
            PreviewAdapter adapter = new PreviewAdapter();
            recyclerView.setAdapter(adapter);
            progress.setVisibility(View.GONE);

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            Log.d("opopopopopo", "Failed");
            // The spinner stops, and the user learns why the list stays empty.
            progress.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "The store could not be loaded", Toast.LENGTH_LONG).show();
        }
    }
}
