/*
 * Carries the client config, service manager, device info and analytics tracker for
 * SignInFragment's sign-in flow, and adds no logic.
 */
package app.listeners

import app.analytics.CompositeAnalyticsTracker
import androidx.lifecycle.ViewModel
import app.books2.ClientConfig
import com.evsanor.dravino.android.core.ServiceManager
import app.config.DeviceId

class SignInViewModel(
    val clientConfigRepository: ClientConfig,
    val serviceManager: ServiceManager,
    val generalInfo: DeviceId,
    val analyticsTracker: CompositeAnalyticsTracker
) : ViewModel()
