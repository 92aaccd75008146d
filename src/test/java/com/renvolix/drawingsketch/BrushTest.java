/*
 * Robolectric tests drive the brush editor (brush_new) and the sketch screen (Brush_subscreen)
 * with synthetic touches and clicks, then check pixels rendered from their views. The helpers
 * build the editor on a solid orange JPEG written to the cache directory, turn points given
 * relative to fl_Editor into window-level MotionEvents, and render any laid-out view into a
 * bitmap. Strokes are kept in the static DrawingView.paths list, which outlives each activity, so
 * it is emptied before every test. Work that the screens post runs only when the main looper is
 * idled by hand, and results that arrive later are polled for with short sleeps.
 */
package com.renvolix.drawingsketch;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** A 1080x1920 px phone, the size the brush screen's 950 px picture is laid out for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BrushTest {
    /**
     * JPEG compression can shift channels slightly, so colour checks against this value allow a
     * tolerance of 8.
     */
    static final int ORANGE = Color.rgb(255, 128, 0);

    @Before
    public void clearStrokes() {
        // Because paths is static, strokes from an earlier test would otherwise still be counted
        // by the size and isEmpty assertions here.
        DrawingView.paths.clear();
    }

    static void idle() {
        // Under Robolectric's paused looper, posted runnables and layout passes run only when the
        // looper is idled like this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** brush_new as opened after the crop, on a square orange JPEG (shown 950x950 px). */
    static brush_new brush() throws Exception {
        // The source is square, so when laid out it fills the 950x950 area that the touch
        // coordinates assume.
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(ORANGE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The crop result reaches brush_new as a file path under the "CropImg" extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), brush_new.class).putExtra("CropImg", f.getPath());
        brush_new a = Robolectric.buildActivity(brush_new.class, i).setup().get();
        // Layout has to finish before the width can be read below.
        idle();
        // Every later touch coordinate depends on this 950 px width, so a layout change fails here
        // instead of in a pixel check.
        assertEquals(950, a.fl_Editor.getWidth());
        return a;
    }

    /** A touch event with one pointer per (x, y) pair, given in fl_Editor's coordinates, sent to the window. */
    static void touch(brush_new a, int action, float... xy) {
        int[] at = new int[2];
        // The event is sent to the decor view, which hit-tests it down to the editor, so local
        // points are shifted by fl_Editor's window offset.
        a.fl_Editor.getLocationInWindow(at);
        // The varargs are read as (x, y) pairs, and a trailing odd value is ignored.
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            // Ids follow the pointer index, so pointer index 1 in the POINTER_DOWN and POINTER_UP
            // actions is the finger with id 1.
            pp[i].id = i;
            pp[i].toolType = TOOL_TYPE_FINGER;
            pc[i] = new PointerCoords();
            pc[i].x = at[0] + xy[2 * i];
            pc[i].y = at[1] + xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant. The remaining arguments are meta state 0,
        // button state 0, precision 1 by 1, device 0, no edge flags, a touchscreen source and no
        // flags.
        MotionEvent e = obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        a.getWindow().getDecorView().dispatchTouchEvent(e);
    }

    /** One finger dragged along y from x0 to x1. */
    static void stroke(brush_new a, int y, int x0, int x1) {
        touch(a, ACTION_DOWN, x0, y);
        // The finger moves in 50 px steps starting at x0, so 100..800 gives 15 moves at x = 100,
        // 150, ..., 800.
        for (int x = x0; x <= x1; x += 50) touch(a, ACTION_MOVE, x, y);
        touch(a, ACTION_UP, x1, y);
    }

    /** Two fingers 200 px apart around the picture's centre, spread to 400 px. */
    static void pinch(brush_new a) {
        touch(a, ACTION_DOWN, 375, 475);
        // The second pointer's index goes in the bits above ACTION_POINTER_INDEX_SHIFT.
        touch(a, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 375, 475, 575, 475);
        touch(a, ACTION_MOVE, 375, 475, 575, 475);
        // The fingers spread from 200 px to 400 px apart around the same midpoint (475, 475), a
        // distance ratio of 2, which the zoom test expects as the new scale.
        touch(a, ACTION_MOVE, 275, 475, 675, 475);
        touch(a, ACTION_POINTER_UP | (1 << ACTION_POINTER_INDEX_SHIFT), 275, 475, 675, 475);
        touch(a, ACTION_UP, 275, 475);
    }

    static Bitmap draw(View v) {
        // The bitmap takes the view's laid-out size, so the view must already have a non-zero
        // width and height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void paintThenNextShowsSketchOnlyWherePainted() throws Exception {
        brush_new a = brush();
        a.seek_Bsz.setProgress(60);
        // seek_Mb is set to 100.
        a.seek_Mb.setProgress(100);
        // The finger runs along y=400; the brush paints 100 px above it, 60 px wide, x 100..800.
        stroke(a, 400, 100, 800);
        // back that only closes a bar, and "No" in the leave dialog, keep the stroke
        a.brushSizeTab.performClick();
        // The first back press only closes the open size bar, as the next assertion checks.
        a.onBackPressed();
        assertEquals(View.GONE, a.seek_Bsz.getVisibility());
        // The second back press opens the leave dialog.
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The whole drag from down to up is stored as a single path.
        assertEquals(1, DrawingView.paths.size());
        a.btn_next.performClick();
        Intent next = null;
        // This polls for up to 200 rounds of 50 ms, about 10 s, idling the looper each time,
        // because the next screen is started only after work completes off the main thread.
        for (int i = 0; i < 200 && (next = shadowOf(a).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(Brush_subscreen.class.getName(), next.getComponent().getClassName());
        // Moving on to the sketch screen empties the shared stroke list.
        assertTrue(DrawingView.paths.isEmpty());

        Brush_subscreen s = Robolectric.buildActivity(Brush_subscreen.class, next).setup().get();
        for (int i = 0; i < 200 && s.main.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull("sketch shown", s.main.getDrawable());
        // The host's GPU stand-in returns the photo unfiltered, so the sketch is orange.
        Bitmap sketch = draw(s.maskablelayout);
        assertEquals(950, sketch.getWidth());
        // (450, 300) is on the centre line of the painted band.
        int p = sketch.getPixel(450, 300);
        assertEquals(255, Color.alpha(p));
        assertEquals(255, Color.red(p), 8);
        assertEquals(128, Color.green(p), 8);
        // y 325 is still inside the band (270..330). y 340 is just below it, y 400 is the finger's
        // own line, and x 900 lies beyond the stroke's end at 800 + 30.
        assertEquals(255, Color.alpha(sketch.getPixel(450, 325)));
        assertEquals(0, Color.alpha(sketch.getPixel(450, 340)));
        assertEquals(0, Color.alpha(sketch.getPixel(450, 400)));
        assertEquals(0, Color.alpha(sketch.getPixel(900, 300)));
        // The backdrop is the whole photo.
        assertEquals(255, Color.red(draw(s.backimage).getPixel(450, 700)), 8);
    }

    @Test
    public void colourSketchAndBackRenderAgainAfterTheFirstSketch() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Brush_subscreen.class)
                .putExtra("subscreen", ArtTest.png(null, ArtTest.photo()));
        Brush_subscreen s = Robolectric.buildActivity(Brush_subscreen.class, i).setup().get();
        ArtTest.until(() -> s.main.getDrawable() != null);
        assertEquals(View.GONE, s.gpuImageView.getVisibility());
        // Tapping twice checks that renders after the first one also complete with the GPU view
        // hidden.
        for (int tap = 0; tap < 2; tap++) {
            Drawable before = s.main.getDrawable();
            s.btn_colorsketch.performClick();
            // Drawables are compared by identity, so the wait ends as soon as any new drawable is
            // set.
            ArtTest.until(() -> s.main.getDrawable() != before);
            assertEquals(View.GONE, s.gpuImageView.getVisibility());
        }
    }

    @Test
    public void undoRemovesTheLastStrokeAndRedoPutsItBack() throws Exception {
        brush_new a = brush();
        stroke(a, 200, 100, 800);
        stroke(a, 600, 100, 800);
        a.undo.performClick();
        Bitmap b = draw(a.drawingView);
        // Undo removed only the later stroke at y 600; the stroke at y 200 still draws.
        assertEquals(255, Color.alpha(b.getPixel(450, 200)));
        assertEquals(0, Color.alpha(b.getPixel(450, 600)));
        a.redo.performClick();
        assertEquals(255, Color.alpha(draw(a.drawingView).getPixel(450, 600)));
        // A redo with nothing left to redo changes nothing, so the count stays at 2.
        a.redo.performClick();
        assertEquals(2, DrawingView.paths.size());
        // A new stroke drops what was undone.
        a.undo.performClick();
        // A new stroke after an undo discards the undone stroke, so the redo below has nothing to
        // restore and y 600 stays empty.
        stroke(a, 800, 100, 800);
        a.redo.performClick();
        b = draw(a.drawingView);
        assertEquals(0, Color.alpha(b.getPixel(450, 600)));
        assertEquals(255, Color.alpha(b.getPixel(450, 800)));
        // "Yes" leaves with the strokes cleared
        a.onBackPressed();
        ArtTest.yes();
        assertTrue(a.isFinishing());
        // Leaving the editor also empties the static stroke list.
        assertTrue(DrawingView.paths.isEmpty());
    }

    @Test
    public void twoFingersZoomOnlyWhileZoomIsOn() throws Exception {
        brush_new a = brush();
        // The two-finger gesture scales both the editing frame and the image container by 2.
        pinch(a);
        assertEquals(2f, a.fl_Editor.getScaleX(), 0.01f);
        assertEquals(2f, a.imgcontainer.getScaleX(), 0.01f);
        // The first finger's down would start a stroke, but once a second finger arrives that
        // stroke is not kept.
        assertTrue("the first finger's stroke is dropped", DrawingView.paths.isEmpty());
        a.zoomlin.performClick();
        pinch(a);
        stroke(a, 200, 100, 800);
        // After zoomlin is clicked, the second pinch leaves the scale at the earlier 2, and the
        // one-finger stroke adds no path.
        assertEquals(2f, a.fl_Editor.getScaleX(), 0.01f);
        assertTrue(DrawingView.paths.isEmpty());
    }

    @Test
    public void maskShowsChildrenOnlyWhereItIsOpaqueScaledToTheLayout() {
        MaskableFrameLayout m = new MaskableFrameLayout(RuntimeEnvironment.getApplication(), null);
        View child = new View(m.getContext());
        child.setBackgroundColor(Color.BLUE);
        // -1 is MATCH_PARENT for both dimensions, so the blue child covers the whole layout.
        m.addView(child, new ViewGroup.LayoutParams(-1, -1));
        Bitmap mask = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The mask's left half (x 0..4) is opaque and its right half transparent.
        for (int x = 0; x < 5; x++) for (int y = 0; y < 10; y++) mask.setPixel(x, y, Color.BLACK);
        m.setMask(new BitmapDrawable(m.getResources(), mask));
        // The 10x10 mask is stretched to 200x100, so its opaque half covers x 0..99.
        m.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        m.layout(0, 0, 200, 100);
        Bitmap out = draw(m);
        assertEquals(Color.BLUE, out.getPixel(40, 50));
        // A pixel under the mask's transparent half comes out fully transparent (0), not blue.
        assertEquals(0, out.getPixel(160, 50));
    }
}
