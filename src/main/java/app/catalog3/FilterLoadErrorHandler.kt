/*
 * Handles a failed filter load by deriving an error resource with an empty message from the state
 * held before loading. It stores that in filterCache in place of the Loading entry and passes it
 * to the completion. loadFilter reloads only missing or Empty entries, so the error stays until an
 * entry is removed or the loader is cleared.
 */
package app.catalog3

import app.core.Resource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication

class FilterLoadErrorHandler constructor(private val previousState: Resource<List<Publication>>, private val loader: NewspaperFilterLoader, private val filter: NewspaperFilter, private val completion: (Resource<List<Publication>>) -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val result = Resource.toError(this.previousState, "", false)
        this.loader.filterCache[this.filter] = result
        this.completion(result)
    }
}
