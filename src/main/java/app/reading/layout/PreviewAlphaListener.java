/*
 * Animator update listener that fades an AnimatedPagePreview by copying each animated value onto
 * the alpha of both preview containers, so the two always show the same opacity.
 */
package app.reading.layout;

import android.animation.ValueAnimator;

import com.evsanor.dravino.android.reading.nativeflow.views.AnimatedPagePreview;

public final class PreviewAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedPagePreview animatedPagePreview;

    public PreviewAlphaListener(AnimatedPagePreview animatedPagePreview) {
        this.animatedPagePreview = animatedPagePreview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = AnimatedPagePreview.DEFAULT_STATE;
        AnimatedPagePreview animatedPagePreview = this.animatedPagePreview;
        // The animator must produce Float values; any other type fails this cast.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        animatedPagePreview.previewContainer1.setAlpha(floatValue);
        animatedPagePreview.previewContainer2.setAlpha(floatValue);
    }
}
