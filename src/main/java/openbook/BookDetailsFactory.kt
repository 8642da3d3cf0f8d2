/*
 * Turns a pair of library record and license-with-message into OpenBookDetails, keeping the pair's
 * order: record first, license second.
 */
package openbook

import books.MyLibraryBook

object BookDetailsFactory : (Pair<MyLibraryBook, BookOpener.LicenseWithMessage>) -> BookOpener.OpenBookDetails {
    override fun invoke(it: Pair<MyLibraryBook, BookOpener.LicenseWithMessage>): BookOpener.OpenBookDetails {
        return BookOpener.OpenBookDetails(
            it.first,
            it.second
        )
    }
}
