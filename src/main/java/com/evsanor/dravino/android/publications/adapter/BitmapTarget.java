/*
 * Glide target that loads into a square size-by-size box and hands the finished image to an
 * InterestCellImageSetter as a Bitmap.
 */
package com.evsanor.dravino.android.publications.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.Unit;

import app.publications.ui.InterestCellImageSetter;

public final class BitmapTarget extends com.bumptech.glide.request.target.CustomTarget<Object> {
    public final kotlin.jvm.functions.Function1<Bitmap, Unit> callback;

    public BitmapTarget(int size, InterestCellImageSetter callback) {
        super(size, size);
        this.callback = callback;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // ignore
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition<? super Object> transition) {
        // The resource is cast without a check, so the request must decode to a Bitmap or a
        // ClassCastException is thrown.
        Bitmap bitmap = (Bitmap) resource;
        callback.invoke(bitmap);
    }
}
