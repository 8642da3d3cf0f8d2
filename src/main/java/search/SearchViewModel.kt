package search

/** The search screen's results. */
class SearchViewModel {

    /** A finished search: [content] holds the items the screen lists. */
    class Loaded(val content: Content)

    /** The listed items (null: nothing found yet). */
    class Content(var items: List<Any?>?)
}
