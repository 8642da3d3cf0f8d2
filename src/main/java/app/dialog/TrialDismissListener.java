/*
 * Cancel callback for a dialog that clears every subscription held by the given TrialPresenter,
 * ending its event listeners and pending checks.
 */
package app.dialog;

import android.content.DialogInterface;

public final class TrialDismissListener implements DialogInterface.OnCancelListener {
    public final TrialPresenter controller;

    public TrialDismissListener(TrialPresenter controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        controller.disposeAll();
    }

}
