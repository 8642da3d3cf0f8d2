package listutil

/** Lists of exactly one element. */
object SingletonList {
    /** An unmodifiable list holding only [element]. */
    @JvmStatic
    fun <T> of(element: T): List<T> = java.util.Collections.singletonList(element)
}
