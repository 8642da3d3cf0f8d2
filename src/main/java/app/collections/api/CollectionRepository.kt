/*
 * Supplies collection data and article-to-collection assignments, using live REST calls when the
 * network is connected and local storage otherwise. Collections come either from the server or
 * from a JSON array cached in the app's private file "collections_cache". isCacheFresh guards that
 * file, and updateCachedCollections rewrites it in place. Offline assignment changes become
 * request rows in CollectionDatabase, and sendCollectionRequest reads back the action id of the
 * first matching row. Constructing an instance subscribes it to service events, which it handles
 * on a background scheduler.
 */
package app.collections.api

import android.content.Context
import android.text.TextUtils
import app.DraviNoApp
import app.api.CollectionApi
import app.bookmarks.collections.BackgroundTask
import app.cache.EventBus
import json.JsonUtils
import app.core.NetworkUtils
import app.files.IoUtils
import app.layout4.Article
import app.request.ApiRequest
import app.request.CollectionRequest
import app.tasks.RepositoryEventHandler
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import completables.ObservableSource as IgnoredResultCompletable
import io.reactivex.functions.BiConsumer as PairConsumer
import observables.DerivedStream
import app.collections.db.CollectionDatabase
import io.reactivex.Completable as ArticleObservable
import io.reactivex.Single as CommentSingle
import schedulers.BackgroundSchedulers
import app.events.ServiceEvent as SettingsAllViewModel

import io.reactivex.internal.operators.single.SingleFromCallable as CallableSingle
import io.reactivex.internal.operators.single.SingleMap as MappedSingle
import util.StringUtils
import java.util.Date
import java.util.HashSet

class CollectionRepository {
    /**
     * Events are delivered on the worker scheduler, so the handler runs off the posting thread.
     * The disposable returned by subscribe is not stored anywhere in this class.
     */
    init {
        DerivedStream(EventBus.observe(SettingsAllViewModel::class.java), StringUtils(8))
            .observeOn(BackgroundSchedulers.worker).subscribe(RepositoryEventHandler(this, 16))
    }

    /**
     * Has three outcomes. When connected, the server response is mapped. When offline with a cache
     * file present, the file is read through a callable. When offline with no file, an empty array
     * is emitted at once. The expiration of 0 passed to isCacheFresh makes any existing file count
     * as fresh, so the file is never deleted here.
     */
    fun loadCollections(service: Service): CommentSingle<JsonElement> {
        return if (NetworkUtils.isConnected()) {
            MappedSingle(
                CollectionApi.getCollections(service),
                androidx.fragment.app.v_2(this, 11)
            ) as CommentSingle<JsonElement>
        } else {
            if (isCacheFresh(0, "collections_cache")) {
                CallableSingle(BackgroundTask("collections_cache", 1)) as CommentSingle<JsonElement>
            } else {
                val result = ArrayList<JsonElement>()

                // result is always empty at this point, so callers get an empty JsonArray instead
                // of an error when offline without a cache.
                CommentSingle.just(JsonArray().apply {
                    addAll(JsonUtils.toJsonArray(result))
                })
            }
        }
    }

