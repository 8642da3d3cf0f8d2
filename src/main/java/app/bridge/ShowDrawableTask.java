package app.bridge;

import android.graphics.drawable.Drawable;

import com.evsanor.dravino.android.reading.nativeflow.views.AnimatedPagePreviewHolder;

/**
 * Shows a loaded image at once; {@code kind} 5: the page preview's new page, put in its front
 * image without the slide (AnimatedPagePreview with animation off).
 */
public final class ShowDrawableTask implements Runnable {
    public final int kind;
    public final AnimatedPagePreviewHolder holder;
    public final Drawable drawable;

    public ShowDrawableTask(int kind, AnimatedPagePreviewHolder holder, Drawable drawable) {
        this.kind = kind;
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        holder.owner.previewImage1.setImageDrawable(drawable);
    }
}
