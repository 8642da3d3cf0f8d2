// Stand-in for the vertical bounce-effect decorator of the over-scroll decoration library (not served), under the name this app gives it.
package gesture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.common.api.internal.k2_2;

/**
 * Vertical over-scroll: when the view is at its top (or bottom) and the finger keeps dragging that
 * way, the view follows at half the finger's distance; on release it slides back in 200 ms.
 */
public class GestureDetectorListener extends GestureTouchListener {
    /**
     * The library's default forward drag ratio of 3 moves the view a third of the finger's
     * distance, while this stub moves it half.
     */
    private static final float DRAG_RATIO = 0.5f;
    /**
     * The library scales its bounce-back to the pulled distance, between 200 and 800 ms with
     * deceleration, while this stub always takes a fixed 200 ms.
     */
    private static final long BOUNCE_BACK_MS = 200;

    public final k2_2 adapter;
    private float lastY;
    private boolean tracking;
    private boolean overScrolling;
    private float offset;
    private ValueAnimator bounceBack;

    public GestureDetectorListener(k2_2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                tracking = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    lastY = event.getY();
                    tracking = true;
                    return false;
                }
                float dy = event.getY() - lastY;
                lastY = event.getY();
                if (!overScrolling) {
                    boolean pullDown = dy > 0 && adapter.isInAbsoluteStart();
                    boolean pullUp = dy < 0 && adapter.isInAbsoluteEnd();
                    if (!pullDown && !pullUp) {
                        return false;
                    }
                    cancelBounceBack();
                    overScrolling = true;
                    offset = adapter.getView().getTranslationY();
                    notifyState(STATE_OVER_SCROLL_START);
                }
                float next = offset + dy * DRAG_RATIO;
                // Dragging back across the edge ends the over-scroll; normal scrolling resumes.
                if (offset != 0 && Math.signum(next) != Math.signum(offset)) {
                    setOffset(0);
                    overScrolling = false;
                    notifyState(STATE_OVER_SCROLL_END);
                    return false;
                }
                setOffset(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (!overScrolling) {
                    return false;
                }
                overScrolling = false;
                notifyReleased();
                startBounceBack();
                return true;
            default:
                return false;
        }
    }

    private void setOffset(float value) {
        offset = value;
        adapter.getView().setTranslationY(value);
        notifyMoved(value);
    }

    private void startBounceBack() {
        cancelBounceBack();
        bounceBack = ValueAnimator.ofFloat(offset, 0f);
        bounceBack.setDuration(BOUNCE_BACK_MS);
        bounceBack.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        bounceBack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bounceBack = null;
                notifyState(STATE_OVER_SCROLL_END);
            }
        });
        bounceBack.start();
    }

    private void cancelBounceBack() {
        if (bounceBack != null) {
            ValueAnimator running = bounceBack;
            bounceBack = null;
            running.removeAllListeners();
            running.cancel();
        }
    }
}
