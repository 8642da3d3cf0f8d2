package model

import app.layout4.Article

/**
 * A link on a page that leads to an article of the issue.
 */
class ArticleLink(private val article: Article) {
    fun getArticle(): Article = article
}
