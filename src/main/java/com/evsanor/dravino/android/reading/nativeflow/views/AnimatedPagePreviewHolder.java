package com.evsanor.dravino.android.reading.nativeflow.views;

import android.graphics.drawable.Drawable;

import app.imageload.LoadListener;

/**
 * The page load of an animated page preview, with the preview it fills.
 */
public abstract class AnimatedPagePreviewHolder extends LoadListener<Drawable> {
    public final AnimatedPagePreview owner;

    public AnimatedPagePreviewHolder(AnimatedPagePreview owner) {
        this.owner = owner;
    }
}
