/*
 * Keeps the stickers in a list whose order is both the draw order and the reverse of the hit-test
 * order, and tracks one selected sticker (handling) that gets the frame and icon. Touch runs as a
 * small state machine in mode: a down picks DRAG or ICON, a second finger turns DRAG into ZOOM,
 * and release reports the result to the listener. Every drag or zoom step rebuilds the sticker's
 * matrix from the downMatrix snapshot plus the change since the gesture began, so errors never
 * pile up across moves. place and replace are the only other writers of a sticker's matrix.
 */
package com.renvolix.drawingsketch.mystickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout whose children (the photo) are drawn first, then the stickers on top. The
 * selected sticker gets a frame and a delete icon at its top-left corner. A touch that lands on
 * a sticker or the icon is taken here; any other touch goes to the children as usual.
 * One finger drags the selected sticker, a second finger pinch-scales it about the midpoint.
 */
public class StickerView extends FrameLayout {
    /**
     * NONE means no gesture is active; DRAG moves the selected sticker with one finger; ZOOM
     * scales it with two; ICON means the down landed on the delete icon, and the delete is decided
     * on release.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;
    /**
     * Later entries are drawn later and so sit on top; findSticker walks backwards so the topmost
     * hit wins.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used both to draw the icon and to hit-test it in onIcon, so the visible circle and the touch
     * area match; at density 2 it is 24 px.
     */
    private final float iconRadius;
    /**
     * The selected sticker's matrix as it was when the drag or pinch began; each move sets the
     * matrix to this plus the total change.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * The selected sticker, or null when nothing is selected; addSticker and a down on a sticker
     * set it, and deletion, removeAllStickers and removeAllline clear it.
     */
    private Sticker handling;
    private OnStickerOperationListener listener;
    private int mode = NONE;
    private boolean moved;
    /**
     * downX and downY hold the first finger at the down; downDistance, midX and midY hold the
     * finger spacing and midpoint at the moment the second finger lands.
     */
    private float downX, downY, downDistance, midX, midY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.WHITE);
        iconPaint.setStrokeWidth(2 * density);
    }

    /**
     * In this class onTouch fires on a down on a sticker, onDrag on every drag move, and
     * onStickerDragFinished, onStickerZoomFinished or onStickerClicked on release;
     * onStickerDeleted fires after an icon delete and removeline from removeAllline.
     */
    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void Ontap(Sticker sticker);

        void onDoubletap(Sticker sticker);

        void onDrag(Sticker sticker);

        void removeline();

        void onTouch(Sticker sticker);
    }

    /**
     * May be null; every call site in this class checks for null first.
     */
    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the sticker centred in the view, shrunk if needed to fit 80% of it, and selects it.
     * Before the first layout the centring waits until the view has a size.
     */
    public void addSticker(final Sticker sticker) {
        // Appended last, so it draws on top and is the first one findSticker finds.
        stickers.add(sticker);
        handling = sticker;
        place(sticker);
        // Before layout place saw a 0 x 0 view and fell back to scale 1 at the origin, so place
        // runs again later from the view's message queue.
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    place(sticker);
                }
            });
        }
    }

    private void place(Sticker sticker) {
        int w = sticker.getWidth(), h = sticker.getHeight();
        // Worked example: a 1000x1000 sticker in a 1000x500 view gives min(0.8, 0.4) = 0.4, a
        // 400x400 box placed at (300, 50); a 400x400 sticker there gives min(1, 2, 1) = 1 and is
        // not enlarged.
        float scale = Math.min(1f, Math.min(0.8f * getWidth() / w, 0.8f * getHeight() / h));
        // A view of size zero gives 0, which would make the matrix non-invertible and contains()
        // false for every point.
        if (scale <= 0) {
            scale = 1f;
        }
        // setScale replaces the whole matrix, so any earlier drag or zoom is dropped.
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        // Lets replace work out how far the centre would move when the content size changes.
        sticker.placedW = w;
        sticker.placedH = h;
        invalidate();
    }

    /**
     * Redraws a sticker whose content or size changed, keeping its centre, scale and layer. A
     * sticker that is no longer in the view is left out.
     */
    public void replace(Sticker sticker) {
        // Stickers removed by the icon or by removeAllStickers are no longer in the list and are
        // skipped.
        if (!stickers.contains(sticker)) {
            return;
        }
        // Maps the old and new local centres through the current matrix and shifts by their
        // difference. Example at scale 2: old width 100 and new width 200 give centres at local x
        // 50 and 100, that is 100 and 200 in the view, so the matrix moves left by 100 px and the
        // wider box stays centred.
        float[] c = {sticker.placedW / 2f, sticker.placedH / 2f, sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.matrix.mapPoints(c);
        sticker.matrix.postTranslate(c[0] - c[2], c[1] - c[3]);
        sticker.placedW = sticker.getWidth();
        sticker.placedH = sticker.getHeight();
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        handling = null;
        invalidate();
    }

    /**
     * Hides the selection frame and delete icon (e.g. before the view is captured).
     */
    public void removeAllline() {
        // The stickers stay; only the selection goes, so nothing but the stickers themselves is
        // drawn.
        handling = null;
        invalidate();
        if (listener != null) {
            listener.removeline();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, so the stickers and the frame are painted over the photo.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handling != null) {
            float[] p = handling.getCorners();
            // Corners come as top-left, top-right, bottom-right, bottom-left; the modulo wraps the
            // last edge back to the first, so at i = 6 the line runs from (p[6], p[7]) to (p[0],
            // p[1]) and closes the frame.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], linePaint);
            }
            // The icon sits on the mapped top-left corner and follows the sticker through drags
            // and zooms: a filled red circle, then a white cross with arms of half the radius.
            iconPaint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], iconRadius, iconPaint);
            iconPaint.setColor(Color.WHITE);
            float d = iconRadius / 2;
            canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, iconPaint);
            canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, iconPaint);
        }
    }

    private boolean onIcon(float x, float y) {
        // Only the selected sticker has an icon, so with no selection no point can hit it.
        if (handling == null) {
            return false;
        }
        float[] p = handling.getCorners();
        return Math.hypot(x - p[0], y - p[1]) <= iconRadius;
    }

    /**
     * The topmost sticker under the point, or null.
     */
    private Sticker findSticker(float x, float y) {
        // Scans from the end so the sticker drawn last, the topmost, is found first.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down is claimed. The icon is checked first because it reaches past the sticker's
        // box. A down anywhere else goes to the children untouched.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (onIcon(ev.getX(), ev.getY()) || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture starts from NONE, so no mode carries over from one that was
                // cut short.
                mode = NONE;
                if (onIcon(x, y)) {
                    // The selection is unchanged; the delete waits for the release.
                    mode = ICON;
                    return true;
                }
                Sticker touched = findSticker(x, y);
                if (touched == null) {
                    // Declining the down means this view gets none of the rest of the gesture.
                    return false;
                }
                // Touching a sticker selects it but leaves its place in the list, so its layer
                // does not change.
                handling = touched;
                mode = DRAG;
                moved = false;
                downX = x;
                downY = y;
                downMatrix.set(handling.matrix);
                invalidate();
                if (listener != null) {
                    listener.onTouch(handling);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only an active drag turns into a pinch; a third finger finds mode already ZOOM
                // and is ignored.
                if (handling != null && mode == DRAG && ev.getPointerCount() >= 2) {
                    mode = ZOOM;
                    // If both fingers are at one point this is 0, and the zoom branch is then
                    // skipped so the scale never divides by zero.
                    downDistance = (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
                    midX = (ev.getX(0) + ev.getX(1)) / 2;
                    midY = (ev.getY(0) + ev.getY(1)) / 2;
                    downMatrix.set(handling.matrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG && handling != null) {
                    handling.matrix.set(downMatrix);
                    // getX() and getY() read pointer index 0, so the drag follows the first
                    // finger.
                    handling.matrix.postTranslate(x - downX, y - downY);
                    // Once set, it stays true for the gesture; a release without any movement
                    // counts as a click instead.
                    moved |= x != downX || y != downY;
                    invalidate();
                    if (listener != null) {
                        listener.onDrag(handling);
                    }
                } else if (mode == ZOOM && handling != null && ev.getPointerCount() >= 2 && downDistance > 0) {
                    // Current spacing over starting spacing: fingers 100 px apart at the start and
                    // 150 px now give 1.5. The scale is about the midpoint from pinch start, which
                    // does not follow the fingers.
                    float scale = (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1)) / downDistance;
                    handling.matrix.set(downMatrix);
                    handling.matrix.postScale(scale, scale, midX, midY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            // Lifting either finger of a pinch ends it just as a full release does, so
            // onStickerZoomFinished fires once.
            case MotionEvent.ACTION_UP:
                // The delete happens only if the finger is still on the icon at release; sliding
                // off first deletes nothing.
                if (mode == ICON && onIcon(x, y)) {
                    Sticker deleted = handling;
                    // The deleted sticker is always the selected one, since onIcon only tests the
                    // selected sticker's corner.
                    stickers.remove(deleted);
                    handling = null;
                    invalidate();
                    if (listener != null) {
                        listener.onStickerDeleted(deleted);
                    }
                } else if (listener != null && handling != null) {
                    if (mode == ZOOM) {
                        listener.onStickerZoomFinished(handling);
                    } else if (mode == DRAG && moved) {
                        listener.onStickerDragFinished(handling);
                    } else if (mode == DRAG) {
                        listener.onStickerClicked(handling);
                    }
                }
                // After a pinch the remaining finger does nothing until the next touch.
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports nothing to the listener.
                mode = NONE;
                break;
        }
        // Returning true after an accepted down keeps the rest of the gesture coming here.
        return true;
    }
}
