package app.util

/** Small helpers for lists handed to Java-style APIs. */
object ListUtils {
    /** A list of the given items, in order. */
    @JvmStatic
    fun <T> listOf(vararg items: T): List<T> = items.toList()
}
