package reader

import app.layout4.Article
import com.evsanor.dravino.android.oem.Main
import io.reactivex.functions.Consumer

/**
 * Receives the articles fetched for a link; kind 8 (the launcher activity's) opens the first one.
 */
class ArticleItemsHandler(val target: Any, val kind: Int) : Consumer<Any?> {
    override fun accept(items: Any?) {
        when (kind) {
            8 -> {
                val main = target as Main
                val article = (items as? List<*>)?.firstOrNull { it is Article } as Article? ?: return
                main.navigationController.openArticle(main.getParentRouterFragment(), article)
            }
        }
    }
}
