package com.renvolix.drawingsketch.mystickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text sticker: a background drawable stretched over a width x height box, with the text
 * drawn centred in it at the largest size that fits (resizeText).
 */
public class TextSticker extends Sticker {
    private static final int PADDING = 8;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private String fontName;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private int width = 1, height = 1;
    private int alpha = 255;
    private int color = Color.BLACK;

    public TextSticker(Context context) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment == null ? Layout.Alignment.ALIGN_CENTER : alignment;
    }

    /**
     * A null typeface means the default one.
     */
    public void setTypeface(Typeface typeface, String fontName) {
        textPaint.setTypeface(typeface);
        this.fontName = fontName;
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * Opacity of the text, 0 to 255; kept apart from the colour so either can change alone.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Picks the largest whole text size at which every line fits unwrapped inside the box
     * (less the padding), i.e. the laid-out lines equal the text's own lines.
     */
    public void resizeText() {
        int lines = text.split("\n", -1).length;
        int availW = Math.max(1, width - 2 * PADDING);
        int availH = Math.max(1, height - 2 * PADDING);
        int size = availH;
        while (size > 1) {
            textPaint.setTextSize(size);
            StaticLayout layout = makeLayout(availW);
            if (layout.getHeight() <= availH && layout.getLineCount() <= lines) {
                break;
            }
            size--;
        }
        textPaint.setTextSize(size);
    }

    private StaticLayout makeLayout(int availW) {
        return new StaticLayout(text, textPaint, availW, alignment, 1f, 0f, false);
    }

    @Override
    void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        textPaint.setColor(color);
        textPaint.setAlpha(alpha);
        StaticLayout layout = makeLayout(Math.max(1, width - 2 * PADDING));
        canvas.save();
        canvas.translate(PADDING, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
