/*
 * Updates local records for a reader's comment. A comment with a non-zero thread id is removed
 * from the offline queue. Otherwise, if it has a post id, CollectionApi saves a PageRequest whose
 * path is that post id and whose payload holds the article, post and issue ids.
 */
package app.collections.api

import android.text.TextUtils
import app.collections.db.CollectionDatabase
import app.request.PageRequest
import app.social.Comment
import app.tasks.Task2
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.Service

internal class SubmitCommentTask(private val comment: Comment, private val service: Service, private val issueId: String, private val articleId: String) : Task2 {
    override fun run() {
        if (comment.threadId != null && comment.threadId != 0L)
            CollectionDatabase.removeOfflineComment(service, comment.threadId!!)
        else {
            val postId = comment.postId
            // A comment with no post id and a null or zero thread id leaves nothing stored.
            if (!TextUtils.isEmpty(postId))
                CollectionApi.save(service, PageRequest().apply {
                    path = postId
                    payload = JsonObject().apply {
                        addProperty("article_id", this@SubmitCommentTask.articleId)
                        addProperty("post_id", postId)
                        addProperty("issue_id", this@SubmitCommentTask.issueId)
                    }
                })
        }
    }
}
