/*
 * Stands in an empty BookPagedResult for a failed book-list load, after logging the throwable.
 */
package app.books2

import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult

/**
 * Fallback data on load books list.
 */
internal object FallbackOnError : kotlin.jvm.functions.Function1<Throwable, q00.r_2<BookPagedResult>>,
    io.reactivex.functions.Function<Throwable, io.reactivex.SingleSource<BookPagedResult>> {

    /** As an onErrorResumeNext mapper. */
    override fun apply(it: Throwable): io.reactivex.SingleSource<BookPagedResult> = invoke(it)

    /**
     * Every error, whatever its type, gives the same empty page.
     */
    override fun invoke(it: Throwable): q00.r_2<BookPagedResult> {
        t80.a_2.a.c("DefaultBooksRepository", it)
        return q00.r_2.h(BookPagedResult())
    }
}
