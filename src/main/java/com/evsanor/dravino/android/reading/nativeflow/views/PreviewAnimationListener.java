/*
 * Animation listener that, once the animation ends, posts an rb_2 task built from code 2, this
 * listener and the stored drawable onto the holder owner's previewContainer1, so it runs later
 * from that view's message queue; start and repeat do nothing.
 */
package com.evsanor.dravino.android.reading.nativeflow.views;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.applovin.impl.rb_2;

public final class PreviewAnimationListener implements Animation.AnimationListener {

    public final AnimatedPagePreviewHolder holder;
    public final Drawable drawable;

    public PreviewAnimationListener(AnimatedPagePreviewHolder holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        holder.owner.previewContainer1.post(new rb_2(2, this, drawable));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
