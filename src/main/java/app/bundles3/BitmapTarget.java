/*
 * Glide target that asks for a square bitmap of the given size and hands the loaded bitmap to a
 * callback. Failed and cleared loads do nothing, so the callback runs only on success.
 */
package app.bundles3;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.onboarding.BitmapCallback;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public final class BitmapTarget extends CustomTarget {

    public final Function1<Bitmap, Unit> onBitmapReady;

    public BitmapTarget(BitmapCallback target, int size) {
        // Width and height are both set to size, so a size of 96 asks for a 96 by 96 target.
        super(size, size);
        this.onBitmapReady = target;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    /**
     * The bitmap was handed on when it was ready; nothing is kept here to release.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        onBitmapReady.invoke(bitmap);
    }
}
