/*
 * Turns a failed article search into a retryable failure state on the view model, using the app's
 * error_contacting_server string.
 */
package app.catalog3

import app.DraviNoApp
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult
import app.core.Resource

class ArticlesSearchErrorHandler(
    private val viewModel: SearchViewModel2,
    private val requestState: Resource.Loading<ArticlesSearchResult>?
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        // The state is compared with the Loading state captured when the request began, so a late
        // error from an older search leaves a newer search's state untouched.
        if (viewModel.articlesSearchState.value == requestState) {
            viewModel.articlesSearchState.value =
                Resource.Failure(DraviNoApp.getExistingInstance().appContext.getString(R.string.error_contacting_server), true)
        }
    }
}
