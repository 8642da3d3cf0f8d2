/*
 * Glide bitmap transformation that stretches a region of the source onto an output-sized pooled
 * bitmap and then draws a video icon over it. The region keeps the full source width and gets a
 * height that matches the output aspect ratio. All instances compare equal, hash alike and write
 * the same cache key, so Glide treats them as one transformation.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.storage2.ArticleImageFiles;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class AddVideoLogoTransformation extends BitmapTransformation {
    /**
     * Bytes fed to the disk cache digest; they are the same for every instance, which matches
     * equals and hashCode.
     */
    public static final byte[] ID = "PR_AddVideoLogoTransformation".getBytes(Key.CHARSET);

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        final int bmpWidth = bitmap.getWidth();
        // This is the source height that gives the output's aspect ratio. For example, a 400x300
        // output with an 800-wide source gives 300 / 400 * 800 = 600 rows.
        final int bmpHeight = (int) (outHeight * 1f / outWidth * bmpWidth);

        // Takes a pooled bitmap of the exact output size, keeping the source config or falling
        // back to ARGB_8888 when the config is null.
        final Bitmap scaledBitmap = bitmapPool.get(outWidth, outHeight,
                (bitmap.getConfig() != null) ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(scaledBitmap);
        final Rect srcRect = new Rect(0, 0, bmpWidth, bmpHeight);
        final Rect dstRect = new Rect(0, 0, outWidth, outHeight);
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        canvas.setBitmap(null);

        // Drawn onto the output bitmap after the source pixels, so the icon lies on top of the
        // scaled image.
        ArticleImageFiles.drawVideoIcon(scaledBitmap);

        return scaledBitmap;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof AddVideoLogoTransformation;
    }

    @Override
    public int hashCode() {
        // A constant, so every instance hashes alike, as the instanceof-based equals requires.
        return -551847925;
    }
}
