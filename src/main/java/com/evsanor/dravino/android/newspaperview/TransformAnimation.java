/*
 * Pan animation on a BaseRenderView that clears all four edge-glow flags on every frame, after the
 * base pan transformation is applied.
 */
package com.evsanor.dravino.android.newspaperview;

import android.view.animation.Transformation;

public final class TransformAnimation extends BaseRenderView.PanAnimation {
    public final BaseRenderView view;

    public TransformAnimation(BaseRenderView zoomableView, float fromValue, float toValue) {
        // PanAnimation is an inner class of BaseRenderView, so this qualified super call binds the
        // animation to that view instance.
        zoomableView.super(fromValue, toValue);
        this.view = zoomableView;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        this.view.glowBottom = false;
        this.view.glowTop = false;
        this.view.glowRight = false;
        this.view.glowLeft = false;
    }
}
