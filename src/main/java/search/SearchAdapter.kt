package search

/** A list of search results whose paging state can be started over (a new query shows from its first page). */
interface SearchAdapter {
    val state: State

    interface State {
        fun reset()
    }
}
