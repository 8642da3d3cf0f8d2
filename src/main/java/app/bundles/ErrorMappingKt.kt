/*
 * Logs a Throwable and turns it into a Resource.Failure carrying the connection-error string, read
 * either from Android resources or from a StringProvider.
 */
package app.bundles

import android.content.Context
import ch.laregione.app.R
import app.core.Resource
import app.core.StringProvider
import timber.log.Timber

fun Throwable.toConnectionError(
    context: Context
): Resource.Failure<Nothing> {
    // A Timber tag applies only to the next log call, so it must come directly before Timber.e.
    Timber.tag("Throwable.toError")
    Timber.e(this)
    return Resource.Failure(context.resources.getString(R.string.error_connection), true)
}

fun Throwable.toErrorWithResources(resourcesManager: StringProvider): Resource.Failure<Nothing> {
    Timber.tag("Throwable.toError")
    Timber.e(this)
    return Resource.Failure(resourcesManager.getString3(R.string.error_connection), true)
}
