/*
 * Shows a drawable in grayscale and moves it with an endless slow pan-and-zoom. setFrame records
 * the view size, works out a scale that covers the view, and sets a starting matrix that is
 * slightly zoomed and centred. startCycle fills a five-step queue; each step runs a ValueAnimator
 * that drives MatrixUpdateListener from the current image matrix toward the step's target. When a
 * step ends it starts the next one from the rotating queue, but only while animating is true.
 * AnimatedImageSwitcher reads and writes animator, animating and savedPlayTime directly to pause
 * and resume the cycle.
 */
package com.evsanor.dravino.android.reading.nativeflow.views.animatedimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.LinkedList;

import animation.MatrixUpdateListener;

@SuppressWarnings("WeakerAccess")
public class AnimatedImageView extends AppCompatImageView {
    /**
     * Target translation, target scale and duration in ms for one pan step; a duration of
     * DEFAULT_VALUE means 12000 ms.
     */
    public final class AnimationStep {
        public final float targetX;
        public final float targetY;
        public final float targetScaleX;
        public final float targetScaleY;
        public final int duration;

        public AnimationStep(float x, float y, float scaleX, float scaleY, int duration) {
            targetX = x;
            targetY = y;
            targetScaleX = scaleX;
            targetScaleY = scaleY;
            this.duration = duration;
        }
    }

    /**
     * Used as a ring: each step taken is put back at the end.
     */
    public final LinkedList<AnimationStep> animationQueue = new LinkedList<>();

    /**
     * The animator of the step now running; set before it starts so cancel and pause can reach it.
     */
    public ValueAnimator animator;
    /**
     * Gates chaining to the next step; it must be cleared before cancelling animator, because
     * cancel also ends the animation.
     */
    public boolean animating;
    public int viewWidth;
    public int viewHeight;
    public float baseScaleX;
    public float baseScaleY;

    public long savedPlayTime;

    public static final int DEFAULT_VALUE = 0;

    public AnimatedImageView(Context context) {
        super(context);

        setScaleType(ScaleType.MATRIX);

        ColorMatrix cm = new ColorMatrix(new float[]{
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0
        });

        // setSaturation rewrites the whole matrix, so the view draws in grayscale whatever the
        // array above held.
        cm.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        setColorFilter(filter);
    }

    /**
     * Example: queue [A,B,C,D,E] returns A and leaves [B,C,D,E,A]. The queue must be non-empty;
     * startCycle fills it first.
     */
    private AnimationStep getNextAnimation() {
        // Rotate the queue so the steps repeat endlessly
        AnimationStep step = animationQueue.pollFirst();
        animationQueue.add(step);
        return step;
    }

