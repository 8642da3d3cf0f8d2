package app.media

import app.bookmarks.collections.CommentThreadAdapter
import com.evsanor.dravino.android.reading.nativeflow.comments.RawCommentsThreadView

/**
 * Builds views in the background for an Observable.create; [kind] identifies the call site.
 * Kind 17: the rows of an inline comment thread, one bound row a top-level comment, in order.
 */
class ViewCallable(@JvmField val target: Any, @JvmField val kind: Int) : q00.n_2 {

    override fun f(emitter: d10.c_2.a_2) {
        when (kind) {
            17 -> {
                val threadView = target as RawCommentsThreadView
                val comments = threadView.commentsModel?.topLevelComments.orEmpty()
                for ((position, comment) in comments.withIndex()) {
                    if (emitter.isDisposed) return
                    val holder = threadView.commentsSource.onCreateViewHolder(threadView.commentsList, 0)
                            as CommentThreadAdapter.CommentViewHolder
                    holder.bindItem(position, comment, threadView.messageHandler, threadView.service2)
                    emitter.onNext(holder.itemView)
                }
                emitter.onComplete()
            }
        }
    }
}
