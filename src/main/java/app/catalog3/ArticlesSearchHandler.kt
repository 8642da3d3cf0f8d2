/*
 * Takes one page of article search results, keeps the full rows through
 * SearchViewModel2.distributeItems and publishes them as a success state. For example, with
 * chunkSize 6 and 14 items on a page that has a next page, 12 are shown and 2 wait in
 * overflowItems.
 */
package app.catalog3

import app.core.Resource
import app.feed.items.FeedItem
import app.search.SearchArticleParams as SearchQuery
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult

class ArticlesSearchHandler constructor(
    private val viewModel: SearchViewModel2,
    private val expectedState: Resource.Loading<ArticlesSearchResult>?,
    private val searchType: SearchQuery
) : (List<FeedItem>) -> Unit {
    override fun invoke(items: List<FeedItem>) {
        val result = ArrayList<FeedItem>()
        SearchViewModel2.distributeItems(this.viewModel, result, items)
        val state = this.viewModel.articlesSearchState
        // The state must still be the Loading value captured when the request began; otherwise a
        // newer state is showing and this late answer is dropped.
        if (state.value == this.expectedState) {
            state.setValue(
                Resource.Success(
                    ArticlesSearchResult(result, 0, this.searchType.params.text),
                    false
                )
            )
        }
    }
}
