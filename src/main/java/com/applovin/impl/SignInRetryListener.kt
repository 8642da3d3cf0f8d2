package com.applovin.impl

import android.app.Activity
import app.DraviNoApp
import app.cache.EventBus
import app.events.ServiceEvent
import app.auth2.DeviceAuthController
import app.core.ActivityHost
import authorization.AuthorizationFragment

/**
 * The sign-in form's "try again" for the connection check: once the device is online, the user
 * name, password and device name typed into [fragment] sign the device in with a device
 * authorization controller (the services of those credentials, then the registration with the
 * chosen one), at the server the form was opened for if any, under the fragment's progress dialog. A successful sign-in closes the form with
 * RESULT_OK, goes on to the post-authorization screen and posts the service's ServiceEvent; a failed one only hides the progress
 * (the controller reports its own errors).
 */
class SignInRetryListener(
    @JvmField val fragment: AuthorizationFragment,
    @JvmField val userName: String,
    @JvmField val password: String,
    @JvmField val clientName: String
) : ActivityHost.RetryListener {
    override fun onRetry() {
        val fragment = fragment
        val activity = fragment.activity ?: return
        val controller = DraviNoApp.getInstance().router.createAuthController(activity)
        // A form opened for another server (a sign-in link's server, an offline service) signs in there.
        controller.serviceUrl = fragment.viewModel.serverUrl
        controller.progressView = object : DeviceAuthController.AuthProgressView {
            override fun show() {
                fragment.showProgressDialog(null, true)
            }

            override fun hide() {
                fragment.hideProgressDialog()
            }
        }
        controller.callback = DeviceAuthController.AuthCallback { service, authorized ->
            fragment.hideProgressDialog()
            if (authorized) {
                fragment.finishWithResult(Activity.RESULT_OK, true)
                // The reader's account changed: what shows its state (the splash's trial notice) loads it anew.
                EventBus.accept(ServiceEvent(service))
            }
        }
        controller.registerByActivation(userName, password, clientName)
    }
}
