/*
 * Click listener keyed by a mode fixed at construction; mode 0 ignores clicks, and the clicked
 * view is not read in any mode.
 */
package app.ui2;

import android.view.View;

import com.evsanor.dravino.android.pageslider.PageSliderView;

public final class PageSliderClickListener implements View.OnClickListener {

    public final int mode;

    public PageSliderClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                break;
            default:
                int initialIndex = PageSliderView.INITIAL_INDEX;
        }
    }
}
