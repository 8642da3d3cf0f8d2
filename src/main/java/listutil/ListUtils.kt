package listutil

object ListUtils {
    /** The element at the index, or null when the list is null or too short. */
    @JvmStatic
    fun getItem(index: Int, list: List<*>?): Any? = list?.getOrNull(index)
}
