/*
 * Accepts a list of books and does nothing with it.
 */
package app.books.sync

import com.evsanor.dravino.android.core.catalog.books.data.model.Book

object NoOpBookListConsumer : kotlin.Function1<List<Book>, Unit> {
    override operator fun invoke(books: List<Book>) {

    }
}
