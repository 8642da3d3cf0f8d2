/*
 * Receives a loaded subscription state for one service. If the service is still tracked by
 * ServiceSubscriptions, it stores the state as a success and posts a TrialEvent on the event bus.
 * A service pruned in the meantime gets neither.
 */
package app.books2

import app.cache.EventBus
import app.core.Resource
import app.core.SubscriptionState
import events.TrialEvent
import io.reactivex.subjects.BehaviorSubject
import com.evsanor.dravino.android.core.Service

class ServiceUpdateHandler(
  outerClass: ServiceSubscriptions,
  val service: Service,
  val serviceState: BehaviorSubject<Resource<SubscriptionState>>
) : (SubscriptionState) ->Unit{

  override fun invoke(subscriptionState: SubscriptionState) {
    // The check reads the map rather than the subject, because the captured subject is no longer
    // the one the map hands out after pruning.
    if (outerClass.serviceStates.containsKey(service)) {
      serviceState.onNext(Resource.Success(subscriptionState, false))
      // Announce the new state on the event bus
      EventBus.accept(TrialEvent())
    }
  }
  val outerClass: ServiceSubscriptions = outerClass
}
