/*
 * Merges a page of found articles into the held results, if the search that produced them is still
 * current, and publishes the merged list as a non-retryable success.
 */
package app.catalog3

import com.evsanor.dravino.android.publications.model.ArticlesSearchResult
import app.core.Resource
import app.feed.items.FeedItem

class SearchResultsHandler(
    private val viewModel: SearchViewModel2,
    private val requestState: Resource.Loading<ArticlesSearchResult>?,
    private val articles: List<FeedItem>
) : (List<FeedItem>) -> Unit {

    override fun invoke(articles: List<FeedItem>) {
        if (viewModel.articlesSearchState.value == requestState) {
            // The new list starts with the articles given at construction, then
            // viewModel.overflowItems. distributeItems receives it together with the incoming
            // articles. The parameter shadows the field, so this.articles is the constructor list.
            ArrayList<FeedItem>().also {
                it.addAll(this.articles)
                it.addAll(viewModel.overflowItems)
                SearchViewModel2.distributeItems(viewModel, it, articles)
            }.let {
                // The count is this.articles.size, taken before overflow and incoming items are
                // added. For example, 10 held articles give 10 however many follow.
                viewModel.articlesSearchState.value = Resource.Success(ArticlesSearchResult(it, this.articles.size, viewModel.searchArticleParams.params.text), false)
            }
        }
    }
}
