package app.startup2

import logging.Logger2

/**
 * Logs failures from opening an article under the "openArticle" tag.
 */
object OpenArticleErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger2.errorLogger.e(throwable, "openArticle")
    }
}
