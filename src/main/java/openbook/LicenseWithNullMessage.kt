/*
 * Discards its input and returns the license given at construction, paired with a null message.
 */
package openbook

import com.evsanor.dravino.android.core.catalog.books.data.model.License
import openbook.BookOpener.LicenseWithMessage

class LicenseWithNullMessage(
	private val license: License
) : (LicenseWithMessage) -> LicenseWithMessage {
	override fun invoke(p1: LicenseWithMessage): LicenseWithMessage {
		return LicenseWithMessage(license, null)
	}
}
