/*
 * Handles a provider sign-in result: success dispatches a sign-out action and, when asked, opens
 * the email consent dialog; failure shows an error dialog.
 */
package app.account3

import app.DraviNoApp
import app.oauth.ServiceProvider
import ch.laregione.app.R

class AuthKeyCallback(private val fragment: AccountDetailsFragment) : ServiceProvider.SignInCallback {
    override fun onSuccess(authKey: String, showConsent: Boolean) {
        fragment.dispatchAction(AccountAction.SignOutAction)
        if (showConsent) {
            DraviNoApp.getExistingInstance()
                .router
                .openEmailConsentDialog(fragment.dialogRouter, null)
        }
    }

    override fun onError(message: String) {
        // The provider's message is not shown.
        fragment.showErrorAlertDialog(R.string.error_dialog_title)
    }
}
