/*
 * Publishes received bundles as loading and passes them to the store's loadBundles, but only while
 * the store's state still equals the captured one.
 */
package app.bundles4

import app.core.Resource
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.bundles.Bundle

class BundlesResultCallback(
    val state : Resource<List<Bundle>>,
    val owner : BundleStore,
    val service : Service
    ) : (List<Bundle>?) -> Unit {
    override fun invoke(bundles : List<Bundle>?) {
        val owner = owner
        val state = state
        if (state == owner.bundlesState.value) {
            owner.bundlesState.onNext(Resource.Loading(bundles))
            // bundles!! throws if null arrives while the state matches.
            owner.loadBundles(service, bundles!!)
        }
    }
}
