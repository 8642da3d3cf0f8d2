package app.services

import app.DraviNoApp
import app.core.Resource
import app.core.SubscriptionState
import com.evsanor.dravino.android.core.Service
import io.reactivex.Observable

/**
 * Loads the subscription state of a service again (e.g. after a purchase).
 */
object ServiceRefresher {

    /**
     * The subscription states of [service] from a new load on: the known state is dropped first, so the first value
     * that is not Loading is the fresh one (a success or the failure).
     */
    @JvmStatic
    fun refresh(service: Service?): Observable<Resource<SubscriptionState>> {
        if (service == null) {
            return Observable.empty()
        }
        val subscriptions = DraviNoApp.getExistingInstance().serviceSubscriptions
        subscriptions.refresh(service, true)
        return subscriptions.getServiceState(service).filter { it !is Resource.Loading }
    }
}
