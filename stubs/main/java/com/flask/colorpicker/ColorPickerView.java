// Stand-in for com.flask.colorpicker.ColorPickerView (QuadFlask colorpicker, not served).
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of colour dots: ring i of (density - 1) has saturation i / (density - 1) and i * 6
 * dots around it, one per hue step, all at full brightness. A touch picks the nearest dot. The
 * square in the top-left corner shows the selected colour (the initial one until a touch).
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE {FLOWER, CIRCLE}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
    }

    public void setInitialColor(int color) {
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    /**
     * Colour of dot j on ring i.
     */
    private int dotColor(int ring, int j) {
        int count = Math.max(1, ring * 6);
        return Color.HSVToColor(new float[]{360f * j / count, ring / (density - 1f), 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, step = radius() / (density - 1);
        for (int ring = 0; ring < density; ring++) {
            int count = Math.max(1, ring * 6);
            for (int j = 0; j < count; j++) {
                double a = 2 * Math.PI * j / count;
                paint.setColor(dotColor(ring, j));
                canvas.drawCircle(cx + (float) (ring * step * Math.cos(a)), cy + (float) (ring * step * Math.sin(a)), step * 0.45f, paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawRect(0, 0, step * 2, step * 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / radius() * (density - 1)));
        int count = Math.max(1, ring * 6);
        double angle = Math.atan2(dy, dx);
        int j = (int) Math.round((angle < 0 ? angle + 2 * Math.PI : angle) / (2 * Math.PI) * count) % count;
        selectedColor = dotColor(ring, j);
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
        invalidate();
        return true;
    }
}
