/*
 * While the interests list scrolls, any vertical movement posts false to the empty state. Once
 * fewer than twenty items remain, more book suggestions are requested.
 */
package app.publications.ui

import androidx.recyclerview.widget.RecyclerView
import app.bundles.remainingItemCount
import com.evsanor.dravino.android.publications.view.SearchResultsInterestsView

internal class SearchInterestsScrollListener(
    private val view: SearchResultsInterestsView
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0)
            view.viewModelRef.get()?.emptyState?.postValue(false)

        val remainingItems = recyclerView.remainingItemCount()
        // A negative count stops here. For example, 12 remaining requests more, while 20 does
        // nothing. The request repeats on every scroll event while the count stays under the
        // threshold.
        if (remainingItems < 0) return

        if (remainingItems < 20) {
            view.viewModelRef.get()?.loadMoreBookSuggestions()
        }
    }
}
