/*
 * Glide target that loads a bitmap at a square size and hands the ready bitmap to a Kotlin
 * callback. Clearing the load does nothing.
 */
package publications;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.onboarding.BitmapCallback;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public final class BitmapTarget extends CustomTarget<Bitmap>
{
    public final Function1<Bitmap, Unit> callback;
    
    /**
     * The one size value is used for both width and height.
     */
    public BitmapTarget(final BitmapCallback bitmapCallback, final int size) {
        super(size, size);
        this.callback = bitmapCallback;
    }

    @Override
    public final void onLoadCleared(final Drawable drawable) {
    }

    @Override
    public final void onResourceReady(final Bitmap o, final Transition<? super Bitmap> transition) {
        this.callback.invoke((Bitmap)o);
    }
}
