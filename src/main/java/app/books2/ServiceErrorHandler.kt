/*
 * Handles a subscription status error for one service by publishing the connection error that
 * toConnectionError builds. It does this only while the service is still a key in serviceStates,
 * so pruned services stay silent.
 */
package app.books2

import app.bundles.toConnectionError
import app.core.Resource
import app.core.SubscriptionState
import io.reactivex.subjects.BehaviorSubject
import com.evsanor.dravino.android.core.Service

class ServiceErrorHandler(
  outerClass: ServiceSubscriptions,
  val service: Service,
  val serviceState: BehaviorSubject<Resource<SubscriptionState>>
  ) : (Throwable) -> Unit{


  override fun invoke(e: Throwable) {
    if (outerClass.serviceStates.containsKey(service)) {
      serviceState.onNext(e.toConnectionError(outerClass.context))
    }
  }

  val outerClass = outerClass
}
