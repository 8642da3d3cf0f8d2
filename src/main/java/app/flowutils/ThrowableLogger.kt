package app.flowutils

import timber.log.Timber

/**
 * Logs the throwable at debug level and otherwise swallows it.
 */
object ThrowableLogger : (Throwable) -> Unit {
    /** The logger itself, for callers that read it as a singleton instance. */
    val instance: ThrowableLogger get() = this

    override fun invoke(t: Throwable) {
        Timber.d(t)
    }
}
