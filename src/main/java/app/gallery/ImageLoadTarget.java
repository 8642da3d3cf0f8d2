/*
 * Receives a loaded gallery image, hides the page's progress bar, shows the image and resets its
 * zoom to 1. The resource is cast to Drawable, so the request feeding this target must yield one.
 * 8 is View.GONE, which removes the spinner from the layout.
 */
package app.gallery;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import com.evsanor.dravino.android.view.TouchImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoadTarget extends SimpleTarget<Object> {
    public final ProgressBar progressBar;
    public final TouchImageView imageView;

    public ImageLoadTarget(ProgressBar progressBar, TouchImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Object obj, Transition<? super Object> transition) {
        Drawable drawable = (Drawable) obj;
        this.progressBar.setVisibility(8);
        TouchImageView touchImageView = this.imageView;
        touchImageView.setImageDrawable(drawable);
        touchImageView.setZoom(1.0f);
    }
}
