package openbook

import books.MyLibraryBook
import com.evsanor.dravino.android.core.catalog.books.data.exception.BookCanNotBeOpenedOfflineException
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import io.reactivex.Single
import openbook.BookOpener.LicenseOutcome
import openbook.BookOpener.LicenseWithMessage
import openbook.BookOpener.OpenBookDetails

/**
 * Turns the offline check of a book into what opens it: a usable stored licence opens the library
 * item with it; without a network, only a library item that holds a licence can open. Nothing is
 * opened without a licence.
 */
class LicenseOutcomeLoader(
    private val opener: BookOpener,
    private val book: Book?,
    private val skipPurchase: Boolean
) : (LicenseOutcome) -> Single<OpenBookDetails> {

    override fun invoke(outcome: LicenseOutcome): Single<OpenBookDetails> {
        return when (outcome) {
            is LicenseOutcome.OfflineLicense ->
                Single.just(OpenBookDetails(outcome.libraryItem, LicenseWithMessage(outcome.license, null)))
            is LicenseOutcome.NoLicenseNeeded -> {
                val item: MyLibraryBook? = book?.let { BookOpener.findLibraryItem(it) }
                val license = item?.license
                if (item != null && license != null) {
                    Single.just(OpenBookDetails(item, LicenseWithMessage(license, null)))
                } else {
                    Single.error(BookCanNotBeOpenedOfflineException())
                }
            }
        }
    }
}
