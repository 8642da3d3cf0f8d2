/*
 * Fetches the latest-news feed one page at a time from the service's REST endpoint. loadItems
 * sends the current pageToken, a limit of 18 and an articleFields value, then runs the request on
 * the io scheduler. It turns the JSON response into an item list through DispatchLambda. reset
 * clears both pageToken and endReached, so the next load starts again from the first page.
 * isLoaded reports endReached.
 */
package app.homefeed2

import app.media.WebViewCallbackConsumer
import app.feed.items.FeedItem
import app.publications2.DispatchLambda
import app.utils.CollectionUtils
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import c10.b_2 as SingleFlatMapObservable
import io.reactivex.Observable
import schedulers.WorkerPools as Schedulers

class LatestNewsCache(service: Service?) : ArticleListProvider(service) {
    var endReached = false
    val loadState = CollectionUtils(12)
    var pageToken = ""

    override fun getLanguageCode(): String {
      return "bookmarks"
    }

    override fun isLoaded(): Boolean {
        return this.endReached
    }

    override fun reset() {
        this.endReached = false
        this.pageToken = ""
    }

    override fun loadItems(): Observable<List<FeedItem>> {
        // The token is read once, so a change made while the request is being built does not
        // affect this page.
        val token = this.pageToken

        val request = RestRequest(this.service, "v1/publications/feed/latest-news")
        with(request) {
            addQueryParam(
                "token",
                token
            )
            addQueryParam("limit", Integer.toString(18))

            addQueryParam(
                "articleFields",
                Integer.toString(3439)
            )
        }
        val single = request.get()
            .toJsonSingle()
            .subscribeOn(Schedulers.io)
        return SingleFlatMapObservable(single, WebViewCallbackConsumer(4, DispatchLambda(this, 2)) as io.reactivex.functions.Function<Any?, Observable<List<FeedItem>>>)
    }
}
