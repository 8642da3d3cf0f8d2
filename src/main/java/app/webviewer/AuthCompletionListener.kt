/*
 * Reports an authorization result to analytics under the provider id, as a title for a new account
 * or with the returned service otherwise, then closes the web viewer.
 */
package app.webviewer

import app.DraviNoApp
import com.evsanor.dravino.android.core.Service
import app.auth2.DeviceAuthController

class AuthCompletionListener(private val createAccount: Boolean, private val providerId: String, private val webViewerFragment: WebViewerFragment) : DeviceAuthController.AuthCallback {
    override fun onAuthorizationResult(service: Service?, parsedResponse: Boolean) {
        if (createAccount) {
            DraviNoApp.getExistingInstance().analytics.setTitle(providerId)
        } else if (!createAccount) {
            // On this path the service must be non-null, or `!!` throws before the viewer is
            // finished.
            DraviNoApp.getExistingInstance().analytics.startServiceWithName(service!!, providerId)
        }
        webViewerFragment.finish()
    }
}
