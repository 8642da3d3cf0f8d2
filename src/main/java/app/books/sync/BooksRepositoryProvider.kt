package app.books.sync

import app.download.Issue
import app.homefeed.EventLambda
import catalog.books.BookRepository
import io.reactivex.SingleSource

/**
 * Holds the book repository for injection.
 */
class BooksRepositoryProvider(val booksRepository: BookRepository) {

    /**
     * Loads the library's books by cid from the book service and saves each into its library item
     * (EventLambda's book-refresh kind, UpdateBookCacheHandler).
     */
    @Suppress("UNCHECKED_CAST")
    fun execute(items: List<Issue>): SingleSource<Unit> =
        EventLambda(this, BOOKS_REFRESH).invoke(items) as SingleSource<Unit>

    private companion object {
        /** EventLambda's kind for the book refresh (its branch after the numbered kinds 0 to 5). */
        const val BOOKS_REFRESH = 6
    }
}
