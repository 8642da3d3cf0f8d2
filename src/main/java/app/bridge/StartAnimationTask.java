package app.bridge;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

import com.evsanor.dravino.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.dravino.android.reading.nativeflow.views.AnimatedPagePreviewHolder;

/**
 * Starts the page preview's flip ({@code kind} 1): the back image takes the new page and slides in
 * while the front container, still showing the old page, slides out; when that ends the front
 * image takes the new page too (PreviewAnimationListener).
 */
public final class StartAnimationTask implements Runnable {
    public final AnimatedPagePreviewHolder holder;
    public final Drawable drawable;
    public final Animation slideOut;
    public final Animation slideIn;
    public final int kind;

    public StartAnimationTask(AnimatedPagePreviewHolder holder, Drawable drawable, Animation slideOut, Animation slideIn, int kind) {
        this.holder = holder;
        this.drawable = drawable;
        this.slideOut = slideOut;
        this.slideIn = slideIn;
        this.kind = kind;
    }

    @Override
    public void run() {
        AnimatedPagePreview preview = holder.owner;
        preview.previewImage2.setImageDrawable(drawable);
        preview.previewContainer2.setVisibility(View.VISIBLE);
        preview.previewContainer1.startAnimation(slideOut);
        preview.previewContainer2.startAnimation(slideIn);
    }
}
