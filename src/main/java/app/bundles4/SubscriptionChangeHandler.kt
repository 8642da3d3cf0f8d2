/*
 * On a subscription change, and only once a service is set, resets products to Empty and reruns
 * the store's refreshSubscriptions.
 */
package app.bundles4

import app.core.Resource
import app.events.SubscriptionChangedEvent
import kotlin.Unit

class SubscriptionChangeHandler(
    val owner: BundleStore
) : Function1<SubscriptionChangedEvent, Unit> {
    override fun invoke(event: SubscriptionChangedEvent) {
        if (owner.service != null) {
            owner.productsState.onNext(Resource.Empty())
            owner.refreshSubscriptions()
        }
    }
}
