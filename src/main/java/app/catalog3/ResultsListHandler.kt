/*
 * Publishes each loaded label list to the view model's articlesState as a success state.
 */
package app.catalog3

import app.api.SearchApi
import app.core.Resource

class ResultsListHandler constructor(private val viewModel: SearchViewModel2) :
    (List<SearchApi.Label>) -> Unit {
    override fun invoke(results: List<SearchApi.Label>) {
        this.viewModel.articlesState.setValue(Resource.Success(results, false))
    }
}
