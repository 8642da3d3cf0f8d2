/*
 * Glide bitmap transformation that scales the source uniformly so its width matches the output
 * width. It draws the result from the top-left corner onto a pooled bitmap of the output size. A
 * scaled height above the output height is cut from the bottom; a smaller one covers only the
 * upper part. Input that is already the output size is returned unchanged.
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

public final class TopCropTransformation extends BitmapTransformation {
    public static final byte[] ID = "PR_TopCropTransformation".getBytes(Key.CHARSET);
    public static final Paint PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        // No pooled bitmap is taken when the sizes already match.
        if (bitmap.getWidth() == outWidth && bitmap.getHeight() == outHeight) {
            return bitmap;
        }

        final Matrix matrix = new Matrix();

        // Scale the image for width
        float aspectRatio = outWidth / (float) bitmap.getWidth();
        matrix.setScale(aspectRatio, aspectRatio);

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
        return o instanceof TopCropTransformation;
    }

    @Override
    public int hashCode() {
        // A constant, so that the hash agrees with an equals that treats all instances as equal.
        return -660349615;
    }
}
