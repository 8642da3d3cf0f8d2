/*
 * Dialog button listener that dismisses the dialog on any click. Both modes do the same thing, and
 * the button index is not used.
 */
package app.registration;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DismissClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0: {
                dialogInterface.dismiss();
                break;
            }
            default: {
                dialogInterface.dismiss();
            }
        }
    }
}
