/*
 * Closes the dialog, then, if the thread has a comments model, sends the issue and post ids to the
 * server; on success the comment is marked deleted and the thread refreshed on the main thread,
 * and errors go to the tagged error handler with code 13.
 */
package prompts

import android.content.DialogInterface
import app.bookmarks.collections.CommentThreadAdapter.CommentItem
import com.evsanor.dravino.android.core.net.RestRequest
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import callbacks.TaggedErrorHandler

/**
 * "Yes" of the delete-comment confirmation ([kind] 1): the post is deleted on the server
 * (articlecomments/DeleteComment) and the thread is loaded again.
 */
class DeleteConfirmListener(private val kind: Int, private val view: BaseCommentsThreadView, private val item: CommentItem) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The dialog closes before the model check, so it also closes when nothing is sent.
        dialog.dismiss()
        val model = view.commentsModel ?: return
        val request = RestRequest(view.service, "articlecomments/DeleteComment")
        request.addParam("issueId", model.issueId)
        request.addParam("postId", item.comment.postId)
        // The local flag is set before the refresh, so the redrawn thread already shows the
        // comment as deleted.
        val observer = ConsumerSingleObserver<Any>({
            item.comment.deleted = true
            view.refreshComments()
        }, TaggedErrorHandler(view, 13))
        request.execute().observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        // Kept with the view's disposables, so clearing them cancels a pending delete.
        view.disposables.add(observer)
    }
}
