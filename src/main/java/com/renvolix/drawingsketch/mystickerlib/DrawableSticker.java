package com.renvolix.drawingsketch.mystickerlib;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An image sticker. Its box is the drawable's intrinsic size (at least 1 px, so an empty
 * drawable still gets a place).
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
