package services

import app.DraviNoApp
import app.cache.EventBus
import io.reactivex.disposables.CompositeDisposable
import events.ServiceAdded as ServiceAddedEvent
import events.ServiceChangedEvent

/**
 * Keeps the reachability of the services in step with the service list: when a service is added
 * or changes, the reachability check runs again if its result is stale.
 */
object ServiceWatcher {

    private val subscriptions = CompositeDisposable()

    @JvmStatic
    fun start(app: DraviNoApp) {
        subscriptions.clear()
        subscriptions.add(EventBus.observe(ServiceAddedEvent::class.java).subscribe { app.serviceReachability.refreshIfStale() })
        subscriptions.add(EventBus.observe(ServiceChangedEvent::class.java).subscribe { app.serviceReachability.refreshIfStale() })
    }
}
