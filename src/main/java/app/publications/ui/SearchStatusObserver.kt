/*
 * Observer with two bodies selected by shift. With 0 it binds search status to the article results
 * view's loading indicator. With any other value it keeps the adapter's leading publications
 * carousel in step with a publications search result: the carousel is inserted at the top when
 * publications exist and removed when there are none, on failure or when the result is empty.
 */
package app.publications.ui

import androidx.lifecycle.Observer
import app.core.Resource
import app.feed.items.TypedFeedItem
import app.items.BaseItem
import app.ui3.LoadingStatusBinder
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView

class SearchStatusObserver : Observer<Any?> {
    // Picks which of the two observer bodies runs
    val shift: Int
    val target: Any?

    constructor(target: Any?, shift: Int) {
        this.shift = shift
        this.target = target
    }

    override fun onChanged(value: Any?) {
        val shift = this.shift
        // The cast runs before the branch, so both bodies require a Resource. In the adapter
        // branch a Loading result matches no check and changes nothing.
        val result = value as Resource<*>
        when (shift) {
            0 -> {
                val position = SearchResultsArticlesView.defaultPosition
                val resultsView = this.target as SearchResultsArticlesView
                LoadingStatusBinder.bind(result, resultsView.loadingStatusView, resultsView.context.resources.getString(R.string.searching))
            }
            else -> {
                val adapter = this.target as SearchResultsArticlesAdapter
                if (result is Resource.Success<*>) {
                    // The newspapers data may be null, and null is treated the same as an empty
                    // list.
                    val publications = (result.data as PublicationsSearchResult).newspapers.data as Collection<*>?
                    if (publications == null || publications.isEmpty()) {
                        adapter.removePublicationsCarousel()
                        return
                    }
                    // The carousel is inserted only once: a SEARCH_PUBLICATIONS item at 0 and a
                    // placeholder at 1, notified as two inserts. After that the load-more callback
                    // runs if one is set.
                    if (!adapter.hasLeadingPublications()) {
                        val data = adapter.items
                        data.add(0, BaseItem(TypedFeedItem(TypedFeedItem.ItemType.SEARCH_PUBLICATIONS)))
                        data.add(1, BaseItem(SearchResultsArticlesView.PlaceholderItem19()))
                        adapter.notifyItemRangeInserted(0, 2)
                        val callback = adapter.loadMoreCallback
                        if (callback != null) {
                            callback.invoke()
                        }
                    }
                    // This runs on every success, including when the carousel was already present.
                    adapter.ensureLoadStoriesItem()
                    return
                }
                if (result is Resource.Failure<*>) {
                    adapter.removePublicationsCarousel()
                    return
                }
                if (result is Resource.Empty<*>) {
                    adapter.removePublicationsCarousel()
                    return
                }
            }
        }
    }
}
