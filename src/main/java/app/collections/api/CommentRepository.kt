/*
 * Loads and deletes comments on an article. When the network is up, loadComments returns the
 * server's thread request. Offline, it rebuilds an ArticleComments from the comments queued in the
 * offline actions table, linking replies to their parents and collecting the top-level list.
 * deleteComment either drops a queued comment from that table or asks the server to delete it.
 */
package app.collections.api

import json.JsonUtils
import android.database.Cursor
import android.text.TextUtils
import app.layout4.Article
import app.request.EmptyRequest
import app.social.Comment
import app.social.ArticleComments
import app.collections.db.CollectionDatabase
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.net.RestRequest
import app.prefs.CallbackDispatcher
import logging.Logger
import app.db.tables.CatalogDbBase
import app.core.NetworkUtils
import io.reactivex.Single as CommentSingle
import operators.MappedObservable as Observable
import schedulers.TaskSchedulers as AppSchedulers
import java.util.ArrayList
import java.util.LinkedHashMap

class CommentRepository(val serviceManager: ServiceManager) {

    fun loadComments(service: Service, article: Article): CommentSingle<*> {
        return if (NetworkUtils.isNetworkAvailable()) {
            val articleId = article.rootDisplayName
            val commentsThreadUrl = RestRequest(service, "articlecomments/GetArticleThread").apply {
                addQueryParam("articleid", articleId)
                addQueryParam("useContentProxy", "true")
            }
            // Online, no offline data is read; the request is handed to MappedObservable with a
            // CallbackDispatcher for the service and returned as is.
            Observable(commentsThreadUrl.get(), CallbackDispatcher(service, 21))
        } else {
            // Offline: rebuild the thread from the comments queued in the offline actions table
            val result = ArticleComments().apply {
                this.service = service
                topLevelComments = ArrayList()
                commentsByKey = LinkedHashMap()
                articleId = article.rootDisplayName
                // A null title leaves the article title empty.
                articleTitle = if (article.getTitle(true) != null) article.getTitle(true)!!.text else ""
                issueId = article.issueRef.issueId
            }
            var cursor: Cursor? = null
            try {
                // Only rows of action type 4 for this service and article are read, with every
                // argument bound as a string.
                cursor = CatalogDbBase.query(
                    "select * from offline_actions where service_id=? and action_type=? and action_on_item=?",
                    arrayOf(service.id.toString(), 4.toString(), result.articleId)
                )
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val payload = CollectionApi.readCursor(4, cursor) as EmptyRequest
                        val comment = Comment.fromPayload(service, payload)
                        // Comments are keyed by their thread id as text. A later row with the same
                        // id replaces the earlier one but keeps its position in the LinkedHashMap.
                        result.commentsByKey[comment.threadId.toString()] = comment
                        val parentId = JsonUtils.getInt(payload.payload, "offline_parent_comment_id", -1).toLong().toString()
                        // A reply is attached only if its parent was read earlier. With
                        // offline_parent_comment_id 17, it joins the comment keyed "17" only when
                        // that row came first; the id 0 never attaches.
                        if (!TextUtils.isEmpty(parentId) && parentId != "0" && result.commentsByKey.containsKey(parentId)) {
                            result.commentsByKey[parentId]!!.addReply(comment)
                        }
                    }
                }
            } catch (e: Throwable) {
                // On any failure the cursor is closed, a failure to close is only logged, and the
                // original error is rethrown.
                try {
                    cursor?.close()
                } catch (e2: Exception) {
                    Logger.log(e2)
                }
                throw e
            }
            if (cursor != null) {
                try {
                    cursor.close()
                } catch (e: Exception) {
                    Logger.log(e)
                }
            }
            // postsCount counts every queued comment, replies included.
            result.postsCount = result.commentsByKey.size
            result.topLevelComments = ArrayList(result.commentsByKey.size)
            for (value in result.commentsByKey.values) {
                // The list is rebuilt from the map in insertion order, and collectComment is
                // skipped for a comment already in it.
                if (!result.topLevelComments.contains(value)) {
                    result.collectComment(value)
                }
            }
            // The whole thread is built on the calling thread before just() is called; subscribeOn
            // only moves the subscription to the background scheduler.
            CommentSingle.just(result).subscribeOn(AppSchedulers.background)
        }
    }

    /**
     * Deletes one of the reader's comments. A comment still waiting in the offline queue (a thread id, no post id) is
     * dropped from the queue; any other is deleted on the server (articlecomments/DeleteComment). The answer is the
     * server's reply, {"ok": true} once the comment is gone, so the caller removes it from the thread.
     */
    fun deleteComment(service: Service?, issueId: String?, articleId: String?, comment: Comment): CommentSingle<JsonElement> {
        val offlineId = comment.threadId
        // A thread id of 0 counts as not queued, so such a comment without a post id goes to the
        // server request.
        if (comment.postId.isNullOrEmpty() && offlineId != null && offlineId != 0L) {
            return CommentSingle.fromCallable<JsonElement> {
                CollectionDatabase.removeOfflineComment(service, offlineId)
                JsonObject().apply { addProperty("ok", true) }
            }.subscribeOn(AppSchedulers.background)
        }
        val request = RestRequest(service, "articlecomments/DeleteComment")
        request.addParam("issueId", issueId)
        request.addParam("articleId", articleId)
        request.addParam("postId", comment.postId)
        return request.execute()
    }
}
