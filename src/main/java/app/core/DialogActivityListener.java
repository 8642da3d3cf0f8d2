/*
 * Click handler that runs at most once per ValueHolder guard and, while the activity lives, closes
 * the dialog and ends the presenter's in-progress state.
 */
package app.core;

import android.content.DialogInterface;

public final class DialogActivityListener implements DialogInterface.OnClickListener {

    public final ValueHolder guard;
    public final OrderHelper presenter;

    public DialogActivityListener(OrderHelper presenter, ValueHolder guard) {
        this.presenter = presenter;
        this.guard = guard;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        OrderHelper presenter = this.presenter;

        // guard.value must be a Boolean, because a null would throw on unboxing; the first click
        // sets it to true so repeated clicks do nothing.
        if (!(Boolean)guard.value) {
            guard.value = true;

            // The guard is already set when the activity is finishing, so a later click still does
            // nothing.
            if (!presenter.activity.isFinishing()) {
                dialog.dismiss();

                presenter.inProgress = false;
                presenter.notifyDismiss(false);
            }
        }
    }
}
