/*
 * Passes each throwable to Timber.d, logging it at debug level.
 */
package app.flowutils

import timber.log.Timber

object ThrowableLoggerTwo : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Timber.d(t)
    }
}
