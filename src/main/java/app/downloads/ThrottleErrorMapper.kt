/*
 * An error handler for a Single: a JsonException with HTTP status 429 (Too Many Requests) becomes
 * BookDownloadingLimitException. Every other error, such as a JsonException with status 500,
 * passes on unchanged.
 */
package app.downloads

import com.evsanor.dravino.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.dravino.android.core.net.exception.JsonException
import io.reactivex.Single
import io.reactivex.SingleSource

internal object ThrottleErrorMapper : (Throwable) -> SingleSource<Unit> {
    override fun invoke(e: Throwable): SingleSource<Unit> = when {
        e is JsonException && e.statusCode == 429 -> Single.error(BookDownloadingLimitException())
        else -> Single.error(e)
    }
}
