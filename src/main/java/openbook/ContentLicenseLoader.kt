package openbook

import books.MyLibraryBook
import com.evsanor.dravino.android.core.catalog.books.data.model.License
import io.reactivex.Single
import openbook.BookOpener.LicenseWithMessage

/**
 * The library item got new content: its stored licence ([license]) is for the old content, so a
 * licence for the new content is asked from the server.
 */
class ContentLicenseLoader(
    private val opener: BookOpener,
    private val libraryItem: MyLibraryBook,
    private val license: License
) : (MyLibraryBook) -> Single<LicenseWithMessage> {
    override fun invoke(updated: MyLibraryBook): Single<LicenseWithMessage> {
        return opener.getLicense(updated, null)
    }
}
