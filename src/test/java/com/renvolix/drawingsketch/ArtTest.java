/*
 * Robolectric tests that drive the sketch screens (Sketch_Art, BlendEffect, BlendSubScreen,
 * Shape_Sketch) through clicks and check the shown bitmaps pixel by pixel, the list sizes, the row
 * highlights and the reset dialogs. Files written under the download path before a screen starts
 * stand in as downloaded items. Each flow ends by checking that "next" starts
 * General_Editing_Effect with a decodable "imagePath" file. Work done on background threads is
 * awaited with until, which idles the main looper between polls. The helpers at the bottom build
 * the test images, tap list rows and read pixels and backgrounds.
 */
package com.renvolix.drawingsketch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ArtTest {
    /**
     * DARK and LIGHT build the test photo; PRIMARY and PLAIN are the expected backgrounds of a
     * selected and an unselected list row, and SELECTED is the fill of the chosen option label in
     * BlendSubScreen.
     */
    static final int DARK = 0xFF282828, LIGHT = 0xFFC8C8C8, PRIMARY = 0xFF3F51B5;
    static final int PLAIN = Color.WHITE, SELECTED = 0xFFBBDEFB;

    @Test
    public void sketchArtLayersBlendNaturalTextureVignetteResetNext() throws Exception {
        String dl = MyConst.getSDCardDownloadPath();
        // One downloaded overlay (with its preview) and one downloaded natural texture, so each of
        // those lists gets one row after the five bundled ones.
        png(dl + MyConst.COLOR_FILTER_CAT_ID + "/p/o.png", fill(8, 8, 0xFF123456));
        png(dl + MyConst.COLOR_FILTER_CAT_ID + "/p/preview.png", fill(8, 8, Color.RED));
        png(dl + "/" + MyConst.NATURAL_SUBCAT_ID + "/n/n.png", fill(8, 8, 0xFF654321));
        Sketch_Art a = start(Sketch_Art.class, "CropImg", png(null, photo()));
        // The sketch turns the photo's dark half black and its light half white.
        assertEquals(Color.BLACK, px(a.mainImageView, 5, 5));
        assertEquals(Color.WHITE, px(a.mainImageView, 55, 5));
        until(() -> a.store.getComposition() != null);
        assertEquals(0, a.store.getRepeatCount());

        a.LL_Blend.performClick();
        until(() -> a.BlendAdapter != null);
        RecyclerView rv = a.light_main_rView;
        // Five bundled rows plus the one downloaded overlay.
        assertEquals(6, rv.getAdapter().getItemCount());
        tap(rv, 0);
        assertEquals(View.VISIBLE, a.overlayImage.getVisibility());
        // A bundled pick shows the overlay at half opacity.
        assertEquals(0.5f, a.overlayImage.getAlpha(), 0);
        assertEquals(0xFFE53935, mid(a.overlayImage));
        tap(rv, 5);
        // The downloaded row shows the overlay file o.png itself, not its preview.
        assertEquals(0xFF123456, mid(a.overlayImage));
        // The highlight moves to the tapped row and leaves the earlier one.
        assertEquals(PRIMARY, bg(row(rv, 5)));
        assertEquals(PLAIN, bg(row(rv, 0)));

        a.LL_Natural.performClick();
        until(() -> a.gridAdapter != null);
        assertEquals(6, rv.getAdapter().getItemCount());
        tap(rv, 1);
        assertEquals(View.VISIBLE, a.Textureimg.getVisibility());
        assertEquals(0xFF7CB342, mid(a.Textureimg));
        // Once a texture is picked, the black sketch lines become transparent so the texture shows
        // through them, while white stays white.
        assertEquals(Color.TRANSPARENT, px(a.mainImageView, 5, 5));
        assertEquals(Color.WHITE, px(a.mainImageView, 55, 5));
        tap(rv, 5);
        assertEquals(0xFF654321, mid(a.Textureimg));

        TextureMainAdepter natural = a.gridAdapter;
        a.LL_Texture.performClick();
        // Switching category builds a new adapter, so the test waits for the reference to change.
        until(() -> a.gridAdapter != natural);
        // No texture file was written, so only the five bundled rows appear.
        assertEquals(5, rv.getAdapter().getItemCount());
        tap(rv, 4);
        assertEquals(0xFF00ACC1, mid(a.Textureimg));
        assertEquals(4, a.gridAdapter.select);

        a.LL_Vignette.performClick();
        assertEquals(View.VISIBLE, a.seekBarLayout.getVisibility());
        a.effectSeekBar.setProgress(30);
        assertEquals("30%", a.txtProgressValue.getText().toString());
        // The vignette layer is the photo's full width of 60 px.
        assertEquals(60, bmp(a.transferant).getWidth());

        a.imgReset.performClick();
        // Confirms the reset dialog, which clears both layers and the selection and sets the seek
        // bar back to 75%.
        yes();
        assertEquals(View.VISIBLE, a.reset.getVisibility());
        assertEquals(Color.BLACK, px(a.reset, 5, 5));
        assertEquals(View.GONE, a.Textureimg.getVisibility());
        assertEquals(View.GONE, a.overlayImage.getVisibility());
        assertEquals(-1, a.gridAdapter.select);
        assertEquals("75%", a.txtProgressValue.getText().toString());

        // after the reset a pick starts from the fresh sketch, black lines and no old vignette
        BlendEffectAdeptyer blend = a.BlendAdapter;
        a.LL_Blend.performClick();
        until(() -> a.BlendAdapter != blend);
        tap(rv, 0);
        assertEquals(Color.BLACK, px(a.mainImageView, 5, 5));
        // A pick after the reset leaves the vignette layer empty.
        assertNull(a.transferant.getDrawable());
        // a vignette set on it lets a later background show through the lines
        a.LL_Vignette.performClick();
        a.effectSeekBar.setProgress(30);
        // The vignette layer is black where the sketch is black.
        assertEquals(Color.BLACK, px(a.transferant, 5, 5));
        TextureMainAdepter texture = a.gridAdapter;
        a.LL_Natural.performClick();
        until(() -> a.gridAdapter != texture);
        tap(rv, 1);
        assertEquals(Color.TRANSPARENT, px(a.mainImageView, 5, 5));
        // After the texture pick, the dark corner is transparent in both the sketch and the
        // vignette layer, so the texture shows through both.
        assertEquals(Color.TRANSPARENT, px(a.transferant, 5, 5));
        assertEquals(Color.WHITE, px(a.transferant, 55, 5));

        a.btn_next.performClick();
        assertEditorOpened(a);
    }

    @Test
    public void blendEffectShowsSketchAndOpensSubScreen() throws Exception {
        BlendEffect a = start(BlendEffect.class, "CropImg", png(null, photo()));
        // The shown bitmap is a separate object with the same pixels as the static
        // BlendEffect.bitmap.
        assertNotSame(BlendEffect.bitmap, bmp(a.MainGPUImageView));
        assertArrayEquals(pixels(BlendEffect.bitmap), pixels(bmp(a.MainGPUImageView)));
        // Both the next button and the recyclermate view open BlendSubScreen with a decodable
        // "subscreen" file.
        for (View v : new View[]{a.btn_next, a.recyclermate}) {
            v.performClick();
            Intent i = next(a);
            assertEquals(BlendSubScreen.class.getName(), i.getComponent().getClassName());
            assertNotNull(BitmapFactory.decodeFile(i.getStringExtra("subscreen")));
        }
    }

    @Test
    public void blendSubScreenColourOverlayFiltersResetNext() throws Exception {
        BlendSubScreen s = start(BlendSubScreen.class, "subscreen", png(null, photo()));
        until(() -> s.colorFilterAdepter != null);
        // Nine rows here, where no download was written; the resume test, with one gradient file,
        // sees ten.
        assertEquals(9, s.Recycle.getAdapter().getItemCount());
        assertEquals(View.GONE, s.seekbar11.getVisibility());
        tap(s.Recycle, 0);
        assertEquals(View.VISIBLE, s.overlayImage.getVisibility());
        assertEquals(0xFFFF0000, mid(s.overlayImage));
        assertEquals(0.5f, s.overlayImage.getAlpha(), 0);
        assertEquals(View.VISIBLE, s.seekbar11.getVisibility());
        // The seek bar runs 0 to 255, so 255 reads 100% and gives full opacity; its reset goes
        // back to 50%.
        s.seekbar.setProgress(255);
        assertEquals("100%", s.text.getText().toString());
        assertEquals(1f, s.overlayImage.getAlpha(), 0);
        s.seekbarReset.performClick();
        assertEquals("50%", s.text.getText().toString());

        RelativeLayout[] ops = {s.op1, s.op2, s.op3, s.op4, s.op5, s.op6, s.op7, s.op8, s.op9};
        TextView[] tx = {s.tx_1, s.tx_2, s.tx_3, s.tx_4, s.tx_5, s.tx_6, s.tx_7, s.tx_8, s.tx_9};
        for (int i = 0; i < 9; i++) {
            ops[i].performClick();
            // Exactly one option label, the one just clicked, carries the selected fill.
            for (int j = 0; j < 9; j++) assertEquals(i == j ? SELECTED : PLAIN, fillOf(tx[j].getBackground()));
            // Each option shows a fresh bitmap whose pixels equal mainBitmap's.
            assertNotSame(s.mainBitmap, bmp(s.mainImageView));
            assertArrayEquals(pixels(s.mainBitmap), pixels(bmp(s.mainImageView)));
        }

        s.btn_rotate.performClick();
        yes();
        assertEquals(View.GONE, s.overlayImage.getVisibility());
        assertEquals(View.GONE, s.seekbar11.getVisibility());
        for (TextView t : tx) assertEquals(PLAIN, fillOf(t.getBackground()));
        // The reset shows the very same mainBitmap object again, with its dark corner unchanged.
        assertSame(s.mainBitmap, bmp(s.mainImageView));
        assertEquals(DARK, px(s.mainImageView, 5, 5));

        s.imgButtonImage.performClick();
        assertEditorOpened(s);
    }

    @Test
    public void aResumeRescansIntoANewListAndLeavesTheShownOneAlone() throws Exception {
        String dl = MyConst.getSDCardDownloadPath();
        png(dl + MyConst.COLOR_FILTER_CAT_ID + "/p/o.png", fill(8, 8, 0xFF123456));
        png(dl + MyConst.Gradiant_Cat_Id + "/g/g.png", fill(8, 8, 0xFF123456));
        ActivityController<Sketch_Art> art = Robolectric.buildActivity(Sketch_Art.class,
                new Intent().putExtra("CropImg", png(null, photo()))).setup();
        art.get().LL_Blend.performClick();
        ActivityController<BlendSubScreen> sub = Robolectric.buildActivity(BlendSubScreen.class,
                new Intent().putExtra("subscreen", png(null, photo()))).setup();
        RecyclerView[] lists = {art.get().light_main_rView, sub.get().Recycle};
        until(() -> lists[0].getAdapter() != null && lists[1].getAdapter() != null);
        // Keeps the adapters shown before the resume, to check afterwards that they were left
        // alone.
        RecyclerView.Adapter<?>[] shown = {lists[0].getAdapter(), lists[1].getAdapter()};
        assertEquals(6, shown[0].getItemCount());
        assertEquals(10, shown[1].getItemCount());
        // back from the store with one more item in each category
        png(dl + MyConst.COLOR_FILTER_CAT_ID + "/q/o.png", fill(8, 8, 0xFF123456));
        png(dl + MyConst.Gradiant_Cat_Id + "/h/h.png", fill(8, 8, 0xFF123456));
        // The resume rescans after the new files were written, and each list gains one row in a
        // new adapter.
        art.pause().resume();
        sub.pause().resume();
        until(() -> lists[0].getAdapter() != shown[0] && lists[1].getAdapter() != shown[1]);
        assertEquals(7, lists[0].getAdapter().getItemCount());
        assertEquals(11, lists[1].getAdapter().getItemCount());
        // The old adapters keep their counts, so each rescan fills a new list rather than the
        // shown one.
        assertEquals(6, shown[0].getItemCount());
        assertEquals(10, shown[1].getItemCount());
    }

    @Test
    public void shapeListsStoreShapesCutsOneOutResetNext() throws Exception {
        // ShapeArraylist is static, so entries from earlier tests are cleared first.
        Shape_Sketch.ShapeArraylist.clear();
        String dir = MyConst.getSDCardDownloadPath() + MyConst.Store + "shape/";
        png(dir + "s1.png", fill(20, 20, Color.BLACK));
        png(dir + "s2.png", fill(10, 10, Color.BLACK));
        Shape_Sketch s = start(Shape_Sketch.class, "CropImg", png(null, fill(60, 40, 0xFF2E7D32)));
        until(() -> s.recyclerShap.getAdapter() != null && Shape_Sketch.ShapeArraylist.size() >= 2);
        // Gives late scan results time to land, so the exact count of 2 also shows no file was
        // added twice.
        Thread.sleep(200);
        idle();
        assertEquals(2, Shape_Sketch.ShapeArraylist.size());
        int p = 0;
        while (!Shape_Sketch.ShapeArraylist.get(p).endsWith("s1.png")) p++;
        assertEquals(Shape_Sketch.ShapeArraylist.size(), s.recyclerShap.getAdapter().getItemCount());
        tap(s.recyclerShap, p);
        Bitmap out = bmp(s.overlay);
        // The 20x20 shape is centred on the 60x40 image at x 20 to 39 and y 10 to 29. Its centre
        // (30, 20) and both far corners become transparent, while the pixels just outside, (19,
        // 20) and (30, 9), keep the sketch.
        assertEquals(0, Color.alpha(out.getPixel(30, 20)));
        assertEquals(Shape_Sketch.bitmap.getPixel(19, 20), out.getPixel(19, 20));
        assertEquals(Shape_Sketch.bitmap.getPixel(30, 9), out.getPixel(30, 9));
        assertEquals(0, Color.alpha(out.getPixel(20, 10)) + Color.alpha(out.getPixel(39, 29)));
        // The cut is made on the overlay; the main image still shows the unchanged sketch.
        assertArrayEquals(pixels(Shape_Sketch.bitmap), pixels(bmp(s.mainImage)));
        assertEquals(PRIMARY, bg(row(s.recyclerShap, p)));

        s.btn_rotate.performClick();
        yes();
        assertSame(Shape_Sketch.bitmap, bmp(s.mainImage));
        assertEquals(PLAIN, bg(row(s.recyclerShap, p)));

        s.btn_next.performClick();
        assertEditorOpened(s);
    }

    @Test
    public void thresholdAtLuma100AndBlackMadeSeeThrough() {
        // Built without running the lifecycle, since only the two bitmap methods are called.
        Sketch_Art a = Robolectric.buildActivity(Sketch_Art.class).get();
        int[] in = {0xFF646464, 0xFF656565, 0xFF666666, Color.RED, Color.GREEN, 0x80C8C8C8};
        // Greys 0x646464 and 0x656565 go black and 0x666666 goes white; red goes black and green
        // goes white; the half alpha of the last pixel is kept on white.
        int[] want = {Color.BLACK, Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE, 0x80FFFFFF};
        Bitmap src = Bitmap.createBitmap(6, 1, Bitmap.Config.ARGB_8888);
        src.setPixels(in, 0, 6, 0, 0, 6, 1);
        Bitmap bw = a.ConvertIntoBlackAndWhite(src);
        for (int i = 0; i < 6; i++) assertEquals(want[i], bw.getPixel(i, 0));

        Bitmap b = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        b.setPixels(new int[]{Color.BLACK, Color.WHITE, 0xFF010101}, 0, 3, 0, 0, 3, 1);
        // The bitmap is changed in place; only pure black becomes fully transparent, and a
        // near-black pixel is kept.
        assertSame(b, a.MakeBlackPixeltOTranferant(b));
        assertEquals(0, b.getPixel(0, 0));
        assertEquals(Color.WHITE, b.getPixel(1, 0));
        assertEquals(0xFF010101, b.getPixel(2, 0));
    }

    @Test
    public void shapePunchedOutCentred() {
        Shape_Sketch s = Robolectric.buildActivity(Shape_Sketch.class).create().get();
        Bitmap mask = fill(4, 4, Color.BLACK);
        mask.setPixel(0, 0, 0x80000000);
        // The 4x4 mask is centred at ((10 - 4) / 2, (8 - 4) / 2) = (3, 2), covering x 3 to 6 and y
        // 2 to 5. Opaque mask pixels give alpha 0, the half-alpha corner at (3, 2) gives 255 - 128
        // = 127 within 1, and everything outside stays at 255.
        Bitmap out = s.createWithMask(fill(10, 8, Color.RED), mask);
        assertSame(out, bmp(s.overlay));
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 10; x++) {
                int want = x < 3 || x > 6 || y < 2 || y > 5 ? 255 : x == 3 && y == 2 ? 127 : 0;
                assertEquals(x + "," + y, want, Color.alpha(out.getPixel(x, y)), 1);
            }
    }

    static <T extends Activity> T start(Class<T> c, String key, String path) {
        // setup runs create, start and resume, then idle runs whatever those steps posted.
        T a = Robolectric.buildActivity(c, new Intent().putExtra(key, path)).setup().get();
        idle();
        return a;
    }

    static void assertEditorOpened(Activity a) throws InterruptedException {
        Intent i = next(a);
        assertEquals(General_Editing_Effect.class.getName(), i.getComponent().getClassName());
        assertNotNull(BitmapFactory.decodeFile(i.getStringExtra("imagePath")));
    }

    static Intent next(Activity a) throws InterruptedException {
        // The activity may be started from background work, so this waits before taking it.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier c) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // posted results run; the final assert fails if the condition never held.
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(c.getAsBoolean());
    }

    static void yes() {
        // Presses the positive button of the latest dialog, then runs what that click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static View row(RecyclerView rv, int p) {
        // A large fixed size makes the list lay out and bind the tested rows, so they have view
        // holders.
        rv.measure(MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 2000, 200);
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    static void tap(RecyclerView rv, int p) {
        row(rv, p).findViewById(R.id.imgStickerIcon).performClick();
        idle();
    }

    static int bg(View row) {
        return ((ColorDrawable) row.findViewById(R.id.live).getBackground()).getColor();
    }

    static int fillOf(Drawable d) {
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // Draws a new copy from the constant state into a 20x20 bitmap and reads its centre, so
        // any drawable type can be read without touching the view's own drawable.
        d = d.getConstantState().newDrawable();
        d.setBounds(0, 0, 20, 20);
        d.draw(new Canvas(b));
        return b.getPixel(10, 10);
    }

    static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    static Bitmap bmp(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static int px(ImageView v, int x, int y) {
        return bmp(v).getPixel(x, y);
    }

    static int mid(ImageView v) {
        Bitmap b = bmp(v);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static Bitmap fill(int w, int h, int c) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(c);
        return b;
    }

    /** 60x40: left half dark (luma 40), right half light (luma 200). */
    static Bitmap photo() {
        Bitmap b = fill(60, 40, LIGHT);
        for (int x = 0; x < 30; x++) for (int y = 0; y < 40; y++) b.setPixel(x, y, DARK);
        return b;
    }

    static String png(String path, Bitmap b) throws IOException {
        // A null path writes to a new temp file in the cache; a given path gets its parent folders
        // created, as the category folders under the download path need.
        File f = path != null ? new File(path) : File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f.getPath();
    }
}
