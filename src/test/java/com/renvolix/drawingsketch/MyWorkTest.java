/*
 * Tests the my_work gallery built from images saved through MyConst.saveImageToSD. It covers the
 * empty state, the two-column grid, tapping into the MyWorkSubScreen pager, delete with
 * confirmation, sharing through a content URI, and the demo screen that shows a path passed in an
 * extra. save writes the inputs, open builds the screen and idles, row lays out the list to reach
 * one row's view, and rows reads the adapter count.
 */
package com.renvolix.drawingsketch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    /**
     * One colour per saved image, indexed by save order, so save takes n of at most 3.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    /** Saves n images through the app's own save, one colour each; returns their paths. */
    private static String[] save(int n) throws Exception {
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) {
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            paths[i] = MyConst.saveImageToSD(RuntimeEnvironment.getApplication(), b, Bitmap.CompressFormat.JPEG);
            Thread.sleep(2); // each save is named by the clock, as a user's saves are apart in time
        }
        return paths;
    }

    private static my_work open() {
        my_work a = Robolectric.buildActivity(my_work.class).setup().get();
        // Idling runs the work setup posted, so the list and the empty view are settled before
        // checks.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static View row(my_work a, int pos, int id) {
        RecyclerView r = a.findViewById(R.id.recycle);
        // The list is measured and laid out at 1080x4000 so the tested rows have view holders.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 4000);
        return r.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static int rows(my_work a) {
        // The count comes from the adapter, not from the child views that are laid out.
        return ((RecyclerView) a.findViewById(R.id.recycle)).getAdapter().getItemCount();
    }

    @Test
    public void noSavedImageShowsNoDataMessage() {
        my_work a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.LL_Recycle).getVisibility());
    }

    @Test
    public void savedImagesListInTwoColumnsAndHomeGoesHome() throws Exception {
        save(3);
        my_work a = open();
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());
        assertEquals(3, rows(a));
        RecyclerView r = a.findViewById(R.id.recycle);
        assertEquals(2, ((GridLayoutManager) r.getLayoutManager()).getSpanCount());
        a.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapOpensPagerAtThatImageAndSwipeShowsOthers() throws Exception {
        save(3);
        my_work a = open();
        // Tapping row 1's image passes that position on, so the pager is expected to open at item
        // 1.
        row(a, 1, R.id.Gallery_Img).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWorkSubScreen.class.getName(), i.getComponent().getClassName());
        MyWorkSubScreen s = Robolectric.buildActivity(MyWorkSubScreen.class, i).setup().get();
        ViewPager pager = s.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // The jump has no animation, and idling lets the pager lay out page 2.
        pager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pager.getWidth() > 0);
        // The page of image 2 is built and Glide loads that file into it.
        ImageView img = null;
        // Glide loads off the main thread and posts the result, so the test polls up to 100 times,
        // 50 ms apart (5 s). The visible page is the child whose left edge equals the pager's
        // scroll offset.
        for (int t = 0; t < 100 && (img == null || img.getDrawable() == null); t++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                ImageView v = pager.getChildAt(c).findViewById(R.id.lin);
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) img = v;
            }
        }
        assertNotNull(img.getDrawable());
    }

    @Test
    public void deleteAsksNoKeepsYesRemovesAndLastBringsBackNoData() throws Exception {
        String[] p = save(2);
        my_work a = open();
        row(a, 0, R.id.Img_Delete).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // No only closes the dialog; both files and both rows remain.
        d.findViewById(R.id.btnNo).performClick();
        assertFalse(d.isShowing());
        assertTrue(new File(p[0]).exists() && new File(p[1]).exists());
        assertEquals(2, rows(a));

        // The file behind row 0 is read from the list, not assumed to be p[0], before it is
        // deleted.
        String first = Uri.parse(my_work.arListGallery.get(0)).getPath();
        row(a, 0, R.id.Img_Delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertFalse(new File(first).exists());
        assertEquals(1, rows(a));
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());

        row(a, 0, R.id.Img_Delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // After the second Yes both saved files are gone and the empty message is visible again.
        assertFalse(new File(p[0]).exists() || new File(p[1]).exists());
        assertEquals(0, rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void shareSendsContentUriOfTheImage() throws Exception {
        String[] p = save(1);
        my_work a = open();
        row(a, 0, R.id.Img_Share).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        // The shared URI uses the package name as its authority, and the same URI appears as both
        // the data and EXTRA_STREAM.
        Uri u = i.getData();
        assertEquals("content", u.getScheme());
        assertEquals(a.getPackageName(), u.getAuthority());
        assertEquals(u, i.getParcelableExtra(Intent.EXTRA_STREAM));
        try (InputStream in = a.getContentResolver().openInputStream(u)) {
            // Reading through the content resolver must yield as many bytes as the file on disk.
            assertEquals(new File(p[0]).length(), in.readAllBytes().length);
        }
    }

    @Test
    public void demoShowsTheImagePassedAsSubscreen() throws Exception {
        String[] p = save(1);
        // demo takes the image path from the "subscreen" extra.
        demo d = Robolectric.buildActivity(demo.class, new Intent().putExtra("subscreen", p[0])).setup().get();
        Bitmap b = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(64, b.getWidth());
        int c = b.getPixel(32, 24);
        // JPEG is lossy, so the centre pixel of the red first save is checked against thresholds,
        // not for an exact colour.
        assertTrue(Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
    }
}
