package app.library

/**
 * Turns the results of an action run on each selected library item into how many items it ran on.
 */
class SelectionResultMapper : (Any?) -> Any? {
    override fun invoke(results: Any?): Any? = (results as List<*>).size

    companion object {
        @JvmField
        val INSTANCE = SelectionResultMapper()
    }
}
