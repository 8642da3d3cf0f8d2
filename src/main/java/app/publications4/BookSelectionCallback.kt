package app.publications4

import com.evsanor.dravino.android.core.catalog.books.data.model.Book

/**
 * Hands a book picked in a books row of the hub to the publications adapter's listener; dropped
 * while the adapter has no listener.
 */
class BookSelectionCallback(private val owner: PublicationsAdapter) : (Book) -> Unit {
    override fun invoke(book: Book) {
        owner.listener?.onBookClicked(book)
    }
}
