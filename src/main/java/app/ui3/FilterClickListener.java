package app.ui3;

import android.view.View;

import com.evsanor.dravino.android.view.FilterPopup;

/**
 * The click only reads the static popup state; it changes nothing.
 */
public final class FilterClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Only reads FilterPopup's static state; the click has no further effect.
        int state = FilterPopup.initialValue;
    }
}
