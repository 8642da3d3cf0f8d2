/*
 * Replaces any incoming LicenseWithMessage with the license held at construction and a null
 * message.
 */
package openbook

import com.evsanor.dravino.android.core.catalog.books.data.model.License
import openbook.BookOpener.LicenseWithMessage

class LicenseWrapper(
	private val license: License
) : (LicenseWithMessage) -> LicenseWithMessage {
	override fun invoke(p1: LicenseWithMessage): LicenseWithMessage {
		return LicenseWithMessage(license, null)
	}
}
