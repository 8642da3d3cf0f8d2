/*
 * Feeds paged search articles to the list provider. loadItems stores a new emitter and asks the
 * view model for more results; ArticlesResultObserver then fills or ends that emitter when the
 * result updates. endReached, set on an empty page, is what isLoaded reports. Current items are
 * read directly from the view model's latest result.
 */
package app.publications4

import androidx.lifecycle.LifecycleOwner
import app.feed.items.ArticleFeedItem
import app.feed.items.FeedItem
import app.homefeed2.ArticleListProvider
import app.publications.hub.SearchViewModel
import app.layout4.Article
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult
import io.reactivex.Observable
import subjects.Emitter
import java.lang.ref.WeakReference

class SearchArticlesDataSource(
    service: Service?,
    lifecycleOwner: WeakReference<LifecycleOwner?>,
    vm: WeakReference<SearchViewModel?>
) :
    ArticleListProvider(service) {

    val viewModel = vm
    val observer: ArticlesResultObserver = ArticlesResultObserver(this)
    var endReached = false
    var emitter: Emitter<List<FeedItem>>? = null

    init {
        lifecycleOwner.get()?.let { owner ->
            vm.get()?.articlesResult?.observe(owner, observer)
        }
    }

    override fun getItems(): List<FeedItem> = (getCurrentItems() ?: ArrayList())

    /**
     * Keeps only ArticleFeedItem entries; with no current result it returns an empty list.
     */
    override fun getArticles(): List<Article> = getCurrentItems()
        ?.asSequence()
        ?.filter { it is ArticleFeedItem }
        ?.map { (it as ArticleFeedItem).article }
        ?.toList() ?: ArrayList()

    override fun getLanguageCode(): String? = "search_article_list"

    override fun isLoaded(): Boolean = endReached

    override fun reset() {}


    override fun loadItems(): Observable<List<FeedItem>> {
        // The emitter is stored before loadMoreArticles runs, so a result delivered during that
        // call already finds it.
        emitter = Emitter<List<FeedItem>>()
        viewModel.get()?.loadMoreArticles()
        return emitter!!
    }

    override fun onRefresh() {
        viewModel.get()?.articlesResult?.removeObserver(observer)
    }

    fun getCurrentItems(): List<FeedItem>? =
        (viewModel.get()?.articlesResult?.value?.data as ArticlesSearchResult?)?.items
}
