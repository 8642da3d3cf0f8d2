package tasks

import app.auth2.AuthorizationManager
import com.evsanor.dravino.android.core.Service
import java.util.concurrent.Callable

/**
 * Device authorization run off the main thread ([kind] 1): registers this device with the
 * configured service, or returns its existing device account.
 */
class DeviceAuthCallable(
    private val manager: AuthorizationManager,
    private val kind: Int
) : Callable<Service> {
    override fun call(): Service = manager.getDefaultService()
}