    public final void startAnimation(final AnimationStep step) {
        // A step with duration 0 runs 12000 ms; the third step built below asks for 14000 ms.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1f).setDuration(step.duration == DEFAULT_VALUE ? 12000 : step.duration);

        float[] matrixValues = new float[9];
        getImageMatrix().getValues(matrixValues);

        float base_scaleX = matrixValues[Matrix.MSCALE_X];
        float base_scaleY = matrixValues[Matrix.MSCALE_Y];
        float base_translateX = matrixValues[Matrix.MTRANS_X];
        float base_translateY = matrixValues[Matrix.MTRANS_Y];

        // Deltas are measured from the matrix currently shown, so each step continues smoothly
        // from wherever the last one stopped. Translation deltas use the absolute current offset.
        float scaleΔx = step.targetScaleX - base_scaleX;
        float scaleΔy = step.targetScaleY - base_scaleY;
        float translateΔx = step.targetX - Math.abs(base_translateX);
        float translateΔy = step.targetY - Math.abs(base_translateY);

        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        anim.addUpdateListener(new MatrixUpdateListener(this, base_scaleX, scaleΔx, base_scaleY, scaleΔy, base_translateX, translateΔx, base_translateY, translateΔy));

        animator = anim;

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animating) {
                    startAnimation(getNextAnimation());
                }
            }
        });

        anim.start();
    }


    /**
     * The drawable must be set with non-zero intrinsic size. Example: a 1080x1920 view and a
     * 1000x1000 drawable give scaleX 1.08; the scaled height 1080 is under 1920, so scaleY becomes
     * 1.92 and the image fills the height, stretched.
     */
    public final void computeFitScale() {
        Drawable drawable = getDrawable();
        float drawableWidth = drawable.getIntrinsicWidth(), drawableHeight = drawable.getIntrinsicHeight();

        baseScaleX = viewWidth * 1f / drawableWidth;
        baseScaleY = baseScaleX;
        float drawableHeightScaledY = drawableHeight * baseScaleY;
        if (drawableHeightScaledY < viewHeight) {
            baseScaleY = viewHeight * 1f / drawableHeight;
        }
    }

    public final boolean isReadyToAnimate() {
        Drawable drawable = getDrawable();
        return drawable != null && drawable.getIntrinsicWidth() > 0 && viewWidth > 0 && viewHeight > 0;
    }

    /**
     * 1.4 is added to the fit scale rather than multiplied. For a 1000x800 drawable the targets
     * are (0,0), (1400,0), (0,1120) over 14000 ms, and (1400,1120). The last step targets
     * (200,160) and the scale the matrix had when the queue was built.
     */
    public final void buildAnimationSteps() {
        float[] matrixValues = new float[9];
        getImageMatrix().getValues(matrixValues);

        float drawableWidth = getDrawable().getIntrinsicWidth();
        float drawableHeight = getDrawable().getIntrinsicHeight();

        final float scale = 1.4f;
        float targetScaleX = baseScaleX + scale;
        float targetScaleY = baseScaleY + scale;

        // Pan across the corners zoomed in, then return close to the starting transform
        animationQueue.clear();
        animationQueue.add(new AnimationStep(0, 0, targetScaleX, targetScaleY, DEFAULT_VALUE));
        animationQueue.add(new AnimationStep(drawableWidth * scale, 0, targetScaleX, targetScaleY, DEFAULT_VALUE));
        animationQueue.add(new AnimationStep(0, drawableHeight * scale, targetScaleX, targetScaleY, 14000));
        animationQueue.add(new AnimationStep(drawableWidth * scale, drawableHeight * scale, targetScaleX, targetScaleY, DEFAULT_VALUE));
        animationQueue.add(new AnimationStep(drawableWidth * 0.2f, drawableHeight * 0.2f, matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y], DEFAULT_VALUE));
    }

    public final void startCycle() {
        // Keeps a second call from starting a parallel chain of animators.
        if (animating) return;

        animating = true;
        buildAnimationSteps();
        startAnimation(getNextAnimation());
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared before cancel so the end listener does not start another step.
        animating = false;
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After a relayout the cycle is restarted against the new size. animating is cleared first
        // because startCycle returns at once while it is set.
        if (animating) {
            animating = false;
            animator.cancel();

            computeFitScale();
            buildAnimationSteps();
            startCycle();
        }
    }

    @Override
    public final boolean setFrame(int left, int top, int right, int bottom) {
        Drawable drawable = getDrawable();
        // The size is stored before super.setFrame so isReadyToAnimate and computeFitScale see the
        // new bounds.
        viewWidth = right - left;
        viewHeight = bottom - top;

        if (isReadyToAnimate()) {
            computeFitScale();

            // The start matrix is zoomed 0.2 beyond the fit scale and shifted left and up by a
            // tenth of the intrinsic size. For a 1000x800 drawable that is -100 and -80. It is
            // reapplied, replacing any pan, every time the frame is set.
            float scale = 0.2f;

            Matrix matrix = new Matrix();
            matrix.preScale(baseScaleX + scale, baseScaleY + scale);
            matrix.postTranslate(-(drawable.getIntrinsicWidth() * scale) / 2, -(drawable.getIntrinsicHeight() * scale) / 2);
            setImageMatrix(matrix);
        }
        return super.setFrame(left, top, right, bottom);
    }
}
