/*
 * Maps a comment id to a single that runs CommentThreadUpdateTask with this mapper's flag,
 * comment, article id, artifact list and thread. It serves both as a Kotlin function and as an Rx
 * Function.
 */
package app.collections.api

import io.reactivex.internal.operators.single.SingleFromCallable as SingleTask
import app.social.Artifact
import app.social.ArticleComments
import app.social.Comment

internal class CommentThreadMapper(private val repository: CommentRepository, private val offlineOnly: Boolean, private val comment: Comment, private val articleId: String, private val comments: ArrayList<Artifact>, private val thread: ArticleComments) : Function1<Long, SingleTask<*>>, io.reactivex.functions.Function<Long, SingleTask<*>> {
    override operator fun invoke(commentId: Long): SingleTask<*> {
        // Nothing runs here; the task runs when the returned single is subscribed.
        return SingleTask(
            CommentThreadUpdateTask(offlineOnly, comment, articleId, comments, thread, commentId)
        )
    }

    /** The same mapping as an Rx flat-map step. */
    override fun apply(commentId: Long): SingleTask<*> = invoke(commentId)
}
