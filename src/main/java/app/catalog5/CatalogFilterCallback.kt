package app.catalog5

import app.core.Resource
import com.evsanor.dravino.android.core.catalog.Publication

/**
 * Keeps only the publications whose cid is in [cids], stores the outcome as the loader's filtered
 * state and forwards it to the consumer.
 */
class CatalogFilterCallback(
    private val loader: CatalogLoader,
    private val callback: (Resource<List<Publication>>) -> Unit,
    private val cids: List<String>
) : (Resource<List<Publication>>) -> Unit {

    /**
     * If resource carries no data, the filtered state becomes a Failure with an empty message
     * rather than an empty success.
     */
    override fun invoke(resource: Resource<List<Publication>>) {
        // Drops any publication the request returned whose cid is not among cids.
        val resultList = resource.data
            ?.filter { cids.contains(it.cid) }

        loader.filteredState = resultList?.let { Resource.Success(it, false) } ?: Resource.Failure("", false)
        callback.invoke(loader.filteredState)
    }
}
