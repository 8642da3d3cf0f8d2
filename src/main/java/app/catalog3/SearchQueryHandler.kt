/*
 * Starts a new article search each time the search parameters arrive. Missing parameters or empty
 * text reset the state to Empty. Otherwise the current state is moved to Loading, and the search
 * is subscribed with success and error handlers that both hold that Loading state. The subscriber
 * is then registered in suggestJobs.
 */
package app.catalog3

import com.evsanor.dravino.android.core.analytics.customprofiles.ChannelConsumerAdapter
import app.media.ActionConsumer
import app.core.Resource
import app.search.SearchArticleParams as SearchParams

class SearchQueryHandler(private val viewModel: SearchViewModel2) : (SearchParams?) -> Unit {

    override fun invoke(searchParams: SearchParams?) {
        if (searchParams == null || searchParams.params.text.isNullOrEmpty()) {
            viewModel.suggestJobs.d()
            viewModel.articlesSearchState.value = Resource.Empty(false)
            // The empty path ends here with Empty(false) and registers no subscriber.
            return
        }

        viewModel.suggestJobs.d()

        // Each new query restarts at page 0 and stores that on the view model before the request.
        val page = 0
        viewModel.page = page
        // If the current state is null, requestState stays null and the state is left as is. The
        // handlers' equality checks then pass only while the state is still null.
        val requestState = viewModel.articlesSearchState.value?.let { Resource.toLoading(it, true) }?.also {
            viewModel.articlesSearchState.value = it
        }
        val searchType = searchParams.params
        val source = searchParams.pageSize
        val searchPublications = viewModel.searchPublications(searchType, source, page, viewModel.sortMode)
        val successHandler = ArticlesSearchHandler(viewModel, requestState, searchParams)
        val errorHandler = ArticlesSearchErrorHandler(viewModel, requestState)
        // The error handler is cast to (Any?) -> Unit to fit ChannelConsumerAdapter, and 7 and 5
        // are passed as given.
        val subscriber = y00.g_2(ActionConsumer(successHandler, 7), ChannelConsumerAdapter(5, errorHandler as (Any?) -> Unit))

        searchPublications.subscribe(subscriber)

        // The subscriber is added to suggestJobs only after subscribe has been called with it.
        viewModel.suggestJobs.c(subscriber)
    }
}
