package lists

/** The results of list loads. */
class ListResults {

    /** A list result built from a primary list and its fallback; [content] holds the items shown. */
    class Combined(@JvmField val content: Content = Content())

    /** The items of a list result. */
    class Content {
        var items: List<*>? = null
    }
}
