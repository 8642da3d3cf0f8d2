package voting

import app.bookmarks.collections.CommentThreadAdapter.CommentItem
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer

/**
 * Result of a vote on a post ([kind] 1): the new up and down counts and the user's vote are put
 * on the comment and its row is shown again.
 */
class VoteResultHandler(private val kind: Int, private val view: BaseCommentsThreadView, private val item: CommentItem) : Consumer<IntArray> {
    override fun accept(result: IntArray) {
        val comment = item.comment
        if (result.isNotEmpty()) comment.likeItVotes = result[0]
        if (result.size > 1) comment.hateItVotes = result[1]
        if (result.size > 2) comment.currentVote = result[2]
        view.dismissProgressDialog()
        view.onCommentAction(item)
    }
}
