/*
 * Once-only click handler that dismisses the dialog and calls presenter.loadIssueAsync() again.
 * The guard is set to true on the first click, so a second click does not start another load.
 */
package app.core;

import android.content.DialogInterface;

public final class DialogRetryListener implements DialogInterface.OnClickListener {

    public final ValueHolder guard;
    public final OrderHelper presenter;

    public DialogRetryListener(OrderHelper presenter, ValueHolder guard) {
        this.presenter = presenter;
        this.guard = guard;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        OrderHelper presenter = this.presenter;

        if (!(Boolean)guard.value) {
            guard.value = true;

            dialog.dismiss();

            presenter.loadIssueAsync();
        }
    }
}
