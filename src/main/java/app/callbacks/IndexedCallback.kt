package app.callbacks

import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Receives the error of a request, picked by [kind]. Kind 12: an article vote was not sent
 * (ArticleVoteController); the error is logged and the vote the view shows is kept.
 */
class IndexedCallback(@JvmField val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.tag("ArticleVote").e(error)
    }
}
