package com.renvolix.drawingsketch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Constants and helpers shared by every screen: store category ids and endpoints, the download,
 * store and gallery folders, bitmap load/capture/save, the leave and reset dialogs, and unzip.
 */
public class MyConst {

    // Store category ids. Each downloaded category lives in a folder named by its id, so all differ.
    public static final int Bokeh_Cat_Id = 1;
    public static final int Bokeh_SubCat_Id = 2;
    public static final int Frame_Cat_Id = 3;
    public static final int Frame_SubCat_Id = 4;
    public static final int Filter_Cat_Id = 5;
    public static final int Filter_SubCat_Id = 6;
    public static final int TYPOGRAPHY_CAT_ID = 7;
    public static final int STICKERS_CAT_ID = 8;
    public static final int SMILEYS_CAT_ID = 9;
    public static final int FONT_STYLE_CAT_ID = 10;
    public static final int BACKGROUND_CAT_ID = 11;
    public static final int Gradiant_Cat_Id = 12;
    public static final int COLOR_FILTER_CAT_ID = 13;
    public static final int COLOR_FILTER_SUBCAT_ID = 14;
    public static final int NATURAL_CAT_ID = 15;
    public static final int NATURAL_SUBCAT_ID = 16;

    public static final String App_Key = "drawingsketch";

    // The content server's list endpoints, beside the preview and zip paths under /admin/.
    public static final String BOKEH_API_URL = "https://content.example/admin/api/bokeh_list";
    public static final String FRAME_API_URL = "https://content.example/admin/api/frame_list";
    public static final String All_In_Url = "https://content.example/admin/api/all_in_list";

    /**
     * Folder of the bundled packs inside the download folder; callers append "temp/", "shape/" ...
     */
    public static final String Store = "Store/";

    /**
     * Name of the font of the current text sticker.
     */
    public static String g_fontName;

    private static final String FOLDER = "/PIC11/";
    private static final String DOWNLOAD = FOLDER + "Download/";
    private static final String GALLERY = FOLDER + "Gallery/";

    /**
     * Absolute download folder on external storage, ending in a separator.
     */
    public static String getSDCardDownloadPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + DOWNLOAD;
    }

    /**
     * The download folder relative to external storage.
     */
    public static String getSDCardDownloadShortPath() {
        return DOWNLOAD;
    }

    /**
     * The gallery folder relative to external storage; my_work lists and rescans it.
     */
    public static String getSaveImagePathGallery(Context context) {
        return GALLERY;
    }

    /**
     * The image at the path, bounded to 1080x1920, EXIF-rotated and even-sized.
     */
    public static Bitmap getBitmapFromPath(String path) {
        return ImageUtils.getInstant().getCompressedBitmap(path);
    }

    /**
     * A downloaded item's image.
     */
    public static Bitmap getImage(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * A new bitmap of the view as drawn, at its size.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG to a new file in the app's own storage and returns its path.
     */
    public static String saveToInternalStorage(Bitmap bitmap, Context context) {
        File dir = context.getDir("imageDir", Context.MODE_PRIVATE);
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".png");
        return write(bitmap, file, Bitmap.CompressFormat.PNG);
    }

    /**
     * Writes the finished image under a new name into the gallery folder and returns its path.
     */
    public static String saveImageToSD(Context context, Bitmap bitmap, Bitmap.CompressFormat format) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getSaveImagePathGallery(context));
        dir.mkdirs();
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File file = new File(dir, "Sketch_" + System.currentTimeMillis() + ext);
        return write(bitmap, file, format);
    }

    private static String write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * The text of an asset, e.g. the "sstore" Lottie animation.
     */
    public static String readJSONFromAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public interface OnResetListner {
        void onReset();
    }

    /**
     * Asks whether to leave the editor; Yes calls onReset, No only closes.
     */
    public static void showResetDialog1(Activity activity, OnResetListner listner) {
        ask(activity, "Exit", "Do you want to leave? Your edits will be lost.", listner);
    }

    /**
     * Asks whether to reset all edits; Yes calls onReset, No only closes.
     */
    public static void resetmate(Activity activity, OnResetListner listner) {
        ask(activity, "Reset", "Do you want to reset all edits?", listner);
    }

    private static void ask(Activity activity, String title, String message, final OnResetListner listner) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listner.onReset();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@renvolix.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " Feedback");
        activity.startActivity(Intent.createChooser(intent, "Send Feedback"));
    }

    /**
     * The app's store page, as the home screen's Rate Us opens it.
     */
    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + "com.renvolix.drawingsketch")));
    }

    /**
     * Extracts every entry of the zip under the folder, keeping its sub-folders.
     */
    public static void unzip(Context context, File zipFile, String folder) throws IOException {
        File root = new File(folder);
        root.mkdirs();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    while ((read = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    /**
     * Extracts a bundled pack the same way as unzip.
     */
    public static void unzipSplash(Context context, File zipFile, String folder) throws IOException {
        unzip(context, zipFile, folder);
    }

    /**
     * The .acv tone curve at the path.
     */
    public static InputStream getFilterFile(Context context, String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }
}
