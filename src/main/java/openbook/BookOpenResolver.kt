/*
 * Chooses which repository call produces the license for a requested Book, based on the stored
 * library item that BookOpener.findLibraryItem returns for it. With no stored license, it calls
 * purchaseBook with forceRefresh and hands the stored item, which may be null, to
 * OpenBookContentFunction. With a stored license, it branches on sample status, expiry and a
 * content mismatch, in that order. Whichever branch is chosen, its result is passed with
 * PairWithBook so the requested Book travels alongside the license.
 */
package openbook

import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import java.util.Calendar

class BookOpenResolver(
    val repository: BookOpener,
    val forceRefresh: Boolean,
) : (Book) -> q00.r_2<Pair<Book, BookOpener.LicenseWithMessage>> {
    override fun invoke(bookWithContent: Book): q00.r_2<Pair<Book, BookOpener.LicenseWithMessage>> {
        val libraryItem = BookOpener.findLibraryItem(bookWithContent)
        val license = libraryItem?.license
        return e10.r_2(
            when {
                license != null -> {
                    when {
                        // The !! holds because license is non-null only when libraryItem is
                        // non-null. A stored sample is bought with skipPurchase = true unless
                        // forceRefresh is set; with forceRefresh, a sample falls through to the
                        // expiry and content checks below.
                        libraryItem!!.isSample && !forceRefresh -> e10.m_2(
                            repository.purchaseBook(
                                bookWithContent,
                                skipPurchase = true
                            ),
                            OfflineLicenseLoader(
                                repository,
                                bookWithContent,
                                forceRefresh
                            )
                        )

                        // The license is treated as expired when the current time is past
                        // rights.end. A null end counts as 0 ms, so a license with no end date
                        // always takes this branch. Example: with end at 1000 ms and now at 2000
                        // ms, getLicense runs with ErrorRetry.
                        Calendar.getInstance()
                            .time.time > (license.rights.end?.time
                            ?: 0) -> e10.u_2(
                            repository.getLicense(
                                libraryItem,
                                null
                            ),
                            ErrorRetry(repository, libraryItem)
                        )

                        // The stored book has other content than the requested one
                        libraryItem.book?.content?.contentId != null
                                && bookWithContent.content?.contentId != null
                                && libraryItem.book?.content?.contentId != bookWithContent.content?.contentId ->
                            e10.m_2(
                                e10.p_2(
                                    ContentUpdateCallable(repository, bookWithContent)
                                ),
                                ContentLicenseLoader(repository, libraryItem, license)
                            )

                        else -> e10.r_2(
                            repository.renewLicense(libraryItem),
                            LicenseWithNullMessage(license)
                        )
                    }
                }

                else -> e10.m_2(
                    repository.purchaseBook(bookWithContent, forceRefresh),
                    OpenBookContentFunction(
                        repository,
                        bookWithContent,
                        forceRefresh,
                        libraryItem
                    )
                )
            },
            PairWithBook(
                bookWithContent
            )
        )
    }

}
