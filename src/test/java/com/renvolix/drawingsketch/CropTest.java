/*
 * Robolectric tests cover the route from the main screen's brush entry through the storage
 * permission request and the gallery pick into CropActivity and on to brush_new, as well as the
 * crop frame buttons. photo writes a 400x300 landscape JPEG under external storage. gallery
 * registers a content provider under the "media" authority that answers the picked uri with one
 * row, and it also grants the storage permissions. crop starts CropActivity and polls until the
 * crop view holds an image. tap presses a button and returns the resulting crop, and assertRatio
 * compares a bitmap's shape with a ratio to within one pixel.
 */
package com.renvolix.drawingsketch;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /** A landscape JPEG: red top-right quarter, blue elsewhere. */
    static String photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // Red fills x 200..399 and y 0..149, the top-right quarter of the 400x300 image.
        for (int x = 200; x < 400; x++) for (int y = 0; y < 150; y++) b.setPixel(x, y, Color.RED);
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        // This creates the DCIM directory under the emulated external storage if it is missing.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f.getAbsolutePath();
    }

    static CropActivity crop(Intent intent) throws Exception {
        CropActivity a = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        CropImageView v = a.findViewById(R.id.cropImageView);
        // This polls for up to 200 rounds. Each round sleeps 50 ms so the image load can progress
        // off the main thread, then advances the looper clock by 50 ms so that delayed posts run
        // as well.
        for (int i = 0; i < 200 && v.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull("Glide filled the crop view", v.getDrawable());
        return a;
    }

    static Bitmap tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // The crop is read after the click, so it reflects the frame that the button set.
        return ((CropImageView) a.findViewById(R.id.cropImageView)).getCroppedBitmap();
    }

    static void assertRatio(Bitmap b, int w, int h) {
        // The expected height is width × h / w. For a 400 px wide crop at 16:9 that is 225, and
        // the 1 px tolerance absorbs rounding. The message shows the actual size.
        assertEquals(b.getWidth() + "x" + b.getHeight(), b.getWidth() * h / (float) w, b.getHeight(), 1f);
    }

    static final Uri picked = Uri.parse("content://media/external/images/media/1");

    /** The gallery answers a pick of the picked uri with one row: the value under the column. */
    static void gallery(String column, String value) {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            // Every query returns the single configured column, so the test controls whether the
            // picked image comes with a "_data" path.
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{column});
                // A uri other than the picked one gets an empty cursor.
                if (u.equals(picked)) c.addRow(new Object[]{value});
                return c;
            }
            public String getType(Uri u) { return "image/jpeg"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // With both permissions granted, tapping the brush entry goes straight to the gallery pick
        // without showing the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void brushPickCropOpensEditorWithCrop() throws Exception {
        String path = photo();
        // The picked image's file path is supplied in the "_data" column.
        gallery("_data", path);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.LL_brush).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // This feeds the gallery's answer back as if the user had chosen the picked uri.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        IntentForResult toCrop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        // The path read from the provider reaches the crop screen under "picturePath".
        assertEquals(path, toCrop.intent.getStringExtra("picturePath"));
        CropActivity crop = crop(toCrop.intent);
        crop.findViewById(R.id.button16_9).performClick();
        crop.findViewById(R.id.buttonDone).performClick();
        // Idling lets the crop be saved and the activity finish with its result.
        shadowOf(getMainLooper()).idle();
        assertTrue(crop.isFinishing());
        Intent result = shadowOf(crop).getResultIntent();
        // The file written at "result_path" decodes to an image with the 16:9 frame just chosen.
        assertRatio(BitmapFactory.decodeFile(result.getStringExtra("result_path")), 16, 9);

        // Returning the crop result makes the main screen start brush_new with the same path under
        // "CropImg".
        shadowOf(main).receiveResult(toCrop.intent, Activity.RESULT_OK, result);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(brush_new.class.getName(), editor.getComponent().getClassName());
        assertEquals(result.getStringExtra("result_path"), editor.getStringExtra("CropImg"));
    }

    @Test
    public void framesFollowRatioAndRotation() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("picturePath", photo()).putExtra("shape", "No");
        CropActivity a = crop(in);
        Bitmap whole = tap(a, R.id.buttonFree);
        // The free frame on the 400x300 photo stays wider than it is tall.
        assertTrue(whole.getWidth() > whole.getHeight());
        assertRatio(tap(a, R.id.button16_9), 16, 9);
        assertRatio(tap(a, R.id.button3_4), 3, 4);
        // The custom button gives a 7:5 frame.
        assertRatio(tap(a, R.id.buttonCustom), 7, 5);
        Bitmap square = tap(a, R.id.button1_1);
        // On a landscape image the square frame is limited by the height, so its side equals the
        // whole image's height.
        assertEquals(whole.getHeight(), square.getWidth());
        assertEquals(whole.getHeight(), square.getHeight());

        a.findViewById(R.id.buttonRotateLeft).performClick();
        Bitmap upright = tap(a, R.id.buttonFree);
        // After a 90° turn left, the free frame's width and height swap.
        assertEquals(whole.getWidth(), upright.getHeight());
        assertEquals(whole.getHeight(), upright.getWidth());
        // Turned left, the red top-right corner comes to the top-left.
        int c = upright.getPixel(3, 3);
        // The thresholds are loose because JPEG compression blurs colours near the corner.
        assertTrue(Color.red(c) > 200 && Color.blue(c) < 60);

        // putExtra changes this same intent and returns it, so the second crop screen gets the
        // same path with shape "Yes".
        CropActivity shape = crop(in.putExtra("shape", "Yes"));
        assertEquals(View.VISIBLE, shape.findViewById(R.id.tab_bar1).getVisibility());
        assertEquals(View.GONE, shape.findViewById(R.id.tab_bar).getVisibility());
        // In shape mode the crop opens with a square frame.
        Bitmap b = ((CropImageView) shape.findViewById(R.id.cropImageView)).getCroppedBitmap();
        assertEquals(b.getWidth(), b.getHeight());
        // The shape bar has its own 3:4 button, button3_41.
        assertRatio(tap(shape, R.id.button3_41), 3, 4);
    }

    @Test
    public void aPickWithoutAFilePathOpensNoCrop() {
        // The provider returns only a display name and no "_data" column, so no file path can be
        // resolved from the pick.
        gallery("_display_name", "photo.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.LL_brush).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // No crop screen is started; instead the user gets the toast below.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals("The picked image can't be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAShapeExtraTheCropOpensInFreeMode() throws Exception {
        // With no "shape" extra, the crop behaves like free mode.
        CropActivity a = crop(new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("picturePath", photo()));
        Bitmap whole = ((CropImageView) a.findViewById(R.id.cropImageView)).getCroppedBitmap();
        // The initial frame has the same width as the frame set by the Free button.
        assertEquals(whole.getWidth(), tap(a, R.id.buttonFree).getWidth());
        assertTrue(whole.getWidth() > whole.getHeight());
    }

    @Test
    public void deniedPermissionOpensNothing() {
        // gallery() is not called here, so the storage permissions are not granted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.LL_brush).performClick();
        // Only the system's permission prompt opens.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // The request carries MainActivity's RequestPermissionCode, which its result handler
        // checks.
        assertEquals(MainActivity.RequestPermissionCode, shadowOf(main).getLastRequestedPermission().requestCode);

        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        String[] both = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        // If either of the two permissions is denied, nothing is opened.
        main.onRequestPermissionsResult(MainActivity.RequestPermissionCode, both, new int[]{granted, denied});
        assertNull(shadowOf(main).getNextStartedActivity());
        // Only when both are granted does the handler go on to the gallery pick.
        main.onRequestPermissionsResult(MainActivity.RequestPermissionCode, both, new int[]{granted, granted});
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
    }
}
