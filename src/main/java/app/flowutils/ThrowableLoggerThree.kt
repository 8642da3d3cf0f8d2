/*
 * Logs any throwable passed to it at Timber's debug level.
 */
package app.flowutils

import timber.log.Timber

object ThrowableLoggerThree : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.d(throwable)
    }
}
