package app.playlist

import app.issue.Section2 as SectionItem
import android.text.TextUtils
import app.DraviNoApp
import app.events.ArticleChangedEvent
import app.events.CurrentArticleChange
import app.events.NextArticleChange
import app.events.PreviousArticleChange
import app.feed.items.ArticleFeedItem
import app.feed.items.FeedItem
import app.homefeed2.ArticleListProvider
import app.homefeed2.SectionItemsAppender
import app.homefeed2.SingleQueryFeed
import app.issue.ArticleItem
import io.reactivex.Single

/**
 * Holds a growing window of articles around currentIndex, extended forward by fetchItems and
 * backward by fetchItems2.
 */
class ArticlePlaylist(
    private val sourceId: String?,
    private val provider: ArticleListProvider,
    private val publicationId: String?
) : BaseThumbnailPresenter() {

    private val items = ArrayList<ArticleItem>()
    private var currentIndex = 0

    // Keeps only articles that have a page URL
    private object ArticleFilter : (List<ArticleItem>) -> List<ArticleItem> {

        override fun invoke(radioArticles: List<ArticleItem>): List<ArticleItem> {
            // Articles lacking a page URL, or a source article, are dropped.
            return radioArticles.filter { !TextUtils.isEmpty(it.sourceArticle?.pageUrl) }.toList()
        }
    }

    /**
     * The first batch is filtered; later batches are only mapped and keep entries without page
     * URLs. The first batch comes in on the main thread, after the session has subscribed, and the
     * listeners are told the playlist is loaded (the session then starts at its current article: the
     * one it was asked to play, sourceId, when the batch holds it).
     */
    init {
        disposables.add(
            Single.fromCallable { provider.fetchInitialSource() }
                .map(ArticleFilter)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { items ->
                    updateItems(items)
                    currentIndex = maxOf(0, this.items.indexOfFirst { it.articleId == sourceId })
                    listeners.onNext(NullThumbnailListener())
                })
    }


    override fun getItems(i: Int): MutableList<ArticleItem>? {
        return null
    }

    override fun setPosition(i: Int) {
    }

    override fun isEmpty(): Boolean {
        return DraviNoApp.getExistingInstance().userSettings.isOptionEnabled()
    }

    override fun clear() {
        // Throws if the list is still empty, since the initial load is asynchronous.
        loadPage(ArticleChangedEvent(items[currentIndex], CurrentArticleChange))
    }

    fun mapToItems(feedItems: List<FeedItem>): List<ArticleItem> =
        feedItems
            .filterIsInstance<ArticleFeedItem>()
            .flatMap { mutableListOf(it.article).apply { addAll(it.article.mediaItems ?: emptyList()) } }
            .map { ArticleItem(publicationId, it) }
            .toList()

    private fun updateItems(list: List<ArticleItem>) {
        items.addAll(list)
    }


    fun advance(forward: Boolean) {
        // Moving back (forward false) needs the current article to be selectable; neither
        // direction passes the last item.
        if ((forward || cache.accept2(items[currentIndex])) && currentIndex < items.size - 1) {
            loadPage(
                ArticleChangedEvent(
                    items[++currentIndex],
                    NextArticleChange
                )
            )
            // Load more articles when nearing the end of the list
            if (currentIndex >= items.size - 2) {
                disposables.add(
                    provider.fetchItems()
                        .map { flowObjects -> mapToItems(flowObjects as List<FeedItem>) }
                        .subscribe { updateItems(it) })
            }
        }
    }

    private fun updatePrevious(items: List<ArticleItem>) {
        this.items.addAll(0, items)
        // Shifting the index by the prepended count keeps it on the same article.
        currentIndex += items.size
    }

    override fun getTitle(): String? {
        return "en"
    }

    override fun getColumnCount(): Int {
        return 0
    }

    override fun refresh() {
        advance(true)
    }

    override fun getPageCount(): Int {
        return currentIndex
    }

    override fun getSections(): MutableList<SectionItem>? {
        return null
    }

    override fun onStart() {
        advance(false)
    }

    override fun onResume() {
    }

    override fun onPause() {
        // Index zero is the start, so nothing loads and no earlier items are fetched.
        if (currentIndex == 0) {
            return
        }
        loadPage(
            ArticleChangedEvent(
                items[--currentIndex],
                PreviousArticleChange
            )
        )
        // Prepend earlier articles when nearing the start of the list
        if (currentIndex <= 2 && provider is SingleQueryFeed) {
            disposables.add(
                provider.fetchItems2()
                    .map { provider.toFlowObjects(it) }
                    .map(SectionItemsAppender(provider, false))
                    .map { flowObjects -> mapToItems(flowObjects as List<FeedItem>) }
                    .subscribe { updatePrevious(it) })
        }
    }

    override fun onStop() {
    }

    override fun release() {
    }
}
