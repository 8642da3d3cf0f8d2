/*
 * A function object that forwards a clicked book to the owning adapter's listener, if one is set.
 */
package app.publications4

import com.evsanor.dravino.android.core.catalog.books.data.model.Book

class BookClickHandler(val owner: PublicationsAdapter) :
    (Book) -> Unit {
    
    override fun invoke(book: Book) {
        owner.listener?.onBookClicked(book)
    }
}
