package openbook

import books.MyLibraryBook
import io.reactivex.Single
import openbook.BookOpener.LicenseWithMessage

/**
 * After the renewal purchase, asks the server for the new licence of the library book.
 */
class PurchasedLicenseLoader(
    private val opener: BookOpener,
    private val book: MyLibraryBook
) : (Unit) -> Single<LicenseWithMessage> {
    override fun invoke(p1: Unit): Single<LicenseWithMessage> {
        return opener.getLicense(book, null)
    }
}
