package com.renvolix.drawingsketch;

import android.graphics.Bitmap;

/**
 * Hands the brush layer from brush_new to Brush_subscreen: fatherBitmap is the near-sharp copy,
 * Mbitmap the soft one used as the mask of the sketch.
 */
public class BrushLayer {
    public static Bitmap fatherBitmap;
    public static Bitmap Mbitmap;
}
