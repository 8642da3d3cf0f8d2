package network

import app.catalog2.CatalogCache
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import io.reactivex.Single

/** Loads a service's catalog for the screens that list its titles. */
object ServiceLoaderHandler {

    /**
     * The titles of [service]'s catalog as stored, read when subscribed; with none stored yet the
     * catalog update is started and the list comes back empty.
     */
    @JvmStatic
    fun startServiceLoad(service: Service): Single<List<Publication>> =
        Single.fromCallable { CatalogCache.getOrCreateCatalog(service, false).load() }
}
