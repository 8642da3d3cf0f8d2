package app.catalog

import app.account.BundlesCallable
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.bundles.Bundle

/** The catalog's offers beyond single titles. */
object CatalogManager {

    /**
     * The bundles [service] offers (get-bundles); a bundle that belongs to a bundle group is marked
     * as not shown on its own. Asks the server: run it off the main thread.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getBundles(service: Service): List<Bundle> = BundlesCallable(service, 1).call() as List<Bundle>
}
