/*
 * Chooses between a cached page and a fresh load. A cached page that has items is re-emitted as it
 * is. An empty one triggers the injected loader, and on success the loaded page is written to
 * local storage through BookActionHandler. The loader's page, query and filter are fixed at
 * construction.
 */
package app.books2

import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import io.reactivex.Single

class CachedBooksLoader(
    private val loader: (Int, String?, NewspaperFilter) -> Single<BookPagedResult>,
    private val page: Int,
    private val query: String?,
    private val filter: NewspaperFilter,
    private val repository: DefaultBooksRepository
) : (BookPagedResult) -> Any, io.reactivex.functions.Function<BookPagedResult, io.reactivex.SingleSource<BookPagedResult>> {

    /** As a flatMap mapper of the cached page. */
    @Suppress("UNCHECKED_CAST")
    override fun apply(cachedBookPagedResult: BookPagedResult): io.reactivex.SingleSource<BookPagedResult> =
        invoke(cachedBookPagedResult) as io.reactivex.SingleSource<BookPagedResult>

    /**
     * Returns Any to fit the Kotlin function type. apply casts the result to a SingleSource for
     * flatMap.
     */
    override fun invoke(cachedBookPagedResult: BookPagedResult): Any {
        return when {
            // With a non-empty cached page, the loader is never called and nothing is inserted
            // locally.
            cachedBookPagedResult.itemsOrEmpty.isNotEmpty() -> Single.just(
                cachedBookPagedResult
            )
            else -> loader.invoke(page, query, filter)
                .doOnSuccess(BookActionHandler(repository, page, query, filter))
        }
    }

}
