/*
 * Cross-fades between pictures by stacking two full-size AnimatedImageViews, with the background
 * below the foreground. setDrawableAnimated pauses the foreground's pan-and-zoom cycle and saves
 * its play time. It moves the old picture and its transform onto the background, then fades the
 * background out over 500 ms while the new drawable fades in on the foreground over 1000 ms. When
 * the fade-in ends, the foreground's stored animator restarts and seeks back to the saved time.
 * Both fades are cancelled and both bitmaps cleared on detach.
 */
package com.evsanor.dravino.android.reading.nativeflow.views.animatedimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AnimatedImageSwitcher extends FrameLayout {
    public AnimatedImageView backgroundImage;
    public AnimatedImageView foregroundImage;
    public ObjectAnimator backgroundAnimator;
    public ObjectAnimator foregroundAnimator;

    public AnimatedImageSwitcher(Context context) {
        super(context);
        initViews();
    }

    public AnimatedImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimatedImageSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        foregroundImage = new AnimatedImageView(getContext());
        backgroundImage = new AnimatedImageView(getContext());

        // One MATCH_PARENT params object is shared by both children, so the two images always
        // cover the same area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(backgroundImage, layoutParams);
        // Added second so it draws above the background; the fades depend on this stacking order.
        addView(foregroundImage, layoutParams);
    }

    public ImageView getBackgroundImage() {
        return backgroundImage;
    }

    public ImageView getForegroundImage() {
        return foregroundImage;
    }

    @Override
    public final void onDetachedFromWindow() {
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        if (foregroundAnimator != null) {
            // Listeners come off first because cancel() also fires onAnimationEnd, which would
            // otherwise resume the old image cycle during teardown.
            foregroundAnimator.removeAllListeners();
            foregroundAnimator.cancel();
        }
        foregroundImage.setImageBitmap(null);
        backgroundImage.setImageBitmap(null);
        super.onDetachedFromWindow();
    }

    /**
     * Sets both layers to the same drawable with no fade, so nothing changes visibly whatever each
     * layer's alpha is.
     */
    public void setDrawable(Drawable drawable) {
        backgroundImage.setImageDrawable(drawable);
        foregroundImage.setImageDrawable(drawable);
    }

    /**
     * The next cross-fade may start before the last one finished. Both running fades are cancelled
     * first; for the foreground, listeners are removed before cancelling so its resume callback
     * does not fire early.
     */
    public void setDrawableAnimated(Drawable drawable) {
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        if (foregroundAnimator != null) {
            foregroundAnimator.removeAllListeners();
            foregroundAnimator.cancel();
        }
        // Pause the foreground cycle and remember where it was
        if (foregroundImage.animating) {
            ValueAnimator animator = foregroundImage.animator;
            if (animator != null) {
                // Play time in ms within the current pan step, read back when the fade-in ends.
                foregroundImage.savedPlayTime = animator.getCurrentPlayTime();
                // Cleared before cancel() because the image view's own end listener chains to the
                // next step only while animating is true.
                foregroundImage.animating = false;
                foregroundImage.animator.cancel();
            }
        }
        // The background takes over the picture that is being replaced.
        backgroundImage.setImageDrawable(foregroundImage.getDrawable());

        // Carry the foreground's current transform over to the background
        Matrix imageMatrix = foregroundImage.getImageMatrix();
        float[] matrixValues = new float[9];
        imageMatrix.getValues(matrixValues);
        // Only when the background has a drawable with positive width and a laid-out size. The
        // view's own matrix is scaled by the foreground's image scale and then shifted by its
        // translation, so the old picture stays where it was shown.
        if (backgroundImage.isReadyToAnimate()) {
            Matrix matrix = backgroundImage.getMatrix();
            matrix.preScale(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y]);
            matrix.postTranslate(matrixValues[Matrix.MTRANS_X], matrixValues[Matrix.MTRANS_Y]);
            backgroundImage.setImageMatrix(matrix);
        }
        backgroundImage.invalidate();

        // The background goes from opaque to transparent in half the time the new image needs to
        // appear.
        backgroundAnimator = ObjectAnimator.ofFloat(backgroundImage, "alpha", 1f, 0f).setDuration(500);
        backgroundAnimator.start();
        foregroundImage.setImageDrawable(drawable);
        foregroundAnimator = ObjectAnimator.ofFloat(foregroundImage, "alpha", 0f, 1f).setDuration(1000);
        foregroundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resume the foreground cycle from the remembered position
                ValueAnimator animator = foregroundImage.animator;
                // Null when the foreground never started a cycle; the new image then stays still.
                if (animator != null) {
                    foregroundImage.animating = true;
                    animator.start();
                    // start() begins at zero, so seeking has to come after it to continue from the
                    // saved position.
                    foregroundImage.animator.setCurrentPlayTime(foregroundImage.savedPlayTime);
                }
            }
        });
        foregroundAnimator.start();
    }
}
