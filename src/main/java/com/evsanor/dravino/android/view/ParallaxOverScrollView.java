/*
 * Wraps NestedScrollView so that its touches go through a gesture listener, with the platform
 * overscroll effect turned off. Scroll changes are passed to a ScrollListener with a vertical
 * delta, and overscroll distances as they are reported. A Handler message 1 is scheduled 300 ms
 * after a release, and overscroll movement pushes it back while it is pending. The handler is
 * dropped on detach and recreated on attach, and each use of it checks for null in between.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.bridge.TaggedListener;

import com.google.android.gms.common.api.internal.k2_2;

import gesture.GestureCallbacks;
import gesture.GestureDetectorListener;
import gesture.GestureTouchListener;

public class ParallaxOverScrollView extends NestedScrollView
{
	public static final int INITIAL_FLAG = 0;

    public ScrollListener listener;
    /**
     * Created when the view is built, set to null on detach and recreated on attach.
     */
    public ScrollHandler scrollHandler = new ScrollHandler();

    public ParallaxOverScrollView(final Context context) {
        super(context);
        initTouchHandling();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchHandling();
    }

    public ParallaxOverScrollView(Context context,
                                  AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initTouchHandling();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollHandler == null) {
            scrollHandler = new ScrollHandler();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // drop pending messages and release the handler
        if (scrollHandler != null) {
            // Pending messages are removed before the handler is released, so message 1 cannot
            // fire after detach.
            scrollHandler.removeMessages(1);
            scrollHandler = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onScrollChanged(int leftExtent, int topExtent, int oldExtentLeft, int oldExtentTop) {
        super.onScrollChanged(leftExtent, topExtent, oldExtentLeft, oldExtentTop);
        if (listener != null) {
            // The fourth argument is a delta, not the old position: scrolling from top 100 to 120
            // passes 20.
            listener.onScrollChanged(
                    leftExtent,
                    topExtent,
                    oldExtentLeft,
                    topExtent - oldExtentTop);
        }
    }

    public final void initTouchHandling() {
        GestureTouchListener gestureTouchListener = new GestureDetectorListener(new k2_2(this));
        setOnTouchListener(gestureTouchListener);
        // With the platform glow and stretch disabled, overscroll reaches the listener only
        // through the gesture callbacks below.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        gestureTouchListener.gestureCallbacks = new GestureCallbacks()
        {
            @Override
            public void onOverScrollMoved(float distance) {
                /* reschedule the pending handler message */
                if (scrollHandler != null && scrollHandler.hasMessages(1)) {
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessageDelayed(1, 300);
                }

                if (listener != null) {
                    listener.onOverScroll(distance);
                }
            }

            @Override
            public void onScrollReleased() {
                // schedule the handler message after release
                if (scrollHandler != null) {
                    // Removing first keeps at most one message 1 queued and restarts the full 300
                    // ms from this release.
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessageDelayed(1, 300);
                }
            }
        };
        gestureTouchListener.stateListener = new TaggedListener(this, 6);
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public interface ScrollListener {
        /**
         * Unlike the View callback it mirrors, the last parameter is the vertical change, not the
         * previous top.
         */
        void onScrollChanged(int l, int t, int oldl, int dt);
        void onOverScroll(float translation);
    }
}
