/*
 * Handles the outcome of a provider sign-in started from the web viewer. On success, a non-device
 * account simply closes the viewer, while a device account goes on to credential verification; an
 * AuthCompletionListener closes the viewer later. Errors show an alert titled with the error
 * string.
 */
package app.webviewer

import app.DraviNoApp
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import app.oauth.ServiceProvider
import app.callback2.RetryHandler

class WebViewerAuthCallback(private val service: Service, private val webViewer: WebViewerFragment, private val providerId: String) : ServiceProvider.SignInCallback {

    override fun onSuccess(authKey: String, newService: Boolean) {
        if (!service.isDeviceAccount) {
            webViewer.finish()
        } else {
            val authController = DraviNoApp.getExistingInstance().router.createAuthController(webViewer.requireActivity())
            // The sign-in's newService flag is passed on as the listener's create-account flag.
            authController.callback = AuthCompletionListener(newService, providerId, webViewer)
            authController.listener = RetryHandler(webViewer, 13)
            authController.verifyCredentials(authKey, DraviNoApp.getExistingInstance().deviceId.clientName)
        }
    }

    override fun onError(message: String) {
        // The alert is only shown while the viewer has an activity and is not finishing.
        webViewer.activity?.let { if (!webViewer.isFinishing) DraviNoApp.getExistingInstance().appDialogs.createSimpleAlert(it, webViewer.getString(R.string.error_dialog_title), message).show() }
    }
}
