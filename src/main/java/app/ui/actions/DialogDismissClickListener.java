/*
 * Dialog button handler with an action code chosen at construction. Every code ends by dismissing
 * the dialog, and code 0 first goes through a separate helper.
 */
package app.ui.actions;

import android.content.DialogInterface;

import com.evsanor.dravino.android.oem.publications.view.ToolbarActionsView;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public DialogDismissClickListener(final int action) {
        this.action = action;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The pressed button index is ignored; only the stored action chooses the path.
        switch (action) {
            case 0:
                onFirstAction(dialog);
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Handles action 0, and, like the default branch, it dismisses the dialog.
     */
    private static void onFirstAction(final DialogInterface dialog) {
        final int toolbarMode = ToolbarActionsView.DEFAULT_MODE;
        dialog.dismiss();
    }
}
