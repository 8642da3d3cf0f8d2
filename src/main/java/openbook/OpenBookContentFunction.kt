/*
 * Fetches a license for a book that has no stored license. The Unit input is ignored. The license
 * comes from the inner repository's getLicense with forceRefresh and is wrapped by
 * LicenseToNoMessage.instance. ErrorFallback receives the repository and the stored record, which
 * may be null.
 */
package openbook

import books.MyLibraryBook
import com.evsanor.dravino.android.core.catalog.books.data.model.Book

class OpenBookContentFunction(
    val repository: BookOpener,
    val book: Book,
    val forceRefresh: Boolean,
    val bookRecord: MyLibraryBook?,
) : (Unit) -> q00.r_2<BookOpener.LicenseWithMessage> {
    override fun invoke(o1: Unit): q00.r_2<BookOpener.LicenseWithMessage> {
        return e10.u_2(
            e10.r_2(
                repository.repository
                    .getLicense(
                        book,
                        forceRefresh
                    ),
                LicenseToNoMessage.instance
            ),
            ErrorFallback(
                repository,
                bookRecord
            )
        )
    }

}
