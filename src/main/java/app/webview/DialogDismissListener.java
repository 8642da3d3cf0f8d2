package app.webview;

import android.content.DialogInterface;

/**
 * Click listener that dismisses the dialog whichever button was pressed. Both branches of the
 * switch on type do the same, so type never changes the result.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final int type;

    public DialogDismissListener(int i) {
        type = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
