/*
 * Lets the user paint over a cropped picture. onCreate loads the image from the path in the
 * "CropImg" extra into two image views, sizes them by aspect ratio, and puts a single DrawingView
 * in fl_Editor as the painting layer. The seek bars pass brush size and brushMove to that view,
 * undo and redo go to it, and the zoom toggle switches ZoomableViewGroup zooming and touch drawing
 * together. The next button captures imgcontainer and saves it on a worker thread. It then stores
 * two blurs of fl_Editor's drawing cache in BrushLayer's static fields and opens Brush_subscreen
 * with the saved path. Strokes live in the static DrawingView.paths, which is cleared on leaving
 * by the reset dialog and before moving on.
 */
package com.renvolix.drawingsketch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class brush_new extends AppCompatActivity implements View.OnClickListener {


    static int displayWidth;
    public ImageView pickimg;
    public ImageView pickimg2;
    public RelativeLayout imgcontainer;
    LinearLayout brushSizeTab, brushMoveTab;
    /**
     * Shared static image: first the picture read from the path, then replaced at the end of
     * onCreate by a mutable ARGB_8888 copy, while the image views keep showing the object loaded
     * first.
     */
    public static Bitmap bitmap;
    ZoomableViewGroup zoom;
    static float zoomFactor;
    Bitmap bitmap1;
    /**
     * Pixel size of the loaded picture, used only to size the image views; both stay 0 when the
     * intent carries no extras.
     */
    int bw, bh;
    /**
     * flag_zoom mirrors zoom.enablezoom and decides which way the next zoomlin press toggles.
     */
    boolean flag_zoom = true, flag_brushsize = true;
    static int BitmapHeight, BitmapWidth;
    FrameLayout fl_Editor;
    ImageView btn_draw, btn_next, btn_zoom, btn_bruSize, btn_brumove, btn_rotate;
    LinearLayout undo, redo, zoomlin;
    RelativeLayout.LayoutParams params;
    SeekBar seek_Bsz, seek_Mb;
    DrawingView drawingView;
    Bundle exstras;
    String imgpath;
    RelativeLayout bannerAd;
    private RelativeLayout adContainerView;
    static int brushMinSize, brushMaxSize;


    /**
     * Returns a mutable bitmap with the same size and config by routing the pixels through a
     * memory-mapped temp file in the app's own temp folder. The input is recycled on success, so
     * callers must use only the returned bitmap. Example: 100x50 ARGB_8888 has 400 row bytes, so
     * the file maps 20000 bytes.
     */
    public static Bitmap convertToMutable(Bitmap imgIn) {
        try {
            File file = File.createTempFile("temp", ".PNG");
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

            int width = imgIn.getWidth();
            int height = imgIn.getHeight();
            Bitmap.Config type = imgIn.getConfig();
            FileChannel channel = randomAccessFile.getChannel();
            // Maps exactly getRowBytes() * height bytes, the amount copyPixelsToBuffer writes, so
            // any row padding fits in the file.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes() * height);
            imgIn.copyPixelsToBuffer(map);
            // Freeing the input before allocating the copy keeps only one full pixel buffer alive
            // at a time, besides the mapped file.
            imgIn.recycle();
            System.gc();
            imgIn = Bitmap.createBitmap(width, height, type);
            // copyPixelsToBuffer left the position at the end, so it is rewound for
            // copyPixelsFromBuffer to read from the first pixel.
            map.position(0);
            imgIn.copyPixelsFromBuffer(map);
            channel.close();
            randomAccessFile.close();
            file.delete();
        } catch (
                FileNotFoundException e) {
            // If creating or mapping the file fails, this happens before the recycle, so the input
            // comes back as it was.
            e.printStackTrace();
        } catch (
                IOException e) {
            e.printStackTrace();
        }

        return imgIn;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brush_new2);
        FindId();
        // With no extras nothing is loaded, and the sizing below runs with bw and bh both 0.
        exstras = getIntent().getExtras();
        if (exstras != null) {
            try {
                imgpath = exstras.getString("CropImg");
                bitmap = MyConst.getBitmapFromPath(imgpath);
                pickimg.setImageBitmap(bitmap);
                pickimg2.setImageBitmap(bitmap);
                Log.e("fsdu", "ifsd    " + imgpath);
                bw = bitmap.getWidth();
                bh = bitmap.getHeight();

            } catch (Exception e) {
                // Without its picture the screen has nothing to paint on, so it closes.
                Toast.makeText(this, "The picture could not be opened", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // Tall case, height more than 20% above width, in integer math: bw=400 gives a threshold
        // of 480. Narrow ones under 425x1378 get a box 1.2x as wide and 1378 high, so 400x1000
        // becomes 480x1378.
        if (bh != bw && bh > bw + bw * 20 / 100) {
            if (bw < 425 && bh < 1378) {
                pickimg.setLayoutParams(new RelativeLayout.LayoutParams(bw + bw * 20 / 100, 1378));
                pickimg2.setLayoutParams(new RelativeLayout.LayoutParams(bw + bw * 20 / 100, 1378));
            } else {
                // Heights within 75 of 1378, or above it, become 1378: 600x1320 gives 600x1378 and
                // 500x2000 gives 500x1378, while 600x1200 keeps its own size.
                if (1378 - bh < 75) {
                    pickimg.setLayoutParams(new RelativeLayout.LayoutParams(bw, 1378));
                    pickimg2.setLayoutParams(new RelativeLayout.LayoutParams(bw, 1378));
                } else {
                    pickimg.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                    pickimg2.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                }
            }
        } else if (bh <= bw - bw * 20 / 100) {
            if (bw < 918 && bh < 275) {
                pickimg.setLayoutParams(new RelativeLayout.LayoutParams(918, bh + bh * 20 / 100));
                pickimg2.setLayoutParams(new RelativeLayout.LayoutParams(918, bh + bh * 20 / 100));
            } else {
                pickimg.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                pickimg2.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
            }
        } else {
            // Everything between the two ratios, such as 500x550, gets a fixed 950x950 box.
            pickimg.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
            pickimg2.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
        }

        AdOptimizationNew adOptimization = new AdOptimizationNew();
        adOptimization.displayFBBanner(this, bannerAd);


        ButtonFun();
        // The seek bar listeners set in ButtonFun read drawingView only when they fire, so
        // creating it after ButtonFun still gives them a view.
        drawingView = new DrawingView(this);

        drawingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        drawingView.setTouchable(true);

        // Switching the cache off, then on, and building it leaves fl_Editor keeping a drawing
        // cache, which the next button later reads for both blurs.
        fl_Editor.setDrawingCacheEnabled(false);
        fl_Editor.setDrawingCacheEnabled(true);
        fl_Editor.buildDrawingCache();

        // bitmap1 goes to convertToMutable below, which recycles it, so only the returned copy
        // stays usable.
        bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, false);

        // Leaves drawingView as the only child of fl_Editor.
        fl_Editor.removeView(drawingView);
        fl_Editor.removeAllViews();
        fl_Editor.addView(drawingView);

        bitmap = convertToMutable(bitmap1);


    }

    @SuppressLint("NewApi")
    public Bitmap blur(Bitmap image, int radius) {
        // outputBitmap is the target the blur writes into; the input allocation reads from image.
        Bitmap outputBitmap = Bitmap.createBitmap(image);

        RenderScript renderScript = RenderScript.create(this);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        //Intrinsic Gausian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // U8_4 matches four 8-bit channels per pixel, as in ARGB_8888. The intrinsic accepts radii
        // above 0 up to 25, so the callers' 1 and 25 give a light blur and the strongest it
        // allows.
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Moves the blurred result from the output allocation back into outputBitmap's pixels.
        tmpOut.copyTo(outputBitmap);
        // The context and its allocations hold native memory until destroyed.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();

        return outputBitmap;

    }


    /**
     * Looks up the views and wires the click handlers; onCreate calls it first, before any other
     * code touches these fields.
     */
    private void FindId() {
        fl_Editor = findViewById(R.id.fl_Editor);
        zoom = findViewById(R.id.zoomableViewGroupLeft);
        pickimg = findViewById(R.id.pickimg);
        pickimg2 = findViewById(R.id.pickimg2);
        btn_next = findViewById(R.id.btn_next);
        btn_zoom = findViewById(R.id.zoom);
        undo = findViewById(R.id.undo);
        redo = findViewById(R.id.redo);
        btn_bruSize = findViewById(R.id.Bsize);
        btn_brumove = findViewById(R.id.Move);
        seek_Bsz = findViewById(R.id.seek_Bsz);
        seek_Mb = findViewById(R.id.seek_Bm);
        imgcontainer = findViewById(R.id.imgcontainer);
        btn_rotate = findViewById(R.id.btn_rotate);
        bannerAd = findViewById(R.id.bannerAd);
        brushSizeTab = findViewById(R.id.b1);
        brushMoveTab = findViewById(R.id.b2);
        zoomlin = findViewById(R.id.zoomlin);


        brushSizeTab.setOnClickListener(this);
        brushMoveTab.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        undo.setOnClickListener(this);
        redo.setOnClickListener(this);
        zoomlin.setOnClickListener(this);
        adContainerView = findViewById(R.id.adContainerView);

    }

    /**
     * Size bar changes also turn zooming back on and reset the zoom icon, as the b1 and b2 taps
     * do.
     */
    private void ButtonFun() {
        seek_Bsz.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                zoom.enablezoom = true;
                flag_zoom = true;
                btn_zoom.setImageResource(R.drawable.zoom_on);
                // Seek bar progress is passed as the brush size unchanged.
                drawingView.setBrushSize(progress);
            }
        });

        seek_Mb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Written straight into the view's field rather than through a setter.
                drawingView.brushMove = progress;
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes whichever seek bar is open; only with both bars hidden does it show
        // the reset dialog that can leave the screen.
        if (seek_Bsz.getVisibility() == View.GONE && seek_Mb.getVisibility() != View.VISIBLE) {

            MyConst.showResetDialog1(this, new MyConst.OnResetListner() {
                @Override
                public void onReset() {
                    // The strokes are cleared only when leaving, so the next session starts empty.
                    DrawingView.paths.clear();
                    finish();
                }

            });
        } else {
            seek_Bsz.setVisibility(View.GONE);
            seek_Mb.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // AsyncTask runs onPreExecute and onPostExecute on the UI thread and
                // doInBackground between them, so capture, save and hand-off happen in that order.
                new AsyncTask<Void, Void, Void>() {
                    // These fields carry the captured bitmap and the saved path from one phase to
                    // the next.
                    String path;
                    Bitmap bb;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The capture runs on the UI thread, which draws the views.
                        bb = MyConst.getBitmapFromView(imgcontainer);
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {

                        // The save runs off the UI thread. The saved path is handed to the next
                        // screen.
                        path = MyConst.saveToInternalStorage(bb, getApplicationContext());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                        // Both blurs read the same fl_Editor drawing cache kept since onCreate:
                        // the radius-1 result goes to fatherBitmap, the radius-25 one to Mbitmap.
                        BrushLayer.fatherBitmap = blur(fl_Editor.getDrawingCache(), 1);
                        BrushLayer.Mbitmap = blur(fl_Editor.getDrawingCache(), 25);
                        // Strokes are cleared before moving on, so the next DrawingView session
                        // begins empty.
                        DrawingView.paths.clear();
                        Intent saveIntent = new Intent(brush_new.this, Brush_subscreen.class);

                        // The saved path goes under the "subscreen" key, the same key demo reads.
                        saveIntent.putExtra("subscreen", path);
                       Log.d("ppppppppppp", "put: "+path );
                        startActivity(saveIntent);
                    }
                }.execute();


                break;
            case R.id.undo:
                // Undo and redo first hide both seek bars.
                seek_Bsz.setVisibility(View.GONE);
                seek_Mb.setVisibility(View.GONE);
                drawingView.onClickUndo();
                break;
            case R.id.redo:
                seek_Bsz.setVisibility(View.GONE);
                seek_Mb.setVisibility(View.GONE);
                drawingView.onClickRedo();
                break;
            case R.id.b1:
                // Turns zoom and drawing back on in case the zoom toggle had switched them off,
                // then shows only the size bar.
                zoom.enablezoom = true;
                flag_zoom = true;
                btn_zoom.setImageResource(R.drawable.zoom_on);
                drawingView.setTouchable(true);
                seek_Bsz.setVisibility(View.VISIBLE);
                seek_Mb.setVisibility(View.GONE);
                break;
            case R.id.b2:
                // Same reset as b1, but shows only the brushMove bar.
                zoom.enablezoom = true;
                flag_zoom = true;
                btn_zoom.setImageResource(R.drawable.zoom_on);
                drawingView.setTouchable(true);
                seek_Bsz.setVisibility(View.GONE);
                seek_Mb.setVisibility(View.VISIBLE);
                break;
            case R.id.zoomlin:
                // The first press turns zooming off and blocks drawing. The next press turns both
                // back on, as b1, b2 and the size bar do.
                if (flag_zoom) {
                    zoom.enablezoom = false;
                    drawingView.setTouchable(false);
                    seek_Bsz.setVisibility(View.GONE);
                    seek_Mb.setVisibility(View.GONE);
                    btn_zoom.setImageResource(R.drawable.zoom_off);
                    flag_zoom = false;
                } else {
                    zoom.enablezoom = true;
                    drawingView.setTouchable(true);
                    btn_zoom.setImageResource(R.drawable.zoom_on);
                    flag_zoom = true;
                }
                break;
        }
    }

}
