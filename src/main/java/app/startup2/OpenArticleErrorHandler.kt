/*
 * An error callback that logs a throwable under the openArticle tag.
 */
package app.startup2

import logging.Logger

object OpenArticleErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.errorLogger.e(throwable, "openArticle")
    }
}
