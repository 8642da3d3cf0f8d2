/*
 * A function that checks offline access for the held book, passing false as the second argument,
 * then hands that result and ToResultLambda to e10.r_2.
 */
package openbook

import books.MyLibraryBook

class LoadBookLambda(
    private val openBookHelper: BookOpener,
    private val bookHolder: MyLibraryBook
) : (Unit) -> q00.r_2<BookOpener.LicenseWithMessage> {
    override fun invoke(u: Unit): q00.r_2<BookOpener.LicenseWithMessage> {
        return e10.r_2(openBookHelper.checkOfflineAccess(bookHolder.book, false), ToResultLambda)
    }
}
