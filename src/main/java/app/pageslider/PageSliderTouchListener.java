/*
 * Records the touched view as the slider's activeScroller. It returns false so the event still
 * goes on to the view's normal touch handling.
 */
package app.pageslider;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.dravino.android.pageslider.PageSliderView;

public final class PageSliderTouchListener implements View.OnTouchListener {

    public final PageSliderView pageSlider;

    public PageSliderTouchListener(PageSliderView pageSlider) {
        this.pageSlider = pageSlider;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        pageSlider.activeScroller = v;
        return false;
    }
}
