package app.books2

import android.content.Context
import app.cache.EventBus
import app.core.Resource
import app.core.SubscriptionState
import app.core.isIdleOrError
import app.api.SubscriptionStatus
import events.ServiceChangedEvent
import app.events.ServiceDataEvent
import app.events.ServiceRefreshEvent
import events.ServiceSelectedEvent
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import schedulers.Schedulers
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager

/**
 * Keeps one state subject per service, all mutated on the main thread via observeOn.
 */
class ServiceSubscriptions(val context: Context, val serviceManager: ServiceManager) {
  val subscriptions = CompositeDisposable()
  val serviceStates = hashMapOf<Service, BehaviorSubject<Resource<SubscriptionState>>>()

  init {
    // On selection, drop states for services that no longer exist before starting to observe the
    // new one.
    subscriptions += EventBus
        .observe(ServiceSelectedEvent::class.java)
        .observeOn(Schedulers.mainThread())
        .subscribe { event ->
          pruneServices()
          observeService(event.service ?: return@subscribe)
        }
    subscriptions += EventBus
        .observe(ServiceChangedEvent::class.java)
        .observeOn(Schedulers.mainThread())
        .subscribe { pruneServices() }
    // Pushed data only updates services already tracked; unknown services are ignored, not added.
    subscriptions += EventBus
        .observe(ServiceDataEvent::class.java)
        .observeOn(Schedulers.mainThread())
        .subscribe { event -> serviceStates[event.service]?.onNext(Resource.Success(event.data as SubscriptionState, false)) }
    // Refresh resets to Empty first so observeService sees an idle state and fetches again.
    subscriptions += EventBus
        .observe(ServiceRefreshEvent::class.java)
        .observeOn(Schedulers.mainThread())
        .subscribe { event ->
          getServiceState(event.service).onNext(Resource.Empty())
          observeService(event.service)
        }
  }

  /**
   * Remove state for stale data
   */
  fun pruneServices() {
    // Any service missing from allServices loses its subject; later updates for it are dropped by
    // the handlers.
    val validServices = serviceManager.allServices
    val it = serviceStates.iterator()
    while (it.hasNext()) {
      // Iterator removal avoids ConcurrentModificationException while pruning the map.
      val (key) = it.next()
      if (validServices.contains(key)) continue
      it.remove()
    }
  }

  fun observeService(service: Service): BehaviorSubject<Resource<SubscriptionState>> {
    val serviceState = getServiceState(service)
    // Only starts a fetch when idle or errored, so repeated calls during loading or after success
    // do not duplicate requests.
    if (serviceState.value.isIdleOrError()) {
      serviceState.onNext(Resource.Loading())
      subscriptions += SubscriptionStatus.createServiceObservable(service)
          .observeOn(Schedulers.mainThread())
          .subscribe(
              ServiceUpdateHandler(this, service, serviceState),
              ServiceErrorHandler(this, service, serviceState),
          )
    }
    return serviceState
  }

  /**
   * Creates the subject lazily with a non-loading Empty, which counts as idle for observeService.
   */
  fun getServiceState(service: Service): BehaviorSubject<Resource<SubscriptionState>> =
      serviceStates.getOrPut(service) { BehaviorSubject.createDefault(Resource.Empty(false)) }

  /**
   * Loads the subscription state of [service] again; with [reset] the known state is dropped first (so the load
   * happens even after a success).
   */
  fun refresh(service: Service, reset: Boolean) {
    if (reset) {
      getServiceState(service).onNext(Resource.Empty())
    }
    observeService(service)
  }

  /** As [refresh] for a service that may be missing (MoreFragment's refresh of the default service); nothing without one. */
  fun update(service: Service?, reset: Boolean) {
    if (service != null) {
      refresh(service, reset)
    }
  }

  /** Loads the subscription state of every tracked service that is idle or failed (see [observeService]). */
  fun load() {
    for (service in ArrayList(serviceStates.keys)) {
      observeService(service)
    }
  }

  /**
   * Drops the subscription states of all services (e.g. when no service is signed in any more).
   */
  fun clear() {
    serviceStates.clear()
  }
}
