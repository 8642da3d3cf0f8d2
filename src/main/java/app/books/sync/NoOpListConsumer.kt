/*
 * Identical to NoOpBookListConsumer: takes a book list, does nothing.
 */
package app.books.sync

import com.evsanor.dravino.android.core.catalog.books.data.model.Book

object NoOpListConsumer : kotlin.Function1<List<Book>, Unit> {
    override operator fun invoke(list: List<Book>) {

    }
}
