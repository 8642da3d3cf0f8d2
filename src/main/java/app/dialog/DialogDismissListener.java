/*
 * Dismiss callback for a dialog that clears every subscription held by the given TrialPresenter,
 * ending its event listeners and pending checks.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final TrialPresenter controller;


    public DialogDismissListener(TrialPresenter controller) {
        this.controller = controller;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        controller.disposeAll();
    }
}
