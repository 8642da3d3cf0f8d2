package services

import app.catalog2.CatalogCache
import com.evsanor.dravino.android.core.Service
import java.util.concurrent.Callable

/**
 * Whether a catalog query for the service can be skipped: true while the service's catalog holds
 * no titles. Kind 0 serves the section lists, kind 1 the issue lists; both ask the same.
 */
class ServiceStateCheck(private val service: Service, private val kind: Int) : Callable<Boolean> {
    override fun call(): Boolean {
        val catalog = CatalogCache.getOrCreateCatalog(service, false) ?: return true
        return catalog.isCatalogEmpty
    }
}
