/*
 * Derives the search screen's error state from four results: articles, merged publications, book
 * suggestions and book search results. Suggestions count only when nativeFlowEnabled is set, and
 * book search results only when bookSearchEnabled is set; a disabled source satisfies its
 * condition automatically. Checks run in a fixed order, and the first match writes errorState and
 * returns.
 */
package app.publications.hub

import app.core.Resource
import app.core.isError
import app.core.isSuccess
import ch.laregione.app.R

class SearchStateUpdater(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val articles = viewModel.articlesResult.value
        val merged = viewModel.mergedSource.value
        val catalog = viewModel.bookSuggestions.value
        val account = viewModel.bookSearchResults.value

        // When every considered result reports isEmptyResult, the state becomes Loading with no
        // data.
        if (articles.isEmptyResult && merged.isEmptyResult &&
            (!viewModel.nativeFlowEnabled || catalog.isEmptyResult) &&
            (!viewModel.bookSearchEnabled || account.isEmptyResult)) {
            viewModel.errorState.value = Resource.Loading(null)
            return
        } else if (articles.isError() &&
            (!viewModel.nativeFlowEnabled || catalog.isError()) &&
            (!viewModel.bookSearchEnabled || account.isError())) {
            val rightArticles = merged?.data
            val publications = rightArticles?.newspapers
            val store = publications?.data
            if (rightArticles == null || store == null || store.isEmpty()) {
                val prefix = (articles as Resource.Failure).message
                // The articles failure message is reused and marked non-recoverable.
                viewModel.errorState.value = Resource.Failure(
                    message = prefix,
                    recoverable = false
                )
                return
            }
        }

        val resources = viewModel.resourcesManager
        val repository = viewModel.searchRepository
        // Articles have no result for the current query and every other search failed
        if ((articles == null || articles is Resource.Empty ||
                articles.isSuccess() && articles.data?.query != repository.queryText) &&
            (!viewModel.nativeFlowEnabled || catalog.isError()) &&
            (!viewModel.bookSearchEnabled || account.isError()) &&
            merged.isError()) {
            // Here articles count as missing when null, Empty, or a Success whose query differs
            // from repository.queryText. An example is a result for "rome" still held while
            // queryText is "milan". The server-contact message is marked recoverable.
            val message = resources.getString(R.string.error_contacting_server)
            viewModel.errorState.value = Resource.Failure(
                 message = message,
                 recoverable = true
            )
            return
        }

        // Articles have no result for the current query and every other search came back empty
        if ((articles == null || articles is Resource.Empty ||
                articles.isSuccess() && articles.data?.query != repository.queryText) &&
            (!viewModel.nativeFlowEnabled || catalog.isSuccess() && catalog?.data?.isEmpty() == true) &&
            (!viewModel.bookSearchEnabled || account.isSuccess() && account?.data?.isEmpty() == true) &&
            merged.isSuccess() &&
            merged?.data?.newspapers?.data.isNullOrEmpty()) {
            // The error_searching text is formatted with the current query text. This variant is
            // recoverable, unlike the next block's.
            val message = String.format(resources.getString(R.string.error_searching), repository.queryText)
            viewModel.errorState.value = Resource.Failure(
                message = message,
                recoverable = true
            )
            return
        }

        // Same empty-everywhere outcome, but for articles that succeeded with an empty item list
        // regardless of query. This time the failure is non-recoverable.
        if (articles.isSuccess() &&
            articles?.data?.items?.isEmpty() == true &&
            (!viewModel.nativeFlowEnabled || catalog.isSuccess() && catalog?.data?.isEmpty() == true) &&
            (!viewModel.bookSearchEnabled || account.isSuccess() && account?.data?.isEmpty() == true) &&
            merged.isSuccess() &&
            merged?.data?.newspapers?.data.isNullOrEmpty()) {
            val message = String.format(resources.getString(R.string.error_searching), repository.queryText)
            viewModel.errorState.value = Resource.Failure(
                message = message,
                recoverable = false
            )
            return
        }

        // Nothing found anywhere while at least one of the searches failed
        if (articles?.data?.items?.isEmpty() == true &&
            (!viewModel.nativeFlowEnabled || catalog?.data?.isEmpty() == true) &&
            (!viewModel.bookSearchEnabled || account?.data?.isEmpty() == true) &&
            merged?.data?.newspapers?.data.isNullOrEmpty() &&
            (articles.isError() || viewModel.nativeFlowEnabled && catalog.isError() || merged.isError())) {
            // Only failures of articles, enabled suggestions or the merged source count here. A
            // failed book search alone does not trigger this message.
            val message = resources.getString(R.string.error_network_error)
            viewModel.errorState.value = Resource.Failure(
                message = message,
                recoverable = false
            )
            return
        }

        // Reached when no rule matched, for example when any source has data to show.
        viewModel.errorState.value = Resource.Success(true, false)
    }
}
