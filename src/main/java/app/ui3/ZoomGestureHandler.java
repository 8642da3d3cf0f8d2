/*
 * Touch listener that turns pinches into onPinchZoom and passes other events to a GestureDetector.
 * The detector's callback maps double taps, horizontal flings and single taps onto overridable
 * hook methods. onTouch tracks the pinch in a PinchState. A second pointer going down records the
 * pointers' distance. A move that changes that distance by more than 100 px fires onPinchZoom and
 * resets the state, and so does lifting the last finger. Every path through onTouch returns false.
 */
package app.ui3;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import logging.Logger;

public class ZoomGestureHandler implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public final ZoomGestureHandler.PinchState pinchState;

    public void onSingleTapAction(MotionEvent e) {
        throw null;
    }

    public void onDoubleTapAction() {}

    public void onPinchZoom() {
        throw null;
    }

    public ZoomGestureHandler() {
        this.gestureDetector = new GestureDetector(new ZoomGestureHandler.GestureCallback());
        this.pinchState = new ZoomGestureHandler.PinchState();
    }

    public void onSwipeLeftAction() {}

    public void onSwipeRightAction() {}

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PinchState pinchState = this.pinchState;
        pinchState.pointerCount = event.getPointerCount();
        // Action 261 is a pointer at index 1 going down. Its distance becomes the reference for
        // later moves.
        if (event.getAction() == 261) {
            if (pinchState.pointerCount > 1) {
                pinchState.pinching = true;
                pinchState.startDistance = ZoomGestureHandler.PinchState.pointerDistance(event);
            }
        } else if (event.getAction() == 1) {
            pinchState.pinching = false;
            pinchState.startDistance = -1;
        } else if (event.getAction() == 2 && pinchState.pinching && pinchState.pointerCount > 1) {
            int currentDistance = ZoomGestureHandler.PinchState.pointerDistance(event);
            // -1 marks no recorded distance. Example: a start of 200 px and a current 320 px
            // differ by 120, which is over 100. The pinch fires once and is not tracked again
            // until a second pointer goes down anew, and this event skips the detector.
            if (pinchState.startDistance != -1 && Math.abs(pinchState.startDistance - currentDistance) > 100) {
                pinchState.pinching = false;
                pinchState.startDistance = -1;
                this.onPinchZoom();
                return false;
            }
        }
        this.gestureDetector.onTouchEvent(event);
        return false;
    }

    public final class GestureCallback extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            ZoomGestureHandler.this.onDoubleTapAction();
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // A fling counts as a swipe only if it is mostly horizontal, longer than 100 px
                // and faster than 100 px/s. Example: moving from x 50 to 300 with 40 px of
                // vertical travel at 800 px/s is a right swipe.
                if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F) {
                    if (diffX > 0.0F) {
                        ZoomGestureHandler.this.onSwipeRightAction();
                    } else {
                        ZoomGestureHandler.this.onSwipeLeftAction();
                    }
                }
            } catch (Exception ex) {
                Logger.log(ex);
            }
            return false;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            ZoomGestureHandler.this.onSingleTapAction(e);
            // Returns the superclass result, so the single tap is not reported as consumed.
            return super.onSingleTapUp(e);
        }
    }

    public final class PinchState {
        public boolean pinching;
        public int pointerCount;
        public int startDistance;

        public static int pointerDistance(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            // Straight-line distance between pointers 0 and 1, truncated to int: offsets of 30 and
            // 40 give 50.
            return (int)Math.sqrt(x * x + y * y);
        }
    }
}
