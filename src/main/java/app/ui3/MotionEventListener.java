/*
 * Callback that receives one MotionEvent per call through onMotionEvent.
 */
package app.ui3;

import android.view.MotionEvent;

public interface MotionEventListener {
    void onMotionEvent(MotionEvent event);
}
