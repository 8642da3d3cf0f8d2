/*
 * Ignores the error and wraps a default-constructed Book with q00.r_2.h.
 */
package app.books.sync

import com.evsanor.dravino.android.core.catalog.books.data.model.Book

object EmptyBookOnError : (Throwable) -> q00.r_2<Book> {
    override fun invoke(it: Throwable): q00.r_2<Book> {
        return q00.r_2.h(Book())
    }
}
