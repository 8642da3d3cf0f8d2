/*
 * Turns a search failure into a failure state on articlesState, using the error message or an
 * empty string when there is none.
 */
package app.catalog3

import app.api.SearchApi
import app.core.Resource

class SearchErrorHandler constructor(private val viewModel: SearchViewModel2) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        this.viewModel.articlesState.setValue(
            Resource.Failure(error.message?.toString() ?: "", false)
        )
    }
}
