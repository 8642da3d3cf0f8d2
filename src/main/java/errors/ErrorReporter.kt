package errors

/**
 * Told about an error that was handled but should still be recorded.
 */
fun interface ErrorReporter {
    fun onError(error: Throwable)
}
