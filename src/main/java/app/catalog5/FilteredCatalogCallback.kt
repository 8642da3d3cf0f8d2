package app.catalog5

import app.core.Resource
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.Publication

/**
 * Loads the publications for a list of cids:
 * - If the list is empty, immediately propagates a successful empty list.
 * - Otherwise queries the catalog limited to [service] and the given cids, then keeps only those
 *   publications whose cid appears in the list.
 */
class FilteredCatalogCallback(
    private val loader: CatalogLoader,
    private val callback: (Resource<List<Publication>>) -> Unit,
    private val service: Service
) : (List<String>) -> Unit {

    override fun invoke(cids: List<String>) {
        // An empty cid list skips the request, since there is nothing to match.
        if (cids.isEmpty()) {
            val result = Resource.Success(emptyList<Publication>(), false)
            loader.filteredState = result
            callback.invoke(result)
        }
        else {
            // Set before the request so observers of filteredState see Loading until
            // CatalogFilterCallback stores the outcome.
            loader.filteredState = Resource.Loading()
            CatalogFilters.createAllFilter().apply {
                setServices(service)
                // The filter narrows the whole catalog to service and the given cids; the callback
                // still re-checks each cid.
                cidList = cids
            }.run {
                val filterCallback = CatalogFilterCallback(
                    loader = loader,
                    callback = callback,
                    cids = cids)
                // A list the handler holds already (loaded, or failed) is its answer: no callback follows.
                loader.requestHandler.loadFilter(this, filterCallback)
                    ?.takeIf { it !is Resource.Loading }?.let(filterCallback)
            }
        }
    }
}
