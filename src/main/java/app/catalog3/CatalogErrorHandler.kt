/*
 * Records a catalog load error in the view model's publicationsState. The error is derived from
 * the prior value and the throwable's message, or an empty string if that is null. The same
 * failure is then passed to the callback.
 */
package app.catalog3

import app.catalog2.SearchItem
import app.core.Resource

class CatalogErrorHandler(
    private val viewModel: SearchViewModel2,
    private val callback: (Resource<List<SearchItem>>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        val failure = Resource.toError(viewModel.publicationsState, error.message ?: "", false).also {
            viewModel.publicationsState = it
        }
        callback(failure)
    }
}
