/*
 * Pairs a license-with-message with the Book fixed at construction, so the book is back alongside
 * the license after BookOpenResolver's license step.
 */
package openbook

import com.evsanor.dravino.android.core.catalog.books.data.model.Book

class PairWithBook(
    val book: Book,
) : (BookOpener.LicenseWithMessage) -> Pair<Book, BookOpener.LicenseWithMessage> {
    override fun invoke(it: BookOpener.LicenseWithMessage): Pair<Book, BookOpener.LicenseWithMessage> {
        return Pair(book, it)
    }
}
