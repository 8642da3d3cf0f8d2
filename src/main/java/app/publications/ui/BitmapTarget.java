/*
 * Glide target sized as a square of the given size that passes the loaded resource to the callback
 * as a Bitmap. The cast assumes the request decodes a bitmap, and clearing does nothing.
 */
package app.publications.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class BitmapTarget extends com.bumptech.glide.request.target.CustomTarget<Object> {
    public final kotlin.jvm.functions.Function1<Bitmap, kotlin.Unit> callback;

    public BitmapTarget(int size, InterestCellImageSetter callback) {
        super(size, size);
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition<? super Object> transition) {
        Bitmap bitmap = (Bitmap) resource;
        this.callback.invoke(bitmap);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
