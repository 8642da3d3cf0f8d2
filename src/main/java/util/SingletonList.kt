package util

/**
 * Builds an immutable list holding exactly one item.
 */
object SingletonList {
    @JvmStatic
    fun <T> of(item: T): List<T> = java.util.Collections.singletonList(item)
}
