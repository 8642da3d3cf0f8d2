package app.bridge

import app.social.ArticleComments
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView
import io.reactivex.functions.Consumer

/**
 * The success of a view's request, picked by [kind]:
 * 13 - a comment written in the compose panel was posted (the thread with it arrived): the panel is emptied, the
 *      thread view drops its progress and shows the list.
 */
class ViewResultConsumer(@JvmField val target: Any?, @JvmField val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        val view = target as AddCommentView
        val posted = value as ArticleComments
        val thread = view.commentsThread
        // The server answers with the whole thread; the thread the views show takes its comments.
        if (thread != null && thread !== posted) {
            thread.topLevelComments = posted.topLevelComments
            thread.commentsByKey = posted.commentsByKey
            thread.postsCount = posted.postsCount
        }
        view.startNewComment(null)
        view.handler.sendEmptyMessage(200005)
        view.handler.sendEmptyMessage(200001)
    }
}
