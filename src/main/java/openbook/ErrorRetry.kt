/*
 * Ignores the failure and always answers with a fresh license renewal for the given library item.
 */
package openbook

import books.MyLibraryBook
import io.reactivex.Single
import openbook.BookOpener.LicenseWithMessage

class ErrorRetry(
	private val opener: BookOpener,
	private val libraryItem: MyLibraryBook
) : (Throwable) -> Single<LicenseWithMessage> {
	override fun invoke(p1: Throwable): Single<LicenseWithMessage> {
		return opener.renewLicense(libraryItem)
	}
}
