/*
 * Reacts to the OAuth dialog for one fragment. Completion and cancel do nothing, an error is shown
 * as a long toast with its text, and success dispatches the sign-out action.
 */
package app.account3;

import android.os.Bundle;
import android.widget.Toast;
import app.oauth.OAuthDialog;

public final class AuthCallback implements OAuthDialog.Listener {

    public final AccountDetailsFragment fragment;

    public AuthCallback(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onError(String error) {
        Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        // The bundle's contents are not read.
        fragment.dispatchAction(AccountAction.SignOutAction.INSTANCE);
    }

}
