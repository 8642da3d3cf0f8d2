/*
 * Shared stateless mapper that wraps a license with no message; the constructor is private, so the
 * instance is used instead.
 */
package openbook

import com.evsanor.dravino.android.core.catalog.books.data.model.License
import openbook.BookOpener.LicenseWithMessage

class LicenseToNoMessage private constructor() : (License) -> LicenseWithMessage {
	override fun invoke(license: License) = LicenseWithMessage(license, null)

	companion object {
		val instance = LicenseToNoMessage()
	}
}
