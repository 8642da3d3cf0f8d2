/*
 * Rx Action that, when run, asks the home fragment to refresh the given article.
 */
package feed

import app.layout4.Article
import io.reactivex.functions.Action

class ArticleOpenTask (
        private val owner: HomeFragment,
        private val article: Article
) : Action {

    override fun run() {
        owner.refreshArticle(article)
    }
}
