/*
 * Deferred action that, when run, closes a popup presenter and then a progress dialog, in that
 * order.
 */
package app.article.popup;

import android.app.Dialog;
import android.app.ProgressDialog;

import androidx.annotation.NonNull;

public final class DismissDialogTask implements u00.a_2 {
    public final SmartPopupWindow presenter;
    /**
     * Stored as the general Dialog type, although the constructor only accepts a ProgressDialog.
     */
    public final Dialog dialog;

    public DismissDialogTask(@NonNull final SmartPopupWindow presenter, @NonNull final ProgressDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        presenter.dismiss();
        dialog.dismiss();
    }
}
