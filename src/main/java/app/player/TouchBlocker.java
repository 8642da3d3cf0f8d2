/*
 * Consumes every touch by returning true, so the view's own touch handling never receives these
 * events.
 */
package app.player;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
