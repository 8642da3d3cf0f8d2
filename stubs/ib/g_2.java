// Stand-in for com.bumptech.glide.load.resource.bitmap.BitmapTransformation (glide 4.16.0) under its shrunk name:
// b = updateDiskCacheKey, c = transform(pool, bitmap, outWidth, outHeight); the served methods hand on to them.
package ib;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public abstract class g_2 extends BitmapTransformation {
    public abstract void b(MessageDigest messageDigest);

    public abstract Bitmap c(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        b(messageDigest);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return c(pool, toTransform, outWidth, outHeight);
    }
}
