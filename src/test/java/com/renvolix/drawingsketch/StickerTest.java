/*
 * Tests the sticker layer with made-up touch events and pixel checks, then TextEditActivity's
 * result. A 400x400 StickerView holds a photo child and one blue 100x100 DrawableSticker. A
 * dynamic proxy records each listener call by method name, adding "?" when its first argument is
 * not that sticker. blueAt renders the whole view to check where the sticker is drawn after each
 * gesture.
 */
package com.renvolix.drawingsketch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renvolix.drawingsketch.mystickerlib.DrawableSticker;
import com.renvolix.drawingsketch.mystickerlib.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /**
     * Set at the start of the test and used by touch and blueAt.
     */
    StickerView view;

    static MotionEvent ev(int action, float... xy) {
        // xy holds x,y pairs, one per pointer, and pointer ids are 0, 1 and so on in order. Times,
        // meta state, buttons, device, edge flags, source and flags are 0, and both precisions are
        // 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    void touch(int action, float... xy) {
        view.dispatchTouchEvent(ev(action, xy));
    }

    boolean blueAt(int x, int y) {
        // Draws the whole view into a new 400x400 bitmap and compares one pixel with opaque blue
        // exactly.
        Bitmap shot = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y) == Color.BLUE;
    }

    @Test
    public void placeSelectDragPinchDelete() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        ImageView photo = new ImageView(view.getContext());
        final boolean[] photoTouched = {false};
        photo.setOnTouchListener((v, e) -> photoTouched[0] = true);
        view.addView(photo, 400, 400);
        // An exact 400x400 measure and layout give the view and the photo their size before
        // anything is drawn or touched.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        List<String> calls = new ArrayList<>();
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        DrawableSticker s = new DrawableSticker(new BitmapDrawable(null, b));
        view.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{StickerView.OnStickerOperationListener.class},
                (p, m, a) -> calls.add(m.getName() + (a != null && a[0] == s ? "" : "?"))));

        // placed in the middle: 150..250
        view.addSticker(s);
        assertTrue(blueAt(200, 200));
        assertFalse(blueAt(120, 200));

        // a touch beside the sticker goes to the photo
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
        assertTrue(photoTouched[0]);
        assertTrue(calls.isEmpty());

        // touch selects, drag moves it 100 right: 250..350
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        assertEquals("onTouch", calls.get(0));
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        assertTrue(calls.contains("onStickerDragFinished"));
        assertTrue(blueAt(340, 200));
        assertFalse(blueAt(200, 200));

        // pinch from 100 to 200 apart about (300, 200): 200..400 x 100..300
        touch(MotionEvent.ACTION_DOWN, 250, 200);
        // Pointer index 1 in the action's index bits marks the second finger going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 200, 350, 200);
        touch(MotionEvent.ACTION_MOVE, 200, 200, 400, 200);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 200, 400, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        assertTrue(calls.contains("onStickerZoomFinished"));
        // (215, 115) lies inside the enlarged sticker's top-left corner, and (195, 200) lies just
        // outside its new left edge.
        assertTrue(blueAt(215, 115));
        assertFalse(blueAt(195, 200));

        // the frame's delete icon sits on the top-left corner (200, 100)
        calls.clear();
        // The tap lands 3 px inside the icon around the corner, and exactly one delete callback is
        // expected.
        touch(MotionEvent.ACTION_DOWN, 203, 97);
        touch(MotionEvent.ACTION_UP, 203, 97);
        assertEquals("[onStickerDeleted]", calls.toString());
        assertFalse(blueAt(300, 200));
    }

    @Test
    public void textEditReturnsTextOrCancels() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TextEditActivity.class).putExtra("text", "Your Name!");
        TextEditActivity a = Robolectric.buildActivity(TextEditActivity.class, in).setup().get();
        EditText edit = a.findViewById(R.id.editText);
        assertEquals("Your Name!", edit.getText().toString());
        edit.setText("Ann\nBob");
        a.findViewById(R.id.btnDone).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Ann\nBob", shadowOf(a).getResultIntent().getStringExtra("result_string"));

        a = Robolectric.buildActivity(TextEditActivity.class, in).setup().get();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
