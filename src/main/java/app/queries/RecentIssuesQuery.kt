package app.queries

import app.api.NdRequest
import app.catalog2.CatalogCallable
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import java.util.concurrent.Callable

/**
 * The latest issue of each title of the service (kind 1, the catalog updater's item refresh): get-issue-dates asked
 * for no title answers each title's latest issue (its date, activation, versions and page size) under `cids`, which
 * CatalogCallable kind 0 reads; they are added to [items], which is returned.
 */
class RecentIssuesQuery(
    val kind: Int,
    val items: List<Publication>,
    val service: Service,
) : Callable<List<Publication>> {
    override fun call(): List<Publication> {
        val result = items as? MutableList<Publication> ?: ArrayList(items)
        val request = NdRequest("get-issue-dates", true)
        request.execute(service, null)
        @Suppress("UNCHECKED_CAST")
        result.addAll(CatalogCallable(request.response, 0).call() as List<Publication>)
        return result
    }
}
