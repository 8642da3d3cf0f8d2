package app.article4

import app.layout4.Article
import app.layout4.PageItem

/**
 * State shared by the listeners that read the articles of one page from an issue layout: the
 * article being read, the articles read so far and the page they belong to.
 */
class ArticleBuilder {
    @JvmField
    var article: Article? = null

    @JvmField
    var articles: ArrayList<Article>? = null

    @JvmField
    var page: PageItem? = null
}
