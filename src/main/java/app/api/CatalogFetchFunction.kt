/*
 * Wraps repository.fetch as a one-argument function, fixing the service and refresh flag at
 * construction so callers pass only the publication and get fetch's result back unchanged.
 */
package app.api

import app.bridge.CatalogRepository
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication

class CatalogFetchFunction(private val repository: CatalogRepository, private val service: Service, private val refresh: Boolean) : Function1<Publication, Any?> {

    override fun invoke(publication: Publication): Any? {
        return repository.fetch(service, publication, refresh)
    }
}
