package app.books

import app.auth2.DeviceAuthController
import app.di4.RegistrationFragment
import com.evsanor.dravino.android.core.Service

/**
 * Told when a device authorization ends; [kind] 22: the service registered by the registration
 * screen ([target]) was authorized or not, and the screen completes the registration with that
 * outcome (a success message and the way back only when authorized).
 */
class AuthorizationViewModel(val target: Any, val kind: Int) : DeviceAuthController.AuthCallback {

    override fun onAuthorizationResult(service: Service, authorized: Boolean) {
        (target as RegistrationFragment).completeRegistration(authorized, true)
    }
}
