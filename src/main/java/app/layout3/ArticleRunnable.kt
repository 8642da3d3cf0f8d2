package app.layout3

import app.layout4.Article
import tasks.Task2

/**
 * Task that refreshes a single article item in the owner's list.
 */
class ArticleRunnable(val owner: MyLibraryFragment, val article: Article) : Task2 {
    override fun run() {
        owner.refreshArticleItem(article)
    }
}
