/*
 * Routes each call to one of three behaviours picked by mode, with field1 and field2 cast to what
 * that mode needs. Mode 0 turns an index into a list item and maps it through another function.
 * Mode 1 keeps only subscribed bundles and publishes them to a BundleStore. Any other mode turns a
 * throwable into a connection error and passes it to field1.
 */
package app.publications3

import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.bundles.Bundle

import app.bundles.toConnectionError
import app.bundles4.BundleStore
import app.books2.UserStateRegistry
import app.core.SubscriptionState
import app.core.Resource
import app.core.isSuccess

/**
 * Multi-purpose lambda class.
 * Mode 0: returns field1.invoke(field2[param])
 * Mode 1: publishes the bundles covered by the user's subscriptions to the bundle store
 * Mode 2: error state updater — a_.b(toConnectionError(context, throwable))
 */
class BundleFilterLambda(
    private val mode: Int,
    private val field1: Any,
    private val field2: Any,
) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (mode) {
            0 -> {
                val index = (it as Number).toInt()
                val item = (field2 as List<*>)[index]
                return (field1 as Function1<Any?, Any?>)(item)
            }
            1 -> {
                val bundlesResult = it as Resource<*>
                var filteredBundles: List<Bundle> = emptyList()
                // Data is read as a Triple whose second is the SubscriptionState and third the
                // bundle list; null data leaves the result empty.
                val pair = bundlesResult.getData() as Triple<*, *, *>?
                val subscriptionState = pair?.second as SubscriptionState?
                val bundlesList = (bundlesResult.getData() as Triple<*, *, *>?)?.third as List<Bundle>?

                if (bundlesResult.isSuccess() && subscriptionState != null && subscriptionState.isSubscribed && bundlesList != null) {
                    // E.g. subscriptions with bundle ids 3 and 7 against bundles numbered 3, 5 and
                    // 7 keep bundles 3 and 7.
                    filteredBundles = bundlesList.filter { bundle ->
                        subscriptionState.subscriptions.any { subscription -> subscription.bundleId == bundle.bundleNumber }
                    }
                }

                val store = field1 as BundleStore
                // Publishes only while the store still uses the Service captured when this
                // callback was built.
                if (store.service == field2 as Service) {
                    store.userBundlesState.onNext(bundlesResult.withData(filteredBundles))
                }
            }
            else -> {
                val throwable = it as Throwable
                val z = (field2 as UserStateRegistry)
                val context = z.context
                val error = throwable.toConnectionError(context)
                val a = field1 as o10.a_2<Any?>
                a.b(error)
            }
        }
        // Only modes other than 0 get here, because mode 0 returns the mapped item above.
        return Unit
    }
}
