/*
 * Choice-dialog click listener keyed by an action code. Action 0 and every other value dismiss the
 * dialog in the same way.
 */
package app.settings;

import android.content.DialogInterface;

public final class ChoiceDismissListener implements DialogInterface.OnClickListener {
    public final int action;

    public ChoiceDismissListener(int i) {
        this.action = i;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // The branch depends only on action, never on the clicked index i.
        switch (this.action) {
            default:
                dialogInterface.dismiss();
                return;
            case 0:
                dialogInterface.dismiss();
                return;
        }
    }
}
