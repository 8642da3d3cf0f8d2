/*
 * For each book, looks up the library item keyed "book_id_" plus its cid, stores the book on it
 * and writes the item to the database.
 */
package app.books.sync

import app.DraviNoApp
import app.library.db.MyLibraryItemDbAdapter
import books.MyLibraryBook
import com.evsanor.dravino.android.core.catalog.books.data.model.Book

object UpdateBookCacheHandler : (List<Book>) -> q00.r_2<Unit> {
    override fun invoke(books: List<Book>): q00.r_2<Unit> {
        for (book in books) {
            val libraryItem = DraviNoApp.getExistingInstance().myLibraryCatalog.findIssue("book_id_${book.cid}")
            // Books with no matching item, or whose item is another type, are skipped.
            if (libraryItem is MyLibraryBook) {
                libraryItem.setBook(book)
                MyLibraryItemDbAdapter.updateItem(libraryItem)
            }
        }
        return q00.r_2.h(Unit)
    }
}
