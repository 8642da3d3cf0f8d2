/*
 * Requests recommendations for the typed text and routes them to ResultsListHandler or
 * SearchErrorHandler. Null or empty text instead sets articlesState to Empty and makes no request.
 */
package app.catalog3

import app.api.SearchApi
import com.evsanor.dravino.android.core.analytics.customprofiles.ConsoleConsumerAdapter
import com.evsanor.dravino.android.core.analytics.customprofiles.GeoConsumerAdapter
import app.core.Resource

class SearchTextHandler(private val viewModel: SearchViewModel2) : (String?) -> Unit {

    override fun invoke(text: String?) {
        if (text.isNullOrEmpty()) {
            viewModel.resultJobs.d()
            viewModel.articlesState.value = Resource.Empty(false)
            return
        }

        viewModel.resultJobs.d()

        // The number 8 and the text are passed to SearchApi.getRecommendation as given.
        val request = SearchApi.getRecommendation(8, text).k().i(r00.a_2.a())
        val subscriber = y00.g_2(
            ConsoleConsumerAdapter(6, ResultsListHandler(viewModel) as (Any?) -> Unit),
            GeoConsumerAdapter(6, SearchErrorHandler(viewModel) as (Any?) -> Unit)
        )
        request.c(subscriber)
        // As with suggestJobs in SearchQueryHandler, the subscriber is added to resultJobs only
        // after the request is started with it.
        viewModel.resultJobs.c(subscriber)
    }
}