    companion object {

        /**
         * Looks up the file in the app's private files directory. It is valid if it exists and
         * either expiration is 0 or lastModified plus expiration is still after now. A stale file
         * is deleted as a side effect. Example: modified at 1,000,000 ms with expiration 60,000
         * and now at 1,070,000 gives 1,060,000, which is not greater than 1,070,000, so the file
         * is deleted and false is returned.
         */
        @JvmStatic
        fun isCacheFresh(expiration: Long, cacheFile: String): Boolean {
            val file = DraviNoApp.getExistingInstance().appContext.getFileStreamPath(cacheFile)
            var valid = file.exists()

            if (valid) {
                valid = expiration == 0L || file.lastModified() + expiration > Date().time

                if (!valid) {
                    file.delete()
                }
            }
            return valid
        }

        /**
         * Emits only completion or error, with no value. When online, an empty selection calls the
         * delete endpoint and a non-empty one PUTs the id list. When offline, the selection is
         * written as a queued request.
         */
        @JvmStatic
        fun loadArticleCollections(
            service: Service,
            article: Article,
            selectedCollections: HashSet<Collection>
        ): ArticleObservable {
            return if (NetworkUtils.isConnected()) {
                val articleId = article.rootDisplayName
                val collectionIds = Collection.extractIds(selectedCollections)

                // An empty selection means the article leaves every collection, so the delete call
                // replaces a PUT of an empty list.
                return if (collectionIds.isEmpty()) {
                    CollectionApi.deleteArticleCollections(service, articleId)
                } else {
                    val collectionRequest = RestRequest(
                        service, "v1/articles/" + articleId + "/collections/"
                    ).apply {
                        requestBody = CollectionApi.buildCollectionsJson(collectionIds).toString()
                    }

                    IgnoredResultCompletable(collectionRequest.put())
                }
            } else {
                val articleId = article.rootDisplayName
                val collectionRequest = CollectionRequest().apply {
                    path = articleId
                }
                val serverCollections: MutableSet<String> = HashSet()
                val localCollections: MutableSet<String> = HashSet()
                for (collection in selectedCollections) {
                    val offlineId: Long? = collection.offlineId
                    // An offline id of -1 marks a collection that is known to the server, so it is
                    // referenced by collectionId. Any other offline id is referenced by that id.
                    // Example: offline ids 5 and -1 (id "abc") give offline_collections "5" and
                    // collections "abc".
                    if (offlineId != -1L) {
                        localCollections.add(collection.offlineId.toString())
                    } else {
                        serverCollections.add(collection.collectionId)
                    }
                }

                collectionRequest.apply {
                    payload = JsonObject().apply {
                        addProperty("article_id", articleId)
                        addProperty("collections", TextUtils.join(",", serverCollections))
                        addProperty("offline_collections", TextUtils.join(",", localCollections))
                    }
                }
                IgnoredResultCompletable(sendCollectionRequest(service, collectionRequest))
            }
        }

        /**
         * Queries the database synchronously on the calling thread. It takes action_id from the
         * first row only, and actionId stays null when there is no cursor, no rows or no such
         * column. The returned single does nothing until it is subscribed.
         */
        fun sendCollectionRequest(
            service: Service, request: ApiRequest
        ): CallableSingle<Long> {
            val cursor = CollectionDatabase.query(service, request)
            var actionId: Long? = null
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex("action_id")
                    if (index >= 0) {
                        actionId = cursor.getLong(index)
                    }
                }
                cursor.close()
            }
            return CallableSingle(CollectionFetchCall(actionId, service, request))
        }

        /**
         * Reads and parses the whole cache file as an array, which throws if the file is missing
         * or not an array. A collection with an empty collectionId is matched by offline_id, and
         * any other by the "id" string. Only the first match is used. The consumer may mutate the
         * array, and the file is rewritten only when a match was found. The parsed array is
         * returned either way.
         */
        @Throws(Exception::class)
        @JvmStatic
        fun updateCachedCollections(
            collection: Collection,
            update: PairConsumer<JsonArray, JsonElement>
        ): JsonArray {
            val json = JsonParser().parse(
                IoUtils.readStreamToString(
                    DraviNoApp.getExistingInstance().appContext.openFileInput(
                        "collections_cache"
                    )
                ).toString()
            ).asJsonArray

            var targetData: JsonElement? = null

            val isNew = TextUtils.isEmpty(collection.collectionId)

            for (j in 0 until json.size()) {
                val jsonItem = json[j]

                val collID = collection.collectionId
                var result = false

                if (isNew) {
                    val offlineID: Long = collection.offlineId
                    // An item without offline_id reads as 0, so it can only match a collection
                    // whose offline id is 0.
                    val dbOfflineId = JsonUtils.getLong(jsonItem.asJsonObject, "offline_id", 0L)
                    result = offlineID == dbOfflineId
                } else {
                    collID.let {
                        val id = JsonUtils.getString(jsonItem.asJsonObject, "id", "")
                        if (it == id) {
                            result = true
                        }
                    }
                }

                if (result) {
                    targetData = jsonItem
                    break
                }
            }

            targetData?.let {
                update.accept(json, it)
                // MODE_PRIVATE replaces the whole file, and use closes the stream even if write
                // throws.
                DraviNoApp.getExistingInstance().appContext
                    .openFileOutput("collections_cache", Context.MODE_PRIVATE)
                    .use { it.write(json.toString().toByteArray()) }
            }
            return json
        }

        /**
         * A plain GET with no connectivity check or cache fallback, unlike loadCollections.
         */
        @JvmStatic
        fun fetchArticleCollections(
            service: Service?, articleId: String
        ): io.reactivex.Single<JsonElement> {
            return RestRequest(service, "v1/articles/$articleId/collections/").get()
        }
    }
}
