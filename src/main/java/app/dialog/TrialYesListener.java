/*
 * Click handler that only dismisses the dialog; it keeps a TrialPresenter reference but takes no
 * action on it.
 */
package app.dialog;

import android.content.DialogInterface;

public final class TrialYesListener implements DialogInterface.OnClickListener {
    public final TrialPresenter controller;

    public TrialYesListener(TrialPresenter controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
