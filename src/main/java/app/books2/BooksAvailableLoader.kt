/*
 * Turns an availability flag into a book page. When books are available, it runs a repository
 * search; otherwise it emits an empty page. apply exposes the same logic as an Rx Function, so it
 * can be passed to flatMap.
 */
package app.books2

import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import io.reactivex.Single

class BooksAvailableLoader(private val repository: DefaultBooksRepository, private val filter: NewspaperFilter) :
    (Boolean) -> Any, io.reactivex.functions.Function<Boolean, io.reactivex.SingleSource<BookPagedResult>> {

    /** As a flatMap mapper of the availability answer. */
    @Suppress("UNCHECKED_CAST")
    override fun apply(isBooksAvailable: Boolean): io.reactivex.SingleSource<BookPagedResult> =
        invoke(isBooksAvailable) as io.reactivex.SingleSource<BookPagedResult>


    /**
     * Passed to searchBooks as its second argument, with no query text.
     */
    private val pageSize = 20

    /**
     * Returns Any to match the Kotlin function type, and apply casts the result to a SingleSource.
     */
    override fun invoke(isBooksAvailable: Boolean): Any =
        if (isBooksAvailable) {
            repository.searchBooks(null, pageSize, filter)
        } else Single.just(BookPagedResult())
}
