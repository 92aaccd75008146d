/*
 * Tests the static MyConst helpers: loading a bitmap from a path, unzipping into the pack store,
 * saving an image to the gallery folder that my_work lists, and the two reset dialogs. The jpeg
 * helper makes the input files in the app's cache dir.
 */
package com.renvolix.drawingsketch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyConstTest {

    /**
     * Writes a blank w x h JPEG at quality 90 and names it by its size, so two calls with the same
     * size overwrite one file. The EXIF tag is written after compression because saveAttributes
     * edits the file that already exists. Returns the absolute path.
     */
    static String jpeg(int w, int h, String orientation) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), w + "x" + h + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        return f.getAbsolutePath();
    }

    @Test
    public void bitmapFromPathIsBoundedRotatedAndEven() throws Exception {
        Bitmap large = MyConst.getBitmapFromPath(jpeg(1800, 2400, null));
        // 1800x2400 comes back at 0.6 scale, keeping 3:4: 1800*0.6 = 1080 and 2400*0.6 = 1440.
        assertEquals(1080, large.getWidth());
        assertEquals(1440, large.getHeight());
        // Tag 6 turns a 301x201 landscape upright; odd sides lose a pixel.
        Bitmap turned = MyConst.getBitmapFromPath(jpeg(301, 201, "6"));
        // After the turn the 301x201 image is 201 wide and 301 high; each odd side is rounded
        // down, to 200 and 300.
        assertEquals(200, turned.getWidth());
        assertEquals(300, turned.getHeight());
    }

    @Test
    public void unzipKeepsFolderTree() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each putNextEntry closes the entry before it, so the archive holds a directory
            // entry, a nested file and a top-level file.
            out.putNextEntry(new ZipEntry("Stickers/"));
            out.putNextEntry(new ZipEntry("Stickers/one/preview.png"));
            out.write(new byte[]{1, 2, 3});
            out.putNextEntry(new ZipEntry("top.txt"));
            out.write("hi".getBytes());
            out.closeEntry();
        }
        String dest = MyConst.getSDCardDownloadPath() + MyConst.Store;
        MyConst.unzip(RuntimeEnvironment.getApplication(), zip, dest);
        // The nested file's folders have to be created for this read to succeed.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(dest + "Stickers/one/preview.png").toPath()));
        assertEquals("hi", new String(Files.readAllBytes(new File(dest + "top.txt").toPath())));
    }

    @Test
    public void savedImageIsListedByMyWork() {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        String path = MyConst.saveImageToSD(RuntimeEnvironment.getApplication(), b, Bitmap.CompressFormat.JPEG);
        File f = new File(path);
        // The folder my_work rescans in onResume
        assertEquals(new File(Environment.getExternalStorageDirectory() + "/PIC11/Gallery/"), f.getParentFile());
        // Reading the file back checks that it is a decodable image at the saved width of 40.
        assertEquals(40, BitmapFactory.decodeFile(path).getWidth());

        Robolectric.buildActivity(my_work.class).setup();
        // my_work.arListGallery is static and filled during setup, and it is expected to hold the
        // file URI of this save first.
        assertEquals(Uri.fromFile(f).toString(), my_work.arListGallery.get(0));
    }

    @Test
    public void dialogsResetOnlyOnYes() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] resets = {0};
        MyConst.OnResetListner l = () -> resets[0]++;
        // Loops over both answers (yes 0 or 1) and both dialogs (d 0 is showResetDialog1, d 1 is
        // resetmate). The expected count is yes*(d+1): with No it stays 0, and with Yes it is 1
        // after the first dialog and 2 after the second.
        for (int yes = 0; yes < 2; yes++) {
            for (int d = 0; d < 2; d++) {
                if (d == 0) MyConst.showResetDialog1(a, l); else MyConst.resetmate(a, l);
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                int which = yes == 1 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
                assertEquals(yes == 1 ? "Yes" : "No", dialog.getButton(which).getText().toString());
                dialog.getButton(which).performClick();
                // Idling runs the click handling posted to the main looper before the dialog and
                // the counter are checked.
                shadowOf(getMainLooper()).idle();
                assertFalse(dialog.isShowing());
                assertEquals(yes * (d + 1), resets[0]);
            }
        }
    }
}
