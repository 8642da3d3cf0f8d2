/*
 * Pages a user's saved collection from the REST service, asking for 18 items per request and
 * sending startToken with each one; reset clears that token. loadItems builds the request and
 * combines its response with a function bound to this feed. translateItems then passes the base
 * class's result through FlowBlocksMapper. The feed registers itself with the application's event
 * manager as soon as it is constructed.
 */
package app.homefeed2

import app.DraviNoApp
import app.core.NetworkUtils
import app.feed.items.FeedItem
import app.layout.MultiHandler
import app.reading.layout.PageChooser
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import com.evsanor.dravino.android.oem.fragment.kym.KymBackgroundTask
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import java.net.URLEncoder

open class BookmarksFeed(service: Service?,
                          val socialProfileId: String,
                          val collection: Collection?,
                          val contentProxy: Boolean,
                          val hideBooks: Boolean)
    : ArticleListProvider(service) {

    /**
     * Without a network the blocks pass through unchanged. Otherwise a KymBackgroundTask receives
     * the original result, this feed and the blocks, and its output replaces them.
     */
    class FlowBlocksMapper(private val result: List<FeedItem>,
                           private val feed: BookmarksFeed) : (List<FeedItem>) -> q00.l_2<List<FeedItem>> {
        override fun invoke(flowBlocks: List<FeedItem>): q00.l_2<List<FeedItem>> {
            val result1: q00.l_2<List<FeedItem>>
            if (!NetworkUtils.isNetworkConnected()) {
                result1 = q00.l_2.i(flowBlocks)
            } else {
                result1 = d10.p_2(KymBackgroundTask(result, feed, flowBlocks, 1)).n(r00.a_2.a()) as q00.l_2<List<FeedItem>>
            }
            return result1
        }
    }
    val canLoadMore = true

    var startToken = ""

    var pageChooser: PageChooser? = null

    var dirty = false

    /**
     * Requires authentication (contentProxy true) and keeps books (hideBooks false).
     */
    constructor(service: Service?, socialProfileId: String, collection: Collection?)
            : this(service, socialProfileId, collection, true, false)

    init {
        DraviNoApp.getExistingInstance().eventManager()
                .register(this)
    }

    /**
     * The only request parameter this feed contributes is the profile id.
     */
    final override fun buildRequestParams(): HashMap<String, String> {
        return hashMapOf("socialProfileId" to socialProfileId)
    }

    final override fun loadItems(): q00.l_2<List<FeedItem>> {
        val bookmarks = RestRequest(
                MultiHandler.currentService(),
                "users/" + URLEncoder.encode(socialProfileId) + "/collections/" +
                URLEncoder.encode(collection?.collectionId) + "/items")
        // useContentProxy is sent as true every time. The contentProxy property decides only
        // whether the request requires authentication.
        bookmarks.addQueryParam("useContentProxy", "true")
        bookmarks.addQueryParam("startToken", startToken)
        bookmarks.addQueryParam("limit", "18")
        bookmarks.requiresAuth = contentProxy
        val flowItemsObservable = bookmarks.get().k().i(n10.a_2.b)
        return c10.b_2(flowItemsObservable, androidx.work.m_2(this, 1) as io.reactivex.functions.Function<com.google.gson.JsonElement, io.reactivex.ObservableSource<List<FeedItem>>>)
    }

    final override fun translateItems(result: List<FeedItem>): io.reactivex.Observable<List<FeedItem>> {
        return super.translateItems(result).flatMap(FlowBlocksMapper(result, this))
    }

    final override fun isLoaded(): Boolean {
        return dirty
    }

    /**
     * Only the paging token is cleared; dirty and pageChooser keep their values.
     */
    final override fun reset() {
        startToken = ""
    }

    /**
     * Always true, because canLoadMore is a constant val.
     */
    open fun isPaged(): kotlin.Boolean {
        return canLoadMore
    }

    final override fun getLanguageCode(): String {
        return "bookmarks"
    }

}
