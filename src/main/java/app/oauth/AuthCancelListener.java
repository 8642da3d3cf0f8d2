/*
 * Passes a cancel of the wrapped OAuthDialog to the dialog's listener as onCancel(); when no
 * listener is set, the cancel goes no further here.
 */
package app.oauth;

import android.content.DialogInterface;

public final class AuthCancelListener implements DialogInterface.OnCancelListener {
    public final OAuthDialog dialog;

    public AuthCancelListener(OAuthDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.dialog.getListener() != null) {
            this.dialog.getListener().onCancel();
        }
    }
}
