package app.books.sync

import app.catalog2.CatalogCallable
import app.download.MyLibraryCatalog
import app.media.MultiTaskLambda
import books.MyLibraryBook
import catalog.books.BookRepository
import com.evsanor.dravino.android.core.catalog.books.data.model.BooksId
import com.evsanor.dravino.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import io.reactivex.Single

/**
 * Brings the library's book items in line with the books of the account (the library view
 * model's book-items update): books the account no longer has are unregistered, new ones added.
 */
class BookSyncBundle(
    val booksRepository: BookRepository,
    val myLibraryCatalog: MyLibraryCatalog
) {
    /**
     * Shared monitor for callers synchronizing on this bundle.
     */
    val lock = Any()

    /** The books now in the library (CatalogCallable kind 1: the catalog's MyLibraryBook items). */
    @Suppress("UNCHECKED_CAST")
    fun getCatalogItems(): List<MyLibraryBook> = CatalogCallable(this, 1).call() as List<MyLibraryBook>

    /**
     * Unregisters the local books missing from [remote] (NewBooksDiff), loads the books not yet
     * stored and saves them as library items (MultiTaskLambda kind 2).
     */
    fun update(local: List<MyLibraryBook>, remote: List<MyLibraryBookSingleItem>): Single<Unit> {
        val (items, newIds) = NewBooksDiff(local, remote)
        if (newIds.isEmpty()) {
            return Single.just(Unit)
        }
        return booksRepository.getBooksById(BooksId(newIds.toList()))
            .map { books -> MultiTaskLambda(2, this, items).invoke(books); Unit }
    }
}
