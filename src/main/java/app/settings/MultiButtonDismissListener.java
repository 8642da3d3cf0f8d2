/*
 * Multi-button dialog listener that holds an action code. For action 0, action 1 and any other
 * value, the click dismisses the dialog.
 */
package app.settings;

import android.content.DialogInterface;

public final class MultiButtonDismissListener implements DialogInterface.OnClickListener {
    public final int action;

    public MultiButtonDismissListener(int i) {
        this.action = i;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // The case order has no effect, because each branch dismisses and returns; the index i is
        // never read.
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
        }
    }
}
