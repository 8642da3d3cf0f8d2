/*
 * ResizableDialog.setContentView installs this on the content view; after each layout pass it
 * reads the hosting activity's orientation, 0 when none is found. Since orientation starts at -1,
 * the first layout always resizes. top - bottom is minus the height, so comparing it with oldTop -
 * oldBottom still compares heights.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;

import app.navigation.Router;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ResizableDialog dialog;

    public LayoutChangeListener(ResizableDialog resizableDialog) {
        this.dialog = resizableDialog;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        ResizableDialog resizableDialog = this.dialog;
        Context resolve = Router.RouterResolver.findActivity(resizableDialog.getContext());
        int orientation = resolve != null ? resolve.getResources().getConfiguration().orientation : 0;
        // Resize again when the orientation or the view's size changed
        if (resizableDialog.orientation != orientation || top - bottom != oldTop - oldBottom
                || left - right != oldLeft - oldRight) {
            resizableDialog.resize();
            resizableDialog.orientation = orientation;
        }
    }
}
