// Stand-in for the bounce-effect decorator base of the over-scroll decoration library (not served), under the names this app gives it.
package gesture;

import android.view.View;

import scroll.OverScroll;

/**
 * Touch listener that lets a scrolling view be pulled past its edges and bounce back. The state
 * listener hears 4 when an over-scroll starts and 5 when it has ended.
 */
public abstract class GestureTouchListener implements View.OnTouchListener {
    public static final int STATE_OVER_SCROLL_START = 4;
    public static final int STATE_OVER_SCROLL_END = 5;

    public GestureCallbacks gestureCallbacks;
    public OverScroll.StateListener stateListener;

    protected void notifyState(int state) {
        if (stateListener != null) {
            stateListener.onScrollState(state);
        }
    }

    protected void notifyMoved(float distance) {
        if (gestureCallbacks != null) {
            gestureCallbacks.onOverScrollMoved(distance);
        }
    }

    protected void notifyReleased() {
        if (gestureCallbacks != null) {
            gestureCallbacks.onScrollReleased();
        }
    }
}
