package app.books.sync

import app.download.MyLibraryCatalog
import catalog.books.BookRepository

internal class BookSyncBundle(
    val booksRepository: BookRepository,
    val myLibraryCatalog: MyLibraryCatalog
) {
    /**
     * Shared monitor for callers synchronizing on this bundle.
     */
    val lock = Any()
}
