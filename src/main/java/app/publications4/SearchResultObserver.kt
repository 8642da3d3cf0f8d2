/*
 * Keeps the interests carousel and the PlaceholderItem21 row after it in step with a list result.
 * A non-empty list inserts whichever of the two is missing. An empty list, a failure or an empty
 * resource removes the carousel. The insert position starts at 0, or at 2 when there are leading
 * publications, and moves 2 further when a PlaceholderItem27 row exists.
 */
package app.publications4

import androidx.lifecycle.Observer
import app.core.Resource
import app.feed.items.TypedFeedItem
import app.items.BaseItem
import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView

class SearchResultObserver(private val adapter: SearchResultsArticlesAdapter) : Observer<Any?> {
    override fun onChanged(resource: Any?) {
        resource as Resource<*>
        when (resource) {
            is Resource.Success<*> -> {
                // The cast expects the success payload to be a List; any other type throws
                // ClassCastException.
                if ((resource.data as List<*>).isEmpty()) {
                    adapter.removeInterestsCarousel()
                } else {
                    // Find position to insert interests carousel
                    var position = if (adapter.hasLeadingPublications()) 2 else 0

                    // If has placeholder views, add to current position
                    val contains = adapter.items.any {
                        it?.item is SearchResultsArticlesView.PlaceholderItem27
                    }
                    if (contains) {
                        position += 2
                    }

                    // firstChanged ends up equal to position, and last counts the rows actually
                    // inserted, from zero to two.
                    var firstChanged = 0
                    var last = 0

                    if (!adapter.items.any {
                            adapter.isInterestsItem(
                                it
                            )
                        }) {
                        adapter.items.add(
                            position,
                            BaseItem(
                                TypedFeedItem(
                                    TypedFeedItem.ItemType.SEARCH_INTERESTS
                                )
                            )
                        )
                        last++
                    }
                    firstChanged += position
                    val interestsAdded = last > 0

                    // Add placeholder view right after the interests position
                    if (!adapter.items.any {
                            it?.item is SearchResultsArticlesView.PlaceholderItem21
                        }) {
                        // Example: leading publications and a PlaceholderItem27 give position 4.
                        // If neither row is present, the carousel goes to 4, the placeholder to 5,
                        // and the notice is (4, 2). If only the placeholder is missing, the notice
                        // is (5, 1).
                        adapter.items.add(
                            firstChanged + 1,
                            BaseItem(
                                SearchResultsArticlesView.PlaceholderItem21()
                            )
                        )
                        last++
                    }
                    // One range notice covers both inserts, starting at the first inserted row.
                    adapter.notifyItemRangeInserted(
                        if (interestsAdded) firstChanged else firstChanged + 1,
                        last
                    )
                    adapter.ensureLoadStoriesItem()
                }
            }
            is Resource.Failure<*> -> {
                // Remove interests if present
                adapter.removeInterestsCarousel()
            }
            is Resource.Empty<*> -> {
                // Remove interests if present
                adapter.removeInterestsCarousel()
            }
            else -> {}
        }
    }
}
