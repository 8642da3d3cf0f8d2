/*
 * Once-only click handler that dismisses the dialog, resets presenter.inProgress to false and
 * calls notifyDismiss(false). Unlike DialogActivityListener, it does this without checking whether
 * the activity is finishing.
 */
package app.core;

import android.content.DialogInterface;

public final class DialogDisableListener implements DialogInterface.OnClickListener {

    public final ValueHolder guard;
    public final OrderHelper presenter;

    public DialogDisableListener(OrderHelper presenter, ValueHolder guard) {
        this.presenter = presenter;
        this.guard = guard;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        OrderHelper presenter = this.presenter;

        if (!(Boolean)guard.value) {
            guard.value = true;

            dialog.dismiss();

            presenter.inProgress = false;
            presenter.notifyDismiss(false);
        }
    }
}
