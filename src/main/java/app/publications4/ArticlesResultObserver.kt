package app.publications4

import androidx.lifecycle.Observer
import app.core.Resource
import app.feed.items.FeedItem
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult

class ArticlesResultObserver(private val dataSource: SearchArticlesDataSource) : Observer<Any?> {
    override fun onChanged(resource: Any?) {
        resource as Resource<*>
        when (resource) {
            is Resource.Success<*> -> {
                // startOffset marks where this page's items begin within the full accumulated
                // list.
                val searchResult = resource.data as ArticlesSearchResult
                val articles: List<FeedItem> = searchResult.items ?: ArrayList<FeedItem>()
                // subList throws if startOffset exceeds the list size.
                val newArticles = articles.subList(searchResult.startOffset, articles.size)
                // An empty page marks the source as exhausted; the pending emitter then completes
                // without items.
                if (newArticles.isEmpty()) {
                    dataSource.endReached = true
                    dataSource.emitter?.onComplete()
                } else {
                    // Each page completes its emitter, so every loadItems call yields at most one
                    // list.
                    dataSource.emitter?.onNext(newArticles)
                    dataSource.emitter?.onComplete()
                }
            }
            // A failed page ends the pending load with its error, so the caller is not left waiting.
            is Resource.Failure<*> -> dataSource.emitter?.onError(Exception(resource.message))
            else -> {}
        }
    }
}
