package search

/**
 * The search screen's presenter: keeps the results of the current search, filled in by two
 * requests, the primary results and the secondary ones.
 */
class SearchPresenter {

    val results = SearchResults()

    class SearchResults {
        val content = Content()
    }

    class Content {
        var primaryResults: List<Any?> = emptyList()
        var secondaryResults: List<Any?> = emptyList()
    }

    /** Receives one request's results for the presenter that made it. */
    inner class ResultsCallback {
        @Suppress("ObjectPropertyName")
        val `this$0`: SearchPresenter
            get() = this@SearchPresenter
    }
}
