/*
 * Turns a failed article search into a retryable failure state on the view model, but only while
 * that search is still the current one.
 */
package app.catalog3

import app.DraviNoApp
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult
import app.core.Resource

class SearchFailureHandler(
    private val viewModel: SearchViewModel2,
    private val requestState: Resource.Loading<ArticlesSearchResult>?
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // Matching against the Loading state captured for this request keeps a stale error from
        // replacing the state of a newer search.
        if (viewModel.articlesSearchState.value == requestState) {
            viewModel.articlesSearchState.value =
                Resource.Failure(DraviNoApp.getExistingInstance().appContext.getString(R.string.error_contacting_server), true)
        }

    }
}
