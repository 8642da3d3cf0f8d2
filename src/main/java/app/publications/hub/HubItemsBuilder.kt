/*
 * Merges a newly fetched book page into the hub's existing item views and publishes the list as a
 * Success state. Views keep their order. Every non-Books view is copied as it is. Each Books view
 * is rebuilt from its single books plus the page's books, with an all filter, the page's
 * continuation token and the original standout value.
 */
package app.publications.hub

import app.core.Resource
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView

class HubItemsBuilder(private val items: List<HubItemView<*>>, private val viewModel: PublicationsHubViewModel) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val page = p1 as BookPagedResult
        val list = mutableListOf<HubItemView<*>>()
        var item: HubItemView<*>
        for (obj in items) {
            item = obj
            if (item is HubItemView.Books) {
                val hasExtra = page.continuationToken != null
                // Only SingleBook entries survive, so an earlier Loader is dropped before the new
                // page is appended. For example, 3 books plus a Loader, with a 2-book page that
                // has a token, become 5 books plus a Loader.
                val amongSuggestions = item.items.filterIsInstance<HubItem.SingleBook>()
                val freshBooks = page.itemsOrEmpty.map { HubItem.SingleBook(it) }
                val combined = amongSuggestions + freshBooks
                // A trailing loader item marks that more pages can be fetched
                val typedItems: List<HubItem> = combined + (if (hasExtra) listOf(HubItem.Loader) else emptyList())
                item = HubItemView.Books(
                    typedItems,
                    CatalogFilters.createAllFilter(),
                    page.continuationToken,
                    item.standout
                )
            }
            list.add(item)
        }

        viewModel.uiStateFlow.value = Resource.Success(list, false)
    }
    }
