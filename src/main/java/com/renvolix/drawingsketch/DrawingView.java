package com.renvolix.drawingsketch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The brush layer: the finger paints opaque strokes on a transparent ground. Each stroke keeps
 * the brush size it was painted with; undo and redo move whole strokes.
 */
public class DrawingView extends ImageView {

    public static ArrayList<Pair<Path, Paint>> paths = new ArrayList<>();
    private final ArrayList<Pair<Path, Paint>> undonePaths = new ArrayList<>();
    /** Distance in pixels the brush is drawn above the finger. */
    public int brushMove = 0;
    private int brushSize = 40;
    private boolean touchable = true;
    private Pair<Path, Paint> stroke;

    public DrawingView(Context context) {
        super(context);
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void onClickUndo() {
        if (!paths.isEmpty()) {
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        }
    }

    public void onClickRedo() {
        if (!undonePaths.isEmpty()) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Pair<Path, Paint> p : paths) {
            canvas.drawPath(p.first, p.second);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return false;
        }
        float x = event.getX();
        float y = event.getY() - brushMove;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.RED);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(brushSize);
                Path path = new Path();
                path.moveTo(x, y);
                // A round-capped zero-length segment makes a tap paint a dot.
                path.lineTo(x, y);
                stroke = new Pair<>(path, paint);
                paths.add(stroke);
                undonePaths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroke != null) {
                    stroke.first.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The zoom layer took the gesture over (second finger): it was not a stroke.
                paths.remove(stroke);
                stroke = null;
                break;
            case MotionEvent.ACTION_UP:
                stroke = null;
                break;
        }
        invalidate();
        return true;
    }
}
