package app.homefeed2

import app.catalog2.CatalogCache
import com.evsanor.dravino.android.core.Service
import java.util.concurrent.Callable

// id 0 loads the articles of an issue's layout (IssueArticleProvider), any other id loads the catalog of a Service.
class LazyTask(val target: Any, val id: Int) : Callable<Any?> {
    override fun call(): Any? {
        return when (id) {
            0 -> (target as IssueArticleProvider).issueLayout.loadArticles()
            else -> CatalogCache.getOrCreateCatalog(target as Service, false).load().isEmpty()
        }
    }
}
