/*
 * Observer with two bodies selected by shift. With 0 it shows a home feed section in the article
 * results view and then clears the view model's copy. With any other value it applies article
 * search Resources to the results adapter. Success either appends the next page or replaces the
 * results. Loading shows cached results or placeholders along with a progress row. Failure and
 * empty clear the results, and failure also shows a toast.
 */
package app.publications.ui

import android.widget.Toast
import androidx.lifecycle.Observer
import app.core.Resource
import app.items.EmptyItem
import app.DraviNoApp
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.adapter.SearchPagerAdapter
import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection

class SearchResultsObserver : Observer<Any?> {
    // Picks which of the two observer bodies runs
    val shift: Int
    val target: Any?

    constructor(target: Any?, shift: Int) {
        this.shift = shift
        this.target = target
    }

    override fun onChanged(value: Any?) {
        val shift = this.shift
        when (shift) {
            0 -> {
                val section = value as HomeFeedSection?
                val position = SearchResultsArticlesView.defaultPosition
                val resultsView = this.target as SearchResultsArticlesView
                // Clearing the section below calls this observer again with null, and this check
                // ends that second call.
                if (section == null) {
                    return
                }
                resultsView.showHomeFeed(section)
                val viewModel = resultsView.viewModelRef.get()
                val homeFeedSection = viewModel?.homeFeedSection
                if (homeFeedSection != null) {
                    homeFeedSection.value = null
                }
            }
            else -> {
                val result = value as Resource<*>
                val adapter = this.target as SearchResultsArticlesAdapter
                val data = adapter.items
                val withCarousels = adapter.showCarousels
                if (result is Resource.Success<*>) {
                    val articlesSearchResult = result.data as ArticlesSearchResult
                    // A result for a query other than the adapter's current one is dropped, so a
                    // late response cannot overwrite newer results.
                    if (!adapter.matchesQuery(articlesSearchResult)) {
                        return
                    }
                    if (withCarousels) {
                        adapter.removeLoadStories()
                    }
                    adapter.loading = true
                    adapter.trimFooter()
                    adapter.loading = false
                    val offset = articlesSearchResult.startOffset
                    val items = articlesSearchResult.items
                    // A non-zero offset, together with more rows than the preserved items, means a
                    // page is already shown, so only the tail past the offset is appended. For
                    // example, 40 items at offset 20 with 25 rows present inserts 20 items at
                    // positions 25 to 44.
                    if (offset != 0 && data.size > adapter.collectPreservedItems(true).size) {
                        val positionStart = data.size
                        if (items == null || items.size <= offset) {
                            // A result with nothing past the offset adds no rows and only sets
                            // isLoadingMore.
                            adapter.isLoadingMore = true
                        } else {
                            val list = items.subList(offset, items.size)
                            data.addAll(adapter.wrapItems(list))
                            adapter.notifyItemRangeInserted(positionStart, list.size)
                            // Analytics fire only when the selected filter matches this adapter's
                            // section: All when carousels are shown, Articles otherwise. They
                            // report the full item count, not the appended count.
                            val searchSection = if (withCarousels) SearchPagerAdapter.SearchSection.All else SearchPagerAdapter.SearchSection.Articles
                            val viewModel = adapter.viewModelRef.get()
                            var selectedSection: SearchPagerAdapter.SearchSection? = null
                            if (viewModel != null) {
                                val selectedFilter = viewModel.selectedFilter
                                if (selectedFilter != null) {
                                    selectedSection = selectedFilter.value
                                }
                            }
                            if (selectedSection == searchSection) {
                                DraviNoApp.getExistingInstance().analytics.onArticleSearchLoaded(items.size, withCarousels)
                            }
                        }
                        return
                    }
                    // Without an earlier page the results are replaced outright. The insert count
                    // includes the sorting header, so 10 items plus 1 header notifies 11 rows
                    // starting at the old size.
                    if (items == null || items.isEmpty()) {
                        adapter.resetItems(false)
                        adapter.isLoadingMore = true
                    } else {
                        adapter.resetItems(true)
                        val positionStart = data.size
                        val headerCount = adapter.ensureSortingHeader()
                        data.addAll(adapter.wrapItems(items))
                        adapter.notifyItemRangeInserted(positionStart, items.size + headerCount)
                        adapter.isLoadingMore = false
                    }
                } else {
                    if (result is Resource.Loading<*>) {
                        if (withCarousels) {
                            adapter.removeLoadStories()
                            val positionStart = data.size
                            val headerCount = adapter.ensureSortingHeader()
                            if (headerCount > 0) {
                                adapter.notifyItemRangeInserted(positionStart, headerCount)
                            }
                        }
                        // Cached results are inserted again only if the list holds no more than
                        // the preserved items. Otherwise just the progress row is added.
                        if (!adapter.getResultItems().isEmpty()) {
                            val preservedSize = adapter.collectPreservedItems(true).size
                            if (data.size > preservedSize) {
                                adapter.addProgress()
                                return
                            }
                            val resultItems = adapter.getResultItems()
                            val positionStart = data.size
                            val headerCount = adapter.ensureSortingHeader()
                            data.addAll(adapter.wrapItems(resultItems))
                            adapter.notifyItemRangeInserted(positionStart, resultItems.size + headerCount)
                            adapter.addProgress()
                            return
                        }
                        // With no cached results, three empty placeholder rows are appended and
                        // notified as a single range.
                        data.add(EmptyItem(null))
                        data.add(EmptyItem(null))
                        data.add(EmptyItem(null))
                        adapter.notifyItemRangeInserted(data.size - 3, 3)
                        return
                    }
                    if (result is Resource.Failure<*>) {
                        if (withCarousels) {
                            adapter.removeLoadStories()
                        }
                        adapter.loading = true
                        adapter.trimFooter()
                        adapter.loading = false
                        adapter.resetItems(false)
                        // A duration of 1 is Toast.LENGTH_LONG, and the message uses the
                        // application context.
                        Toast.makeText(DraviNoApp.getExistingInstance().appContext, DraviNoApp.getExistingInstance().appContext.getString(R.string.error_network_error), 1).show()
                    } else {
                        // Empty clears the list the same way as failure but leaves the stories
                        // item in place and shows no toast.
                        if (result is Resource.Empty<*>) {
                            adapter.loading = true
                            adapter.trimFooter()
                            adapter.loading = false
                            adapter.resetItems(false)
                        }
                    }
                }
            }
        }
    }
}
