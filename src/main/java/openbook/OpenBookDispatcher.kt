/*
 * Turns a license outcome into OpenBookDetails. An offline license is used as it is, paired with a
 * null message. When no license is needed, the book goes through a chain: get a Book with content,
 * resolve its license with BookOpenResolver, run SampleRemover, save the record with
 * BookRecordSaver, then build details with BookDetailsFactory. SampleRemover receives forceRefresh
 * as keepSample, so a forced refresh leaves a sample record intact.
 */
package openbook

import com.evsanor.dravino.android.core.catalog.books.data.model.Book

class OpenBookDispatcher(
    val repository: BookOpener,
    val book: Book?,
    val forceRefresh: Boolean,
) : (BookOpener.LicenseOutcome) -> q00.r_2<BookOpener.OpenBookDetails> {
    override fun invoke(openBookDependingOnService: BookOpener.LicenseOutcome): q00.r_2<BookOpener.OpenBookDetails> {
        when (openBookDependingOnService) {
            is BookOpener.LicenseOutcome.OfflineLicense -> {
                val license = openBookDependingOnService.license
                return q00.r_2.h(
                    BookOpener.OpenBookDetails(
                        openBookDependingOnService.libraryItem, BookOpener.LicenseWithMessage(license, null)
                    )
                )
            }

            is BookOpener.LicenseOutcome.NoLicenseNeeded -> {
                // Load the book content when missing, then resolve the license and store the library record
                return e10.r_2(
                    e10.m_2(
                        e10.k_2(
                            e10.m_2(
                                if (book != null) when {
                                    // Content is fetched by book.cid only when it is missing; a
                                    // book that already has content is used directly. A null book
                                    // instead produces an Exception passed to q00.r_2.g.
                                    book.content == null -> repository.repository.getBook(book.cid)
                                    else -> q00.r_2.h(book)
                                } else q00.r_2.g(Exception("Book can not be null.")),
                                BookOpenResolver(
                                    repository,
                                    forceRefresh
                                )
                            ),
                            SampleRemover(repository, forceRefresh)
                        ),
                        BookRecordSaver(
                            repository,
                            forceRefresh
                        )
                    ),
                    BookDetailsFactory
                )
            }
        }
    }
}
