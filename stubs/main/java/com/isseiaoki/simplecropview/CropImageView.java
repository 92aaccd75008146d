// Stands in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView), which no registry serves.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an image with a crop frame over it: the largest rectangle of the chosen ratio centred on
 * the image (FREE and FIT_IMAGE: the whole image). Rotation turns the image itself.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE(0, 0), RATIO_4_3(4, 3), RATIO_3_4(3, 4), SQUARE(1, 1), RATIO_16_9(16, 9),
        RATIO_9_16(9, 16), FREE(0, 0), CUSTOM(0, 0);

        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private CropMode mode = CropMode.FREE;
    private int customW = 1, customH = 1;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * Custom mode with the given width to height ratio.
     */
    public void setCustomRatio(int ratioX, int ratioY) {
        customW = ratioX;
        customH = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    public void rotateImage(RotateDegrees degrees) {
        Bitmap source = getImageBitmap();
        if (source == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    /**
     * The frame in the image's own pixels; empty when there is no image.
     */
    public RectF getActualCropRect() {
        Bitmap source = getImageBitmap();
        if (source == null) return new RectF();
        return frame(source.getWidth(), source.getHeight());
    }

    /**
     * The framed pixels of the (rotated) image, or null when there is no image.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap source = getImageBitmap();
        if (source == null) return null;
        RectF r = frame(source.getWidth(), source.getHeight());
        int left = Math.round(r.left), top = Math.round(r.top);
        int width = Math.min(Math.round(r.width()), source.getWidth() - left);
        int height = Math.min(Math.round(r.height()), source.getHeight() - top);
        return Bitmap.createBitmap(source, left, top, Math.max(1, width), Math.max(1, height));
    }

    /**
     * The frame is always this fixed, centred largest rectangle: this stub handles no touches,
     * whereas in SimpleCropView the user can drag and resize the frame.
     */
    private RectF frame(float imgW, float imgH) {
        int rw = mode == CropMode.CUSTOM ? customW : mode.w;
        int rh = mode == CropMode.CUSTOM ? customH : mode.h;
        if (rw <= 0 || rh <= 0) return new RectF(0, 0, imgW, imgH);
        float w = imgW, h = imgH;
        if (imgW * rh > imgH * rw) {
            w = imgH * rw / rh;
        } else {
            h = imgW * rh / rw;
        }
        float left = (imgW - w) / 2f, top = (imgH - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    private Bitmap getImageBitmap() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return null;
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, c.getWidth(), c.getHeight());
        d.draw(c);
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        // Computed in the drawable's own units; the image matrix places it where the image is drawn.
        RectF r = frame(d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        m.mapRect(r);
        m.mapRect(image);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(image, Path.Direction.CW);
        shade.addRect(r, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(r, framePaint);
    }
}
