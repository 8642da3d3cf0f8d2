/*
 * Turns a failure into a license renewal for the library item, or passes the original error on
 * when the item is null.
 */
package openbook

import books.MyLibraryBook
import io.reactivex.Single
import openbook.BookOpener.LicenseWithMessage

class ErrorFallback(
	private val opener: BookOpener,
	private val libraryItem: MyLibraryBook?
) : (Throwable) -> Single<LicenseWithMessage> {
	override fun invoke(e: Throwable): Single<LicenseWithMessage> {
		return libraryItem?.let { opener.renewLicense(it) } ?: Single.error(e)
	}
}
