package com.renvolix.drawingsketch.mystickerlib;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something StickerView draws over its children. The matrix places the sticker's own box
 * (0, 0, getWidth(), getHeight()) in the view: translate for drag, scale for pinch.
 */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    /**
     * Size the matrix was last fitted to (StickerView.replace keeps the centre when it changes).
     */
    int placedW, placedH;

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the sticker into its own box; the caller has already applied the matrix.
     */
    abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Corners in view coordinates: top-left, top-right, bottom-right, bottom-left (x, y pairs).
     */
    float[] getCorners() {
        float[] pts = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
