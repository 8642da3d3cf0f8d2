/*
 * Tops up a short recently-added page. If it holds fewer than minCount items, it is replaced by a
 * new-releases page fetched with the all-filter. MinimumSizeCheck then turns that page into an
 * empty one if it is still too short. Otherwise the original page passes through.
 */
package app.books2

import app.sections.ListSource
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import io.reactivex.Single

class RecentlyAddedLoader(
    private val minCount: Int,
    private val repository: DefaultBooksRepository
) : (BookPagedResult) -> Any, io.reactivex.functions.Function<BookPagedResult, io.reactivex.SingleSource<BookPagedResult>> {

    /** As a flatMap mapper: the page as it is, or topped up with new releases. */
    @Suppress("UNCHECKED_CAST")
    override fun apply(recentlyAdded: BookPagedResult): io.reactivex.SingleSource<BookPagedResult> =
        invoke(recentlyAdded) as io.reactivex.SingleSource<BookPagedResult>

    override fun invoke(recentlyAdded: BookPagedResult): Any {
        // A null item list counts as zero items, so it always triggers the fetch when minCount is
        // positive.
        val count = recentlyAdded.items?.size ?: 0
        // For example, with minCount 6 and 4 items, the fetch runs. A 7-item result is emitted,
        // while a 3-item result becomes an empty page, and the original 4 items are dropped.
        return if (count < minCount) {
            repository.fetchPagedBooks(
                minCount, null,
                CatalogFilters.createAllFilter(), listOf<ListSource>(ListSource.newreleases)
            )
                .flatMap(MinimumSizeCheck(minCount))
        } else {
            Single.just(recentlyAdded)
        }
    }
}
