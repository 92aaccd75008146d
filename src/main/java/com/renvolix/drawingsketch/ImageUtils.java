/*
 * Decodes an image file in stages. A bounds-only decode gives the source size, and the target is
 * fitted inside 1080x1920 keeping the aspect ratio. calculateInSampleSize then picks a decode
 * factor, and the sampled bitmap is drawn scaled onto a canvas of exactly the target size. That
 * canvas bitmap is rotated, round-tripped through JPEG and handed to scalingBitmap. getInstant
 * lazily creates one shared instance that getCompressedBitmap also uses for its last step.
 */
package com.renvolix.drawingsketch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Produces a bitmap no larger than 1080x1920, rotated by EXIF, re-encoded as JPEG and trimmed to
 * even dimensions; null when memory runs out on the way.
 */
public class ImageUtils {
    private static ImageUtils mInstant = null;

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static ImageUtils getInstant() {
        if (mInstant == null) {
            mInstant = new ImageUtils();
        }
        return mInstant;
    }

    public Bitmap getCompressedBitmap(String photoPath) {

        int actualWidth;
        int actualHeight;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated, so bmp is null here.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(photoPath, options);

        actualHeight = options.outHeight;
        actualWidth = options.outWidth;

        float maxWidth = 1080;
        float maxHeight = 1920;
        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxRatio = maxWidth / maxHeight;


        // The image is fitted by its tighter side. Example: 4000x3000 has a ratio of 1.33, above
        // 0.5625, so the scale is 1080/4000 = 0.27 and the target becomes 1080x810. A 1500x4000
        // image gives 720x1920 instead.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

        // This must run while options still holds the source outWidth and outHeight from the
        // bounds pass.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        options.inJustDecodeBounds = false;

        options.inTempStorage = new byte[16 * 1024];

        try {
            bmp = BitmapFactory.decodeFile(photoPath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            return null;
        }

        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            return null;
        }

        // After the full decode, outWidth and outHeight describe the sampled bitmap. These ratios
        // therefore stretch the sampled bitmap to the exact target size.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();

        // Scaling around the canvas centre while drawing the bitmap centred on the same point maps
        // it onto the whole target canvas.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2.0f, middleY - bmp.getHeight() / 2.0f, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {
            exif = new ExifInterface(photoPath);

            // Orientation values 6, 3 and 8 rotate by 90, 180 and 270 degrees. Any other value,
            // including the default 0 when the tag is absent, leaves the matrix unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true); // rotating bitmap
        } catch (IOException e) {
            // If the EXIF data can't be read, the unrotated bitmap is kept and processing
            // continues.
            e.printStackTrace();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compressing to JPEG at quality 85 and decoding again gives the result JPEG artefacts and
        // drops any transparency.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        byte[] bytes = baos.toByteArray();
        bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return ImageUtils.getInstant().scalingBitmap(bmp);
    }

    // Trims odd dimensions down to the nearest even value
    public Bitmap scalingBitmap(Bitmap bmp) {
        int mWidth = bmp.getWidth();
        int mHeigh = bmp.getHeight();
        if (mWidth % 2 != 0) {
            mWidth = mWidth - 1;
        }
        if (mHeigh % 2 != 0) {
            mHeigh = mHeigh - 1;
        }
        // Example: 1081x810 becomes 1080x810, resampled without filtering. Both sides need to be
        // at least 2, since a side of 1 would become 0.
        return Bitmap.createScaledBitmap(bmp, mWidth, mHeigh, false);
    }

    /**
     * Starts from the rounded source-to-target ratio on the side that shrinks least. It then
     * raises the factor until the sampled pixel count is at most twice the target's. Example:
     * 4000x3000 to 1080x810 rounds 3.70 and 3.70 to 4. Then 12,000,000/16 = 750,000 is below
     * 1,749,600, so 4 is returned.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;


        if (height > reqHeight || width > reqWidth) {

            int halfHeight = Math.round((float) height / (float) reqHeight);
            int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = (halfHeight < halfWidth) ? halfHeight : halfWidth;
        }
        float totalPixels = width * height;

        float totalReqPixelsCap = (reqWidth * reqHeight * 2);

        // The factor grows by one per step, so it is not limited to powers of two.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

}
