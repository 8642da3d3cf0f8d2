package openbook

import books.MyLibraryBook
import com.evsanor.dravino.android.core.catalog.books.data.exception.BookNotAvailableException
import com.evsanor.dravino.android.core.catalog.books.data.exception.PaidBookException
import com.evsanor.dravino.android.core.catalog.books.data.exception.RenewBookFailedException
import io.reactivex.Single

/**
 * A purchase made to renew the licence of a library book failed: a paid or unavailable book keeps
 * its error (the purchase popup or the licence dialog), any other failure is a failed renewal.
 */
class PurchaseErrorResume(
    private val book: MyLibraryBook
) : (Throwable) -> Single<Unit> {
    override fun invoke(error: Throwable): Single<Unit> {
        return if (error is PaidBookException || error is BookNotAvailableException) {
            Single.error(error)
        } else {
            Single.error(RenewBookFailedException())
        }
    }
}
