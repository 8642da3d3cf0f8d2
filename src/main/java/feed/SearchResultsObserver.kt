/*
 * LiveData observer with two roles, picked by kind. Kind 0 updates a HomeFragment from a
 * PublicationData resource: it stops the refresh spinner, drives the loading status view, and on
 * success copies new data into the article adapter. Any other kind adds or removes the book-search
 * carousel in a search results adapter, based on a list resource.
 */
package feed

import androidx.lifecycle.Observer
import app.core.Resource
import app.core.isSuccess
import app.items.BaseItem
import app.feed.items.TypedFeedItem
import app.publication2.PublicationData
import app.ui3.LoadingStatusBinder
import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView

class SearchResultsObserver (private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        val resource = t as Resource<Any>?
        when (kind) {
            0 -> {
                val owner = target as HomeFragment
                // The spinner is stopped before the null check, so even a null value ends a
                // pull-to-refresh.
                owner.swipeRefreshLayout?.isRefreshing = false
                if (resource == null) return

                owner.loadingStatusView?.let { s ->
                    val hide = resource.data?.let { data ->
                        data as PublicationData
                        data.issues?.isEmpty() == true && data.latestIssues.isEmpty() && data.newspapers.isEmpty()
                    } ?: false
                    // Plain progress is shown only while loading with no issues, latest issues or
                    // newspapers; null issues or absent data leave hide false, and the resource
                    // goes through the binder.
                    if (resource is Resource.Loading && hide) {
                        s.showProgress(null)
                    } else {
                        LoadingStatusBinder.bind(resource, s, null)
                    }

                }

                if (resource.isSuccess()) {
                    owner.articleAdapter?.apply {
                        val newPublicationHubData =
                            resource.data as PublicationData? ?: PublicationData.DEFAULT
                        // Equal data skips all work; a header layout updates only the top row,
                        // otherwise the item list is rebuilt and the whole adapter refreshed.
                        if (newPublicationHubData != newspaperHub) {
                            if (withHeader) {
                                newspaperHub.copyFrom(newPublicationHubData)
                                notifyItemChanged(topPosition)
                            } else {
                                newspaperHub.copyFrom(newPublicationHubData)
                                items.clear()

                                addNewspapers()
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

            else -> {
                val owner = target as SearchResultsArticlesAdapter
                when (resource) {
                    is Resource.Success -> {
                        val list = resource.data as List<*>
                        if (list.isEmpty()) {
                            owner.removeBooksCarousel()
                        } else {

                            // Two leading publication rows push the carousel rows down by two.
                            val leadingCount =
                                if (owner.hasLeadingPublications()) 2 else 0

                            var insertedCount = 0
                            var insertStart = leadingCount

                            val data = owner.items

                            if (data.isEmpty() || data.none { owner.isBooksItem(it) }) {

                                data.add(
                                    leadingCount,
                                    BaseItem(TypedFeedItem(TypedFeedItem.ItemType.SEARCH_BOOKS))
                                )
                                insertedCount++
                            }
                            if (data.isEmpty() || data.none { it?.item is SearchResultsArticlesView.PlaceholderItem27 }) {
                                data.add(
                                    leadingCount + 1,
                                    BaseItem(SearchResultsArticlesView.PlaceholderItem27())
                                )
                                if (insertedCount == 0) insertStart = leadingCount + 1
                                insertedCount++
                            }

                            // With two leading rows and neither row present, books go in at 2, the
                            // placeholder at 3, and the range is (2, 2); if only the placeholder
                            // is missing the range is (3, 1); with both present it is (2, 0).
                            owner.notifyItemRangeInserted(insertStart, insertedCount)


                            owner.ensureLoadStoriesItem()
                        }
                    }
                    is Resource.Failure -> owner.removeBooksCarousel()
                    is Resource.Empty -> owner.removeBooksCarousel()
                    // Loading (or no value yet) leaves the carousel as it is.
                    else -> {}
                }
            }
        }
    }

}
