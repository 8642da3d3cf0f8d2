/*
 * Glide bitmap transformation that scales the source uniformly to fill the output and anchors it
 * to the top edge, cropping what overflows. A wider source is fitted to the output height and
 * shifted to center it horizontally. Otherwise it is fitted to the width with no shift, so extra
 * height is cut from the bottom. Input that is already the output size is returned unchanged.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class TopCropInsideTransformation extends BitmapTransformation {
    public static final byte[] ID = "PR_TopCropInsideTransformation".getBytes(Key.CHARSET);
    /**
     * One shared paint with dithering and bitmap filtering, for smoother scaled draws.
     */
    public static final Paint PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        // Already the target size, so no pooled bitmap is taken.
        if (bitmap.getWidth() == outWidth && bitmap.getHeight() == outHeight) {
            return bitmap;
        }

        final Matrix matrix = new Matrix();

        final float xScale, yScale, dx, dy; // Get the scale and translation coefficients
        // Compares aspect ratios by cross-multiplying, without division. The result is true when
        // the source is wider than the output: an 800x400 source into 200x200 gives 160000 >
        // 80000.
        if (bitmap.getWidth() * outHeight > bitmap.getHeight() * outWidth) {
            xScale = yScale = outHeight / (float) bitmap.getHeight();
            // A negative shift that spreads the overflow. In the 800x400 example the scale is 0.5,
            // the scaled width is 400 and dx is 200 - 400 = -200.
            dx = outWidth - (bitmap.getWidth() * xScale);
            dy = 0;
        } else {
            xScale = yScale = outWidth / (float) bitmap.getWidth();
            dx = dy = 0;
        }

        // Scale the image and align it to the top of the view's area
        matrix.setScale(xScale, yScale);
        // Adds 0.5 and then casts, which truncates toward zero. So dx -200 becomes -99.5 and then
        // -99, roughly half the overflow. A dy of 0 keeps the top edge.
        matrix.postTranslate((int) (dx * 0.5f + 0.5f), (int) (dy + 0.5f));

        // Falls back to RGB_565 when the source config is null.
        final Bitmap scaledBitmap = bitmapPool.get(outWidth, outHeight,
                (bitmap.getConfig() != null) ? bitmap.getConfig() : Bitmap.Config.RGB_565);

        final Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(bitmap, matrix, PAINT);
        canvas.setBitmap(null);

        return scaledBitmap;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof TopCropInsideTransformation;
    }

    @Override
    public int hashCode() {
        return -700253587;
    }
}
