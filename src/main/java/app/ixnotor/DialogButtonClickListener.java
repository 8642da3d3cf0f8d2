/*
 * Dialog button listener that closes its dialog, picking dismiss or cancel by an action code fixed
 * at construction.
 */
package app.ixnotor;

import android.content.DialogInterface;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int buttonAction;

    public DialogButtonClickListener(int buttonAction) {
        this.buttonAction = buttonAction;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whatButton) {
        // Action 0 dismisses, any other value cancels, which on Android also fires the dialog's
        // cancel listener; the clicked button index is ignored.
        switch (this.buttonAction) {
            case 0: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.cancel();
            }
        }
    }
}
