/*
 * Dialog click listener that carries an action code. Every action value, 0 or any other, ends the
 * same way by dismissing the dialog.
 */
package app.settings;

import android.content.DialogInterface;

public final class ButtonDismissListener implements DialogInterface.OnClickListener {
    public final int action;

    public ButtonDismissListener(int i) {
        this.action = i;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index i is not consulted; only the stored action selects the branch.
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
