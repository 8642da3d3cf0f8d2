/*
 * Applies a comment change to the in-memory thread so it can be shown before syncing. In edit
 * mode, the given comment's text and attachments are overwritten in place. Otherwise a new comment
 * is built for the service's account, with timestamp -1 and the given offline id. It is inserted
 * as a reply or a top-level comment, and postsCount is incremented. The same thread object is
 * returned.
 */
package app.collections.api

import app.social.ArticleComments
import app.social.Artifact
import app.social.Comment
import app.util.DateFormats
import app.profile.UserProfile
import java.util.concurrent.Callable

internal class CommentThreadUpdateTask(
    private val isEdit: Boolean,
    private val comment: Comment?,
    private val text: String,
    private val attachments: ArrayList<Artifact>,
    private val commentsThread: ArticleComments,
    private val offlineId: Long?
) : Callable<ArticleComments> {
    override fun call(): ArticleComments {
        val thread = commentsThread
        val edit = isEdit
        val comment = comment

        // An edit with a null comment changes nothing but still returns the thread.
        if (edit) {
            // edit existing comment
            if (comment != null) {
                comment.text = text
                comment.artifacts = attachments
            }
        } else {
            val service = thread.service
            val avatar = thread.userAvatar
            val userNumber = service.accountNumber

            val newComment = Comment()
            // When the new comment has no post id, its offline id as text becomes the map key. For
            // example, 42 gives "42", and a null offline id gives "null".
            var postId = newComment.postId?:""
            newComment.parent = comment
            newComment.text = text
            newComment.artifacts = attachments

            // The nickname comes from userInfo when present; otherwise the service's display name
            // is used.
            val userInfo = service.userInfo
            newComment.userProfile = UserProfile(
                if (userInfo != null) userInfo.nickname else service.displayUserName,
                avatar
            )
            newComment.userAccountNumber = userNumber
            newComment.postTimeStamp = -1
            newComment.offlineId = offlineId

            val dateFormat = DateFormats.dateFormat

            if (postId.isEmpty()) {
                postId = newComment.offlineId.toString()
            }

            if (comment != null) {
                // add child comment
                thread.commentsByKey[postId] = newComment

                comment.addReply(newComment)

                // topLevelComments is rebuilt from every entry in commentsByKey through
                // collectComment, skipping entries the list already holds.
                thread.topLevelComments = ArrayList(thread.commentsByKey.size)
                for (c in thread.commentsByKey.values) {
                    if (!thread.topLevelComments.contains(c)) {
                        thread.collectComment(c)
                    }
                }
            } else {
                // add top level comment
                thread.topLevelComments.add(newComment)
                thread.commentsByKey[postId] = newComment
            }
            thread.postsCount++
        }
        return thread
    }

}
