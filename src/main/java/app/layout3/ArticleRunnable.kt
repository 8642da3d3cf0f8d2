/*
 * Deferred action that has the owning library fragment refresh one article's item when run.
 */
package app.layout3

import app.layout4.Article
import functions.CheckedAction

class ArticleRunnable(val owner: MyLibraryFragment, val article: Article) : CheckedAction {
    override fun run() {
        owner.refreshArticleItem(article)
    }
}
