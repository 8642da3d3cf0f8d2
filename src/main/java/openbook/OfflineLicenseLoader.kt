/*
 * After a Unit step, fetches the book's license from the opener's repository, passing skipPurchase
 * as the second argument, and wraps the result with no message.
 */
package openbook

import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import io.reactivex.Single
import openbook.BookOpener.LicenseWithMessage

class OfflineLicenseLoader(
	private val opener: BookOpener,
	private val book: Book,
	private val skipPurchase: Boolean
) : (Unit) -> Single<LicenseWithMessage> {
	override fun invoke(p1: Unit): Single<LicenseWithMessage> {
		return opener
			.repository
			.getLicense(book, skipPurchase)
			.map(LicenseToNoMessage.instance)
	}
}
