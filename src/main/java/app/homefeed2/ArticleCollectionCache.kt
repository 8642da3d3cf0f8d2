/*
 * Wraps another ArticleListProvider and keeps its articles in the local database under
 * collectionId, so the collection can still be shown offline. While connected, loading and
 * translation go straight to the source. Offline, loadItems reads this collection's stored rows
 * through MultiTaskCallable task 0, maps them to an item list and replaces errors with a fallback
 * value. At construction the source's resultCallback is pointed at this cache. notifyProgress
 * writes each JSON batch it receives into the store.
 */
package app.homefeed2

import android.content.ContentValues
import app.DraviNoApp
import app.article4.ArticleParser
import app.bridge.DispatchHandler
import com.google.firebase.firestore.FeedJsonUtils as FunctionBridge
import app.core.NetworkUtils
import app.db.tables.ArticleStore
import app.fallbacks.ErrorResultFunction
import app.feed.items.FeedItem
import app.feedcache.CacheResultCallback
import json.JsonUtils
import com.google.firebase.firestore.i0_2
import com.google.gson.JsonArray
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.analytics.customprofiles.ChannelConsumerAdapter as FunctionWrapper
import java.io.IOException
import logging.Logger
import io.reactivex.Observable
import e10.k_2 as SingleDoOnSuccess
import e10.p_2 as SingleFromCallable
import e10.r_2 as SingleMap
import e10.t_2 as SingleOnErrorReturn

class ArticleCollectionCache<T : ArticleListProvider>(
    val source: T,
    cacheFileName: String
) : ArticleListProvider(source.service) {

    /**
     * Used as the collection_id value for inserts here and for the queries and deletes that other
     * classes run on this collection.
     */
    val collectionId: String = cacheFileName

    val articleStore = ArticleStore(DraviNoApp.getExistingInstance().databaseHelper)

    /**
     * Only read by isLoaded: when it is true and the device is offline, the cache reports itself
     * loaded whatever the source says.
     */
    var needsRefresh = false

    init {
        (source as ArticleListProvider).apply {
            // The source now reports its results to a DispatchHandler bound to this cache, not to
            // whatever callback it had before.
            resultCallback = DispatchHandler(this@ArticleCollectionCache, 6)
        }
    }

    override fun reset() {
        source.reset()
    }

    override fun setService(service: Service) {
        this.service = service
        source.setService(service)
    }

    override fun getLanguageCode(): String? {
        return source.getLanguageCode()
    }

    override fun isLoaded(): Boolean {
        // && binds tighter than ||, so this is (offline && needsRefresh) || source.isLoaded().
        // Offline with needsRefresh true gives true; online, the source alone decides.
        return !NetworkUtils.isConnected() && needsRefresh || source.isLoaded()
    }


    override fun loadItems(): Observable<List<FeedItem>> {
        val items: Observable<List<FeedItem>>
        if (!NetworkUtils.isConnected()) {
            // Offline: serve the articles stored for this collection.
            val cached = SingleFromCallable<Any?>(MultiTaskCallable(this, 0))
            val parsed = SingleMap<Any?, Any?>(cached, FunctionBridge(i0_2(5), 5))
            // CacheResultCallback sees the mapped result before it is emitted.
            val handled = SingleDoOnSuccess<Any?>(parsed, FunctionWrapper(4, CacheResultCallback(this, 1)))
            // A failure in reading, parsing or the callback becomes the fallback value from
            // ErrorResultFunction(6) instead of an error.
            items = SingleOnErrorReturn<Any?>(handled, ErrorResultFunction(6), null)
                .toObservable() as Observable<List<FeedItem>>
        } else {
            items = source.loadItems()
        }
        return items
    }

    override fun translateItems(list: List<FeedItem>): Observable<List<FeedItem>> {
        return source.translateItems(list)
    }

    /**
     * Writes all rows inside one transaction. A failure on a single element, whether a missing
     * "Data"/"data" object (the !! throws), a parse error or a rejected insert, is logged and
     * skipped, so the rest are still committed. Articles with empty tags write nothing. A null
     * array is ignored.
     */
    fun saveArticles(jsonArray: JsonArray?) {
        if (jsonArray == null) {
            return
        }

        with(articleStore) {
            val columnCollectionName = "collection_id"
            with(databaseHelper.openDatabase()) {
                beginTransaction()
                try {
                    for (jsonElement in jsonArray.iterator()) {
                        try {

                            val article =
                                ArticleParser.parseArticle(JsonUtils.getFirstJsonObject(jsonElement, "Data", "data")!!)

                            if (!article.tags.isEmpty()) {
                                val values = ContentValues()
                                // The row key is the article's rootDisplayName, and the raw
                                // element JSON is stored so it can be parsed again on offline
                                // reads.
                                values.put("article_id", article.rootDisplayName)
                                values.put(columnCollectionName, collectionId)
                                values.put("article_json", jsonElement.toString())
                                insertOrThrow("articles", null, values)
                                continue
                            }

                        } catch (e: Throwable) {
                            Logger.errorLogger.logError(e)
                            continue
                        }
                        // Articles without tags are skipped and the import goes on.
                        continue
                    }
                    // Reached after the loop, so every row written during the import is kept.
                    setTransactionSuccessful()
                } catch (ex: Exception) {
                    Logger.errorLogger.logError(ex)
                } finally {
                    // Runs on every path, so the database is never left inside an open
                    // transaction.
                    endTransaction()
                }
            }
        }
    }

    /**
     * progress and max are not used; each call simply stores the batch.
     */
    override fun notifyProgress(jsonArray: JsonArray?, progress: Int, max: Int) {
        try {
            saveArticles(jsonArray)
        } catch (e: IOException) {
            Logger.errorLogger.logError(e)
        }
    }

}
