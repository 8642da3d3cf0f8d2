/*
 * Once-only click handler. The first click sets the guard, dismisses the dialog and calls
 * notifyDismiss(false). It leaves presenter.inProgress unchanged and does not check whether the
 * activity is finishing.
 */
package app.core;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public final ValueHolder guard;
    public final OrderHelper presenter;

    public DialogCancelListener(OrderHelper presenter, ValueHolder guard) {
        this.presenter = presenter;
        this.guard = guard;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        OrderHelper presenter = this.presenter;

        if (!(Boolean)guard.value) {
            guard.value = true;

            dialog.dismiss();

            presenter.notifyDismiss(false);
        }
    }
}
