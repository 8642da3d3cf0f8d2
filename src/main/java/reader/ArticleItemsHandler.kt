package reader

import app.homefeed2.EmptyFeed
import app.layout4.Article
import com.evsanor.dravino.android.oem.Main
import io.reactivex.functions.Consumer

/**
 * Receives the articles fetched for a link; kind 8 (the launcher activity's) opens the article pager on the first
 * one, the fetched articles its pages.
 */
class ArticleItemsHandler(val target: Any, val kind: Int) : Consumer<Any?> {
    override fun accept(items: Any?) {
        when (kind) {
            8 -> {
                val main = target as Main
                val articles = (items as? List<*>)?.filterIsInstance<Article>() ?: return
                val article = articles.firstOrNull() ?: return
                val pages = EmptyFeed(null).apply { this.articles = articles.toMutableList() }
                main.navigationController.openArticle(main.getParentRouterFragment(), null, article, pages)
            }
        }
    }
}
