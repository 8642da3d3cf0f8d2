package app

import app.layout4.Article

/**
 * How often each article card was seen on screen in this session, by article id; the flow screens
 * record every card that comes into view.
 */
class ArticleStats {

    private val views = HashMap<String, Int>()

    /** Cards recorded in this session, repeats included. */
    var totalViews: Int = 0
        private set

    @Synchronized
    fun record(article: Article) {
        totalViews++
        val id = article.articleId ?: return
        views[id] = (views[id] ?: 0) + 1
    }

    /** How often the article with [articleId] was seen in this session. */
    @Synchronized
    fun viewCount(articleId: String): Int = views[articleId] ?: 0
}
