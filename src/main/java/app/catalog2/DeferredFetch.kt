/*
 * Runs one of two service tasks selected by kind, for execution as a Callable.
 */
package app.catalog2

import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogCleaner
import app.api.NdRequest
import java.util.concurrent.Callable

class DeferredFetch(
    val arg: Any,
    val kind: Int
    ) : Callable<Any> {

    @Throws(Exception::class)
    override fun call(): Any? {
        return when (kind) {
            // kind 0 expects a CatalogCleaner and sends a get-titles-view request with
            // ignore-cache, returning its response. Any other kind expects a Service and returns
            // whether its cached catalog is empty. A mismatched arg throws ClassCastException.
            0 -> {
                val cleaner = arg as CatalogCleaner
                val request = NdRequest("get-titles-view", true)
                request.extraContent = "<ignore-cache>true</ignore-cache>"
                request.execute(cleaner.service, null)
                request.response
            }
            else -> {
                val service = arg as Service
                CatalogCache.getOrCreateCatalog(service, false).isCatalogEmpty
            }
        }
    }
}
