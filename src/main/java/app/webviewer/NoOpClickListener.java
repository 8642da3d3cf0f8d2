package app.webviewer;

import android.view.View;

/**
 * Click listener that does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * Used where a listener is required but clicks should be ignored.
     */
    @Override
    public final void onClick(View v) {}
}
