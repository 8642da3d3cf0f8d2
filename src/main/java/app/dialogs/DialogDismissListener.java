package app.dialogs;

import android.content.DialogInterface;

/**
 * A dialog button that just closes the dialog ([kind] 1 is the only form used).
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
