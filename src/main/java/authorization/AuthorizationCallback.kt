package authorization

import android.app.Activity
import app.auth2.DeviceAuthController as AuthController
import com.evsanor.dravino.android.core.Service
import app.oauth.ServiceProvider

/**
 * Completes sign-in or account creation. signIn selects which analytics call is made, and the
 * fragment closes with RESULT_OK on success and RESULT_CANCELED otherwise.
 */
class AuthorizationCallback(
    private val signIn: Boolean,
    private val fragment: AuthorizationFragment,
    private val provider: ServiceProvider,
    private val service: Service
) : AuthController.AuthCallback {
    /**
     * Analytics are recorded only when the success flag is set.
     */
    override fun onAuthorizationResult(service: Service, success: Boolean) {
        if (!success) {
            fragment.hideProgressDialog()
            fragment.finishWithResult(Activity.RESULT_CANCELED, signIn)
            return
        }
        if (signIn) {
            fragment.viewModel.analyticsService.setTitle(provider.id)
        } else {
            // Uses the service given to the constructor, not the one passed to this callback.
            fragment.viewModel.analyticsService.startServiceWithName(this.service, provider.id)
        }
        fragment.hideProgressDialog()
        fragment.finishWithResult(Activity.RESULT_OK, signIn)
    }
}
