/*
 * Builds an offline comment action for an article thread and returns the id produced by the
 * offline action queue. A reply, made offline, to a comment that itself has a nonzero offline id
 * is treated specially. Its method is forced to "PostComment", and the parent's queued action is
 * updated rather than a new one being enqueued. The payload carries the thread's issue, article
 * and title, the text, an optional parent reference and a joined attachment list.
 */
package app.collections.api

import app.request.EmptyRequest
import app.social.ArticleComments
import app.social.Artifact
import app.social.Comment
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.ServiceManager
import offline.OfflineActionQueue
import java.util.concurrent.Callable

internal class CommentPostTask(
    private val owner: CommentRepository,
    private val offline: Boolean,
    private val parentComment: Comment?,
    private val method: String,
    private val commentsThread: ArticleComments,
    private val text: String,
    private val attachments: ArrayList<Artifact>?
) : Callable<Long> {
    override fun call(): Long {
        var apiMethod = this.method

        val thread = commentsThread
        // True only when offline and the parent has a non-null, nonzero offline id.
        val isReply = offline && parentComment != null && parentComment.offlineId != null && parentComment.offlineId != 0L
        val hasParent = parentComment?.parent != null
        // Replies attach to the top-level comment: if the chosen comment has its own parent, that
        // parent is used, which flattens nesting to one level.
        val parent = if (parentComment == null) { null } else { parentComment.parent ?: parentComment }

        if (isReply) {
            apiMethod = "PostComment"
        }

        // Example: an offline reply to an offline top-level comment (no parent) gives a null
        // target, so the payload has no parent field. If that comment had a parent, the parent
        // would be referenced.
        val targetComment = if (!isReply || hasParent) {
            parent
        } else {
            null
        }

        val issueId = thread.issueId
        val articleId: String = thread.articleId
        val subject = thread.articleTitle
        val request = EmptyRequest(0).apply {
            path = articleId
            payload = JsonObject().apply {
                addProperty("method", apiMethod)
                addProperty("issue_id", issueId)
                addProperty("article_id", articleId)
                addProperty("subject", subject)
                addProperty("text", text)
            }
        }

        if (targetComment != null) {
            // The server post id is preferred; the offline id is used only when the target has
            // none.
            if (targetComment.postId != null) {
                request.payload.addProperty("parent_comment_id", targetComment.postId)
            } else {
                request.payload.addProperty("offline_parent_comment_id", targetComment.offlineId)
            }
        }

        val list = attachments
        if (list != null && list.size > 0) {
            // Example: artifact ids 4 and 9 give "&fileIds=4&fileIds=9", leading ampersand
            // included.
            var attachmentsStr = ""

            for (a in list) {
                attachmentsStr = "$attachmentsStr&fileIds=${a.artifactId}"
            }

            request.payload.addProperty("attachments", attachmentsStr)
        }

        val serviceManager: ServiceManager = owner.serviceManager
        // For a reply to an offline comment, the request replaces the parent's queued action
        // identified by its offline id.
        return if (isReply && parentComment != null) {
            serviceManager.currentService()
            OfflineActionQueue.update(request, parentComment.offlineId)
        } else {
            OfflineActionQueue.enqueue(serviceManager.currentService(), request)
        }
    }

}
