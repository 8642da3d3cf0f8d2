package utils

/**
 * Argument checks of the reader.
 */
object Checks {
    /** Returns the value; a missing one stops the caller with a NullPointerException. */
    @JvmStatic
    fun <T> checkNotNull(value: T?): T {
        if (value == null) {
            throw NullPointerException()
        }
        return value
    }
}
