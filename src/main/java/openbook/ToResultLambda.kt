/*
 * Turns open-book details into a LicenseWithMessage that keeps only the license and sets the
 * message to null.
 */
package openbook

object ToResultLambda : (BookOpener.OpenBookDetails) -> BookOpener.LicenseWithMessage {

    override fun invoke(t: BookOpener.OpenBookDetails): BookOpener.LicenseWithMessage {
        return BookOpener.LicenseWithMessage(
            t.licenseWithMessage.license,
            null
        )
    }
}
