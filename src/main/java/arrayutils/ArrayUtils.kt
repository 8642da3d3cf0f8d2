package arrayutils

/**
 * Array helpers of the catalog filter.
 */
object ArrayUtils {
    /** A fixed-size list view of the array. */
    @JvmStatic
    fun <T> asList(array: Array<T>): List<T> = array.asList()
}
