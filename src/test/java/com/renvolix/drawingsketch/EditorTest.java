/*
 * Robolectric tests cover General_Editing_Effect, the photo editor: its sliders and their filter
 * mapping, tone-curve filters, sticker and text packs, the text tools, and saving. open writes a
 * 200x160 blue-grey JPEG to the download path, starts the editor with it under "imagePath" and
 * waits until textList has loaded. Pack contents are plain files placed under the download path's
 * store directories before open is called. waitFor polls a condition while idling the main looper.
 * row binds a list row by hand from its adapter, and px renders the sticker layout to read a
 * single pixel. Touches go to imageContainerLayout, the StickerView that holds the stickers.
 */
package com.renvolix.drawingsketch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvolix.drawingsketch.mystickerlib.StickerView;
import com.renvolix.drawingsketch.mystickerlib.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.filter.*;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * This is set by open() and used by every helper below.
     */
    General_Editing_Effect a;

    static void png(File f, int color, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(f)) {
            // The format is chosen by file name: JPEG for names ending in "jpg", PNG otherwise.
            b.compress(f.getName().endsWith("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 95, o);
        }
    }

    static File pack(String store, String item) {
        return new File(MyConst.getSDCardDownloadPath() + MyConst.Store + store + "/" + item);
    }

    void open() throws Exception {
        File photo = new File(MyConst.getSDCardDownloadPath(), "photo.jpg");
        // The colour's channels are r 0x33, g 0x66 and b 0xCC, which the reset check in the slider
        // test compares against.
        png(photo, 0xFF3366CC, 200, 160);
        a = Robolectric.buildActivity(General_Editing_Effect.class,
                new Intent().putExtra("imagePath", photo.getPath())).setup().get();
        // A filled textList marks the end of the editor's initial loading.
        waitFor(() -> a.textList.size() > 0);
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            // The assertion fails after 300 rounds of 10 ms sleep plus idle, roughly 3 s, instead
            // of hanging.
            assertTrue("timed out", i < 300);
            Thread.sleep(10);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    Bitmap shown() {
        // This assumes mainImage currently holds a BitmapDrawable.
        return ((BitmapDrawable) a.mainImage.getDrawable()).getBitmap();
    }

    RecyclerView.Adapter adapter(int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    /** Waits for a new adapter on the list, then binds its row. */
    View row(int id, RecyclerView.Adapter old, int pos) throws Exception {
        // The editor installs a fresh adapter when a section opens, so the wait is for an adapter
        // different from old. Passing null accepts any adapter.
        waitFor(() -> adapter(id) != null && adapter(id) != old);
        RecyclerView.Adapter ad = adapter(id);
        // The holder is created and bound directly, with the RecyclerView as parent, so no layout
        // pass is needed to obtain the row.
        RecyclerView.ViewHolder vh = ad.createViewHolder(a.findViewById(id), ad.getItemViewType(pos));
        ad.bindViewHolder(vh, pos);
        return vh.itemView;
    }

    void touch(int action, float... xy) {
        a.imageContainerLayout.dispatchTouchEvent(StickerTest.ev(action, xy));
    }

    int px(float x, float y) {
        // Idling first lets pending redraws and posted updates land before the view is rendered.
        idle();
        return MyConst.getBitmapFromView(a.imageContainerLayout).getPixel((int) x, (int) y);
    }

    @Test
    public void slidersRenderShowPercentAndResetToStart() throws Exception {
        open();
        SeekBar bar = a.findViewById(R.id.effectSeekBar);
        TextView pct = a.findViewById(R.id.txtProgressValue);
        // Each row holds a button id, the value the slider resets to, and a value to leave it at
        // before closing.
        int[][] sliders = {{R.id.LL_Brightness, 50, 80}, {R.id.LL_Contrast, 50, 25}, {R.id.LL_Saturation, 50, 0},
                {R.id.LL_Vignette, 75, 30}, {R.id.LL_Sharpness, 50, 10}};
        for (int[] s : sliders) {
            click(s[0]);
            assertEquals(View.VISIBLE, a.seekBarLayout.getVisibility());
            Bitmap before = shown();
            bar.setProgress(20);
            // Moving the bar produces a new rendered bitmap, not changes to the old one.
            assertNotSame(before, shown());
            assertEquals("20%", pct.getText().toString());
            // seekBarImage resets the open slider to its starting value.
            click(R.id.seekBarImage);
            assertEquals(s[1], bar.getProgress());
            assertEquals(s[1] + "%", pct.getText().toString());
            bar.setProgress(s[2]);
            a.onBackPressed();
        }
        // opening each slider again shows its own value, whatever the bar's maximum was before
        for (int[] s : sliders) {
            click(s[0]);
            // Each reopened slider shows the value it was left at, even though the bar is shared
            // among all of them.
            assertEquals(s[2] + "%", s[2], bar.getProgress());
            assertEquals(s[2] + "%", pct.getText().toString());
            a.onBackPressed();
        }
        // reset all: Yes reloads the photo and puts the sliders back
        Bitmap rendered = shown();
        click(R.id.btn_rotate);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(rendered, shown());
        int c = shown().getPixel(100, 80);
        // The summed channel differences from 0x3366CC must stay under 16, allowing for JPEG
        // error.
        assertTrue(Math.abs(Color.red(c) - 0x33) + Math.abs(Color.green(c) - 0x66) + Math.abs(Color.blue(c) - 0xCC) < 16);
        for (int[] s : sliders) {
            click(s[0]);
            assertEquals(s[1], bar.getProgress());
            assertEquals(s[1] + "%", pct.getText().toString());
        }
    }

    @Test
    public void adjusterMapsPercentLinearlyWithNeutralAtStart() {
        // Each row holds a filter, the private field the adjuster sets, and the expected values at
        // 0, 50 and 100 percent.
        Object[][] cases = {{new GPUImageBrightnessFilter(), "brightness", -1f, 0f, 1f},
                {new GPUImageContrastFilter(), "contrast", 0f, 1f, 2f},
                {new GPUImageSaturationFilter(), "saturation", 0f, 1f, 2f},
                {new GPUImageSharpenFilter(), "sharpness", -4f, 0f, 4f},
                {new GPUImageVignetteFilter(), "vignetteStart", 0f, 0.5f, 1f}};
        for (Object[] c : cases) {
            ImageFilter.FilterAdjuster adj = new ImageFilter.FilterAdjuster((GPUImageFilter) c[0]);
            for (int i = 0; i < 3; i++) {
                adj.adjust(i * 50);
                // The mapping is min + (max − min) × percent / 100. For brightness, 0 gives −1, 50
                // gives 0 and 100 gives 1. The field is read by reflection.
                assertEquals(c[1] + "@" + i * 50, (float) c[2 + i], ReflectionHelpers.<Float>getField(c[0], (String) c[1]), 1e-6);
            }
        }
        GPUImageVignetteFilter v = new GPUImageVignetteFilter();
        new ImageFilter.FilterAdjuster(v).adjust(75);
        // At 75 percent the 0..1 vignette range gives 0.75, the slider's reset value from the
        // slider test.
        assertEquals(0.75f, ReflectionHelpers.<Float>getField(v, "vignetteStart"), 1e-6);
    }

    @Test
    public void bundledFilterReadsItsToneCurveAndRenders() throws Exception {
        File item = pack("Filters", "f1");
        png(new File(item, "preview.png"), Color.GRAY, 40, 40);
        // Photoshop .acv: version, 5 curves (composite, r, g, b, spare) of (y, x) points; here inverted
        try (DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(item, "invert.acv")))) {
            o.writeShort(4);
            o.writeShort(5);
            for (int c = 0; c < 5; c++) {
                // Each curve has two points, written as (y, x) pairs: (255, 0) and (0, 255), so
                // input 0 maps to 255 and input 255 maps to 0.
                o.writeShort(2);
                o.writeShort(255); o.writeShort(0);
                o.writeShort(0); o.writeShort(255);
            }
        }
        open();
        click(R.id.LL_Curve);
        Bitmap before = shown();
        View r = row(R.id.light_main_rView, null, 0);
        // The single pack folder f1 is listed as exactly one row.
        assertEquals(1, adapter(R.id.light_main_rView).getItemCount());
        r.findViewById(R.id.imgStickerIcon).performClick();
        assertNotSame(before, shown());
        // The static FilterEffectAdepter.pos records the tapped row's index.
        assertEquals(0, FilterEffectAdepter.pos);
    }

    @Test
    public void packsListItemsAndATapPlacesAStickerToMoveScaleAndDelete() throws Exception {
        for (String s : new String[]{"Typography", "Smileys", "Stickers"}) {
            // Every store gets one pack p1 with a preview, so each list shows exactly one row.
            png(new File(pack(s, "p1"), "preview.png"), Color.GRAY, 40, 40);
        }
        png(new File(pack("Stickers", "p1"), "s1.png"), Color.RED, 40, 40);
        png(new File(pack("Stickers", "p1"), "s2.png"), Color.GREEN, 40, 40);
        open();
        RecyclerView.Adapter old = null;
        for (int id : new int[]{R.id.LL_Typography, R.id.LL_Smileys}) {
            click(id);
            // The previous section's adapter is passed in, so the wait holds until this section
            // has installed its own adapter.
            row(R.id.light_main_rView, old, 0);
            old = adapter(R.id.light_main_rView);
            assertEquals(1, old.getItemCount());
            a.onBackPressed();
        }
        click(R.id.LL_Sticker);
        // Tapping the Stickers pack fills the SubSticker list with that pack's images.
        row(R.id.light_main_rView, old, 0).findViewById(R.id.imgStickerIcon).performClick();
        View item = row(R.id.SubSticker, null, 0);
        assertEquals(2, adapter(R.id.SubSticker).getItemCount());
        int first = a.stickerArr.size();
        // Tapping an image adds exactly one sticker to stickerArr.
        item.findViewById(R.id.imgStickerIcon).performClick();
        assertEquals(first + 1, a.stickerArr.size());

        StickerView sv = a.imageContainerLayout;
        float cx = sv.getWidth() / 2f, cy = sv.getHeight() / 2f;
        int stickerColor = px(cx, cy);
        // The sticker could be either colour, since the test does not fix which image is bound at
        // row 0.
        assertTrue(stickerColor == Color.RED || stickerColor == Color.GREEN);
        // drag 50 px right
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 50, cy);
        touch(MotionEvent.ACTION_UP, cx + 50, cy);
        // The 40 px sticker, first centred at cx (spanning cx−20..cx+20), now spans cx+30..cx+70,
        // so cx is uncovered and cx+50 is covered.
        assertNotEquals(stickerColor, px(cx, cy));
        assertEquals(stickerColor, px(cx + 50, cy));
        // pinch about (cx+50, cy): fingers 20 px apart spread to 60 px, 40 px sticker becomes 120 px
        touch(MotionEvent.ACTION_DOWN, cx + 40, cy);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx + 40, cy, cx + 60, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 20, cy, cx + 80, cy);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx + 20, cy, cx + 80, cy);
        touch(MotionEvent.ACTION_UP, cx + 20, cy);
        // Tripled about its centre at (cx+50, cy), the sticker spans cx−10..cx+110 and
        // cy−60..cy+60, so (cx, cy+50) now falls inside it.
        assertEquals(stickerColor, px(cx, cy + 50));
        // the delete icon sits on the top-left corner (cx - 10, cy - 60)
        touch(MotionEvent.ACTION_DOWN, cx - 10, cy - 60);
        touch(MotionEvent.ACTION_UP, cx - 10, cy - 60);
        // The tap removes the sticker, so its former centre no longer shows its colour.
        assertNotEquals(stickerColor, px(cx + 50, cy));
    }

    @Test
    public void textIsAddedEditedStyledColouredFadedAndDeleted() throws Exception {
        open();
        click(R.id.LL_Text);
        assertEquals(View.VISIBLE, a.textOperations.getVisibility());
        // A new text sticker starts with "Your Name!" and opens the text tools.
        assertEquals("Your Name!", a.currentTextSticker.getText());

        click(R.id.btn_edit_txt);
        // The edit button starts TextEditActivity with the current text in the "text" extra.
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(TextEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Your Name!", edit.getStringExtra("text"));
        // same length as before, so the box keeps its size (270 x 80)
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result_string", "Hi there!!"));
        assertEquals("Hi there!!", a.currentTextSticker.getText());

        click(R.id.btn_textStyle);
        // Row 0 of the style list is DejaVuSerif.ttf. Tapping it sets both the global
        // MyConst.g_fontName and the current sticker's font.
        row(R.id.sub_cat_recycleview, null, 0).performClick();
        assertEquals("DejaVuSerif.ttf", MyConst.g_fontName);
        assertEquals("DejaVuSerif.ttf", a.currentTextSticker.getFontName());

        click(R.id.btn_txt_Color);
        // Row 2 of the colour list is red.
        row(R.id.sub_cat_recycleview, null, 2).findViewById(R.id.colorView).performClick();
        assertEquals(Color.RED, a.currentTextSticker.getColor());
        click(R.id.color_picker);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View wheel = shadowOf(picker).getView();
        // A single touch at the picker's centre is enough to pick white once the dialog is
        // confirmed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.WHITE, a.currentTextSticker.getColor());

        click(R.id.btn_txt_opac);
        SeekBar opacity = a.findViewById(R.id.opacitySeekBar);
        TextView pct = a.findViewById(R.id.txtProgress);
        opacity.setProgress(128);
        // Opacity uses a 0..255 progress, and the label shows it as a percentage: 128 / 255 ≈ 50%.
        assertEquals(128, a.currentTextSticker.getAlpha());
        assertEquals("50%", pct.getText().toString());
        // The refresh button restores full opacity (255, shown as 100%).
        click(R.id.refreshOpacity);
        assertEquals(255, a.currentTextSticker.getAlpha());
        assertEquals("100%", pct.getText().toString());

        // a second text starts in the default font and keeps it when coloured; touched and faded
        // again, the first keeps its own font
        StickerView sv = a.imageContainerLayout;
        // s fits the 270x80 text box into 80% of the view, capped at 1. For a 540x400 view, 0.8 ×
        // 540 / 270 = 1.6 and 0.8 × 400 / 80 = 4, so s = 1.
        float w = sv.getWidth(), h = sv.getHeight(), s = Math.min(1f, Math.min(0.8f * w / 270, 0.8f * h / 80));
        TextSticker first = a.currentTextSticker;
        click(R.id.LL_Text);
        TextSticker second = a.currentTextSticker;
        // The colour list's current adapter is kept so that the wait in row() holds until the list
        // has been rebuilt.
        RecyclerView.Adapter colours = adapter(R.id.sub_cat_recycleview);
        click(R.id.btn_txt_Color);
        row(R.id.sub_cat_recycleview, colours, 3).findViewById(R.id.colorView).performClick();
        // Colouring the second text does not give it the font chosen for the first.
        assertNull(second.getFontName());
        assertNull(second.getTypeface());
        touch(MotionEvent.ACTION_DOWN, w / 2, h / 2);
        // This drags the second box down by 90 × s, more than its own height of 80 × s, so the
        // centre is left to the first box underneath.
        touch(MotionEvent.ACTION_MOVE, w / 2, h / 2 + 90 * s);
        touch(MotionEvent.ACTION_UP, w / 2, h / 2 + 90 * s);
        touch(MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(MotionEvent.ACTION_UP, w / 2, h / 2);
        // Touching the centre now selects the first text.
        assertSame(first, a.currentTextSticker);
        opacity.setProgress(100);
        assertEquals(100, first.getAlpha());
        // Changing the first text's opacity keeps its font and typeface.
        assertEquals("DejaVuSerif.ttf", first.getFontName());
        assertNotNull(first.getTypeface());

        // tapping the photo closes the tools, touching the text reopens them
        click(R.id.mainImage);
        assertEquals(View.GONE, a.textOperations.getVisibility());
        touch(MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(MotionEvent.ACTION_UP, w / 2, h / 2);
        assertEquals(View.VISIBLE, a.textOperations.getVisibility());
        // The touch lands on the top-left corner of the centred box, at ((w − 270s) / 2, (h − 80s)
        // / 2). Afterwards the text tools are closed and the main menu is shown.
        touch(MotionEvent.ACTION_DOWN, (w - 270 * s) / 2, (h - 80 * s) / 2);
        touch(MotionEvent.ACTION_UP, (w - 270 * s) / 2, (h - 80 * s) / 2);
        assertEquals(View.GONE, a.textOperations.getVisibility());
        assertEquals(View.VISIBLE, a.LL_MainMenu.getVisibility());
    }

    @Test
    public void nextSavesAJpegIntoTheGalleryAndSaveScreenShowsIt() throws Exception {
        open();
        click(R.id.btn_next);
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda store the started intent.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(save_screen.class.getName(), next[0].getComponent().getClassName());
        assertTrue(a.isFinishing());
        File saved = new File(next[0].getStringExtra("imagePath1"));
        // The saved file's folder must be the gallery folder from MyConst.getSaveImagePathGallery
        // under external storage. Canonical paths are compared so that differences in path
        // spelling do not matter.
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), MyConst.getSaveImagePathGallery(a)).getCanonicalFile(),
                saved.getParentFile().getCanonicalFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decoding with Options fills outMimeType and the image size.
        assertNotNull(BitmapFactory.decodeFile(saved.getPath(), o));
        assertEquals("image/jpeg", o.outMimeType);
        // The saved image is exactly as wide as the sticker layout it was rendered from.
        assertEquals(a.imageContainerLayout.getWidth(), o.outWidth);

        save_screen s = Robolectric.buildActivity(save_screen.class, next[0]).setup().get();
        assertNotNull(((ImageView) s.findViewById(R.id.savedImage)).getDrawable());
        s.findViewById(R.id.btnHome).performClick();
        // The home button on the save screen starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
