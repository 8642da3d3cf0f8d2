package common

import app.books2.ServiceSubscriptions
import com.evsanor.dravino.android.core.ServiceManager

/**
 * Tells whether the reader holds a subscription with the current service.
 */
class SubscriptionManager(
    private val subscriptions: ServiceSubscriptions,
    private val serviceManager: ServiceManager
) {

    /**
     * True when the current service's loaded account is premium or has an active subscription;
     * false while nothing is loaded or no service is chosen.
     */
    fun hasSubscription(): Boolean {
        val service = serviceManager.getCurrent() ?: return false
        val state = subscriptions.getServiceState(service).value?.getData() ?: return false
        return state.isPremium || state.getActiveSubscriptions().isNotEmpty()
    }
}
