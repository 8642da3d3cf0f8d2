package app.bundles

import app.catalog3.UserBundlesTask
import bundles.UserBundleProduct
import com.evsanor.dravino.android.core.Service

/**
 * Loads the active bundles of the user (XML get-active-user-bundles) of a service; runs the request on the calling
 * thread. Without a service there are none.
 */
object BundlesLoader {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun load(service: Service?): List<UserBundleProduct> =
        if (service == null) emptyList() else UserBundlesTask(1, service).call() as List<UserBundleProduct>
}
