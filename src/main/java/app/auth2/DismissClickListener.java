/*
 * Button handler that only dismisses its dialog, with no effect on the auth flow or its
 * subscription.
 */
package app.auth2;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
