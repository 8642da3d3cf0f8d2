package app.bundles3;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.onboarding.BitmapCallback;

import functions.Function1;

import common.Unit;

import target.SizedTarget;

import transition.Transition;

/**
 * Target that forwards a loaded bitmap to a callback. Load failures are ignored, so the callback
 * never fires on error.
 */
public final class BitmapTarget extends SizedTarget {

    public final Function1<Bitmap, Unit> onBitmapReady;

    public BitmapTarget(BitmapCallback target, int size) {
        super(size);
        this.onBitmapReady = target;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast assumes the request was made for a Bitmap resource.
        Bitmap bitmap = (Bitmap) resource;
        onBitmapReady.invoke(bitmap);
    }
}
