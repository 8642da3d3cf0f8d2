/*
 * Wraps loaded catalog items in a success state, saves it as the view model's publicationsState
 * and forwards it to the callback.
 */
package app.catalog3

import app.catalog2.SearchItem
import app.core.Resource

class CatalogListHandler(
    private val viewModel: SearchViewModel2,
    private val callback: (Resource<List<SearchItem>>) -> Unit
) : (List<SearchItem>) -> Unit {

    override fun invoke(items: List<SearchItem>): Unit {
        // SearchItem.ErrorItem always sits at index 0 and the loaded items follow from index 1. An
        // input of 3 items gives a list of 4, and an empty input gives just ErrorItem.
        val list = mutableListOf<SearchItem>(SearchItem.ErrorItem).also {
            it.addAll(1, items)
        }
        val success = Resource.toSuccess(viewModel.publicationsState, list).also {
            viewModel.publicationsState = it
        }

        callback(success)
    }
}
