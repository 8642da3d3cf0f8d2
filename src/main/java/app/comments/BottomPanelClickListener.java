package app.comments;

import android.view.View;

/**
 * Click listener of the add-comment bottom panel: taking the click keeps taps on the panel from
 * reaching the thread underneath; the panel's own buttons handle their taps themselves.
 */
public final class BottomPanelClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        view.requestFocus();
    }
}
