/*
 * Deletes one article's row from the cache's articles table, matched on the article id and the
 * cache's collection id. A null database skips the delete, and a failure is logged, not thrown.
 */
package app.homefeed2

import app.layout4.Article
import java.util.concurrent.Callable
import logging.Logger

class ArticleDeleteCallable(
    val cache: ArticleCollectionCache<*>,
    val article: Article
) : Callable<Unit> {

    override fun call() {
        with(cache) {
            val articleId = article.articleId
            val database = articleStore.databaseHelper.openDatabase()
            if (database != null) {
                try {
                    database.delete(
                        "articles",
                        "article_id=? AND collection_id=? ",
                        arrayOf(articleId, collectionId)
                    )
                } catch (e: Exception) {
                    Logger.errorLogger.logError(e)
                }
            }
        }
    }
}
