package com.renvolix.drawingsketch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the picture and the brush layer. While enablezoom is true two fingers pinch-zoom and pan
 * all children together and single touches go on to the children; while false it does neither.
 */
public class ZoomableViewGroup extends RelativeLayout {

    public boolean enablezoom = true;
    private float scale = 1f, transX, transY;
    private float lastX, lastY, lastSpan;

    public ZoomableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enablezoom && ev.getPointerCount() > 1) {
            // The child's stroke is cancelled and this gesture starts a new reference.
            lastSpan = 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enablezoom) {
            return false;
        }
        int action = ev.getActionMasked();
        boolean ending = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL;
        if (ev.getPointerCount() < 2 || ending || action == MotionEvent.ACTION_POINTER_DOWN) {
            // A new pair of fingers starts a new reference.
            lastSpan = 0;
        }
        if (ev.getPointerCount() < 2 || ending) {
            return true;
        }
        float x = (ev.getX(0) + ev.getX(1)) / 2;
        float y = (ev.getY(0) + ev.getY(1)) / 2;
        float span = (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
        if (lastSpan > 0 && span > 0) {
            float newScale = Math.max(1f, Math.min(8f, scale * span / lastSpan));
            // The content point under the last focus moves to the new focus.
            transX = x - (lastX - transX) * newScale / scale;
            transY = y - (lastY - transY) * newScale / scale;
            scale = newScale;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Pivot at this layout's origin, so every child gets the same transform.
                child.setPivotX(-child.getLeft());
                child.setPivotY(-child.getTop());
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setTranslationX(transX);
                child.setTranslationY(transY);
            }
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        return true;
    }
}
