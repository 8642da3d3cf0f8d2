/*
 * Adapts the carousel adapter's listener to a plain callback: each selected book is passed
 * straight to the callback, and item-bound notifications are ignored.
 */
package app.publications.ui

import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.publications.adapter.HubItemAdapter as BooksCarouselAdapter

internal class BookSelectionAdapterListener(
    private val callback: (Book) -> Unit
) : BooksCarouselAdapter.Listener {

    override fun onBookSelected(book: Book) {
        callback.invoke(book)
    }

    override fun onItemBound(v: Int, r: Int) {
        // no-op
    }
}
