/*
 * Parses a vote reply into [like, hate, depth], the same order VoteOnCommentTask returns.
 * LikeItVotes and HateItVotes are read from the JSON object with the comment's current counts as
 * defaults, and the item's depth is passed through.
 */
package app.collections.api

import json.JsonUtils
import app.bookmarks.collections.CommentThreadAdapter.CommentItem
import com.google.gson.JsonElement

internal class VoteCountParser(private val info: CommentItem) : Function1<JsonElement, IntArray> {
    override operator fun invoke(jsonElement: JsonElement): IntArray {
        val json = jsonElement.asJsonObject
        return intArrayOf(
            JsonUtils.getInt(json, "LikeItVotes", info.comment.likeItVotes),
            JsonUtils.getInt(json, "HateItVotes", info.comment.hateItVotes),
            info.depth
        )
    }
}
