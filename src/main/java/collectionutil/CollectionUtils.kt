package collectionutil

/** Collection helpers the start-up uses. */
object CollectionUtils {
    /** The one element of [list]; a list with none or several elements is an error. */
    @JvmStatic
    fun elementOf(list: List<*>): Any? = list.single()
}
