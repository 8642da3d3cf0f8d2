/*
 * Saves a success categoriesState, built from the prior state and the received history items, on
 * the view model, then hands that same state to the callback.
 */
package app.catalog3

import app.core.Resource
import app.search.SearchHistoryItem

class IssueListHandler(
    private val viewModel: SearchViewModel2,
    private val callback: (Resource<List<SearchHistoryItem>>) -> Unit
) : (List<SearchHistoryItem>) -> Unit {

    override fun invoke(it: List<SearchHistoryItem>) {
        val success = Resource.toSuccess(viewModel.categoriesState, it).also {
            viewModel.categoriesState = it
        }
        callback(success)
    }
}
