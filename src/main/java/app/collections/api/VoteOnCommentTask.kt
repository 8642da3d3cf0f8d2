/*
 * Records the reader's vote on a comment and computes the new counts locally. The vote is taken
 * from the item's depth and stored as a HomeRequest keyed by the post id, saved or updated through
 * CollectionApi. The result is [like, dislike, vote].
 */
package app.collections.api

import json.JsonUtils
import app.bookmarks.collections.CommentThreadAdapter.CommentItem
import app.request.HomeRequest
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.Service
import java.util.concurrent.Callable

internal class VoteOnCommentTask(private val issueId: String, private val info: CommentItem, private val service: Service?) : Callable<IntArray> {
    override fun call(): IntArray {
        val comment = info.comment
        val postId = comment.postId
        val request = HomeRequest().apply {
            path = postId
            payload = JsonObject().apply {
                addProperty("issue_id", issueId)
                addProperty("post_id", postId)
                addProperty("vote", info.depth)
            }
        }
        val collectionRequest = CollectionApi.find(service, request) as HomeRequest?
        if (collectionRequest == null) CollectionApi.save(service, request)
        else CollectionApi.update(service, request, collectionRequest.timestamp)
        var like = comment.likeItVotes
        var dislike = comment.hateItVotes
        // Take back the vote that was counted before, then count the new one
        when {
            collectionRequest != null -> {
                // A stored vote missing from the payload reads as 0 and is taken back from the
                // dislike count.
                val oldVote = JsonUtils.getInt(collectionRequest.payload, "vote", 0)
                if (oldVote != 1) --dislike else --like
            }
            else -> when (comment.currentVote) {
                0 -> {}
                1 -> --like
                else -> --dislike
            }
        }
        val newVote = info.depth
        // With 5 likes, 2 dislikes, a stored vote of 1 and a new vote of -1, the counts become 4
        // and 3 and the task returns [4, 3, -1].
        if (newVote == 1) ++like else ++dislike
        return intArrayOf(like, dislike, newVote)
    }
}
