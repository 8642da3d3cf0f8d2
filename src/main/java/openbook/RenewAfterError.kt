/*
 * After a Unit step, renews the library item's license through the opener but emits the license
 * held at construction with no message. The renewal's own result is only awaited, not passed on.
 */
package openbook

import books.MyLibraryBook
import com.evsanor.dravino.android.core.catalog.books.data.model.License
import io.reactivex.Single
import openbook.BookOpener.LicenseWithMessage

class RenewAfterError(
	private val opener: BookOpener,
	private val libraryItem: MyLibraryBook,
	private val license: License
) : (Unit) -> Single<LicenseWithMessage> {
	override fun invoke(p1: Unit): Single<LicenseWithMessage> {
		return opener.renewLicense(libraryItem)
			.map(LicenseWrapper(license))
	}
}
