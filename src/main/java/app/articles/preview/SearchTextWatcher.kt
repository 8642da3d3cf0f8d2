package app.articles.preview

import logging.Logger

/**
 * Error handler of the masthead load in ArticleViewHelper: a failed load is only logged, and the
 * source view keeps what it shows.
 */
class SearchTextWatcher : (Any?) -> Any? {

    override fun invoke(error: Any?): Any? {
        if (error is Throwable) {
            Logger.logError(error)
        }
        return Unit
    }

    companion object {
        @JvmField
        val INSTANCE = SearchTextWatcher()
    }
}
