/*
 * Runs one of two cleanups when a dialog closes, chosen by type. Type 0 clears the selection on an
 * ArticleText target; any other value calls disposeAll on a TrialPresenter target. The target must
 * match the type, or the cast fails when the dialog closes.
 */
package app.ui3;

import android.content.DialogInterface;

import app.dialog.TrialPresenter;

import com.evsanor.dravino.android.view.ArticleText;

public final class DismissListener implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    public final Object target;
    public final int type;

    public DismissListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                int contentMode = ArticleText.contentMode;
                ((ArticleText) this.target).clearSelection();
                break;
            default:
                ((TrialPresenter) this.target).disposeAll();
                break;
        }
    }

    /** A cancelled dialog is dismissed too; both end the same way. */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        onDismiss(dialogInterface);
    }
}
