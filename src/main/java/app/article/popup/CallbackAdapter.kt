/*
 * Serves four unrelated callbacks, each of which casts owner and argument to the types it expects,
 * so an adapter built for one callback throws ClassCastException if another is invoked on it. A
 * click builds a vote controller for an article on the clicked view. A server response removes a
 * comment from a comments thread view when it reports ok. A track group is turned into text-track
 * entries, and a selected position resets a publications toolbar to title sort.
 */
package app.article.popup

import android.view.View
import app.bookmarks.collections.CommentThreadAdapter
import app.functions.ResultConsumer
import app.layout4.Article
import app.player.TrackSelector
import app.reading.layout.ArticleVoteController
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import menu.StorageItem
import androidx.media3.common.TrackGroup

/**
 * Callback shared by several listener types; what [owner] and [argument] hold depends on the callback invoked.
 */
class CallbackAdapter(val owner: Any?, val argument: Any?) : StorageItem.ItemClickListener, ResultConsumer, StorageItem.FilterListener, TrackSelector.TrackInfo.Factory {
    override fun onClick(view: View) {
        val win = owner as SmartPopupWindow.VoteControlItem
        // The controller is built from the article, the clicked view and the popup window's
        // disposables, and the new object is not stored here.
        ArticleVoteController(argument as Article, view, win.popupWindow.disposables)
    }

    override fun accept(response: Any?) {
        val json = response as JsonElement?
        val ok = BaseCommentsThreadView.DEFAULT_VALUE
        val view = owner as BaseCommentsThreadView
        // The progress dialog is dismissed for every response, including null or failed ones,
        // before the result is checked.
        view.dismissProgressDialog()
        // Only a non-null JSON object whose ok field is true changes the model; a response without
        // an ok field, or one that is not an object, throws instead.
        if (json != null && json.asJsonObject.get("ok").asBoolean) {
            val model = argument as CommentThreadAdapter.CommentItem
            view.commentsModel!!.let { commentsModel ->
                val comment = model.comment
                // The comment leaves both the top-level list and the map keyed by postId, and the
                // count drops by one, so 5 posts become 4; that new count is copied to the article
                // before the thread is redrawn.
                commentsModel.topLevelComments.remove(comment)
                commentsModel.commentsByKey.remove(comment.postId)
                commentsModel.postsCount--
                view.article.commentCount = view.commentsModel!!.postsCount
                view.onCommentsLoaded()
            }
        }
    }

    override fun createTrackSelections(rendererIndex: Int, trackGroup: TrackGroup, indices: IntArray): com.google.common.collect.ImmutableList<TrackSelector.TextTrackInfo> {
        com.google.common.collect.ImmutableList.of<Any>()
        val builder = com.google.common.collect.ImmutableList.builder<TrackSelector.TextTrackInfo>()
        var i = 0
        val count = trackGroup.length
        // Loops over the group's length and reads indices at each position, so indices must hold
        // at least trackGroup.length entries or ArrayIndexOutOfBoundsException is thrown.
        while (i < count) {
            val trackIndex = indices[i]
            val selector = owner as TrackSelector.Parameters
            // Each entry gets the renderer index, the group, its position i, the owner as
            // selection parameters, the mapped track index and the argument as an optional cache
            // key.
            val cacheKey = argument as String?
            builder.add(
                TrackSelector.TextTrackInfo(
                    rendererIndex,
                    trackGroup,
                    i,
                    selector,
                    trackIndex,
                    cacheKey,
                ),
            )
            i++
        }
        return builder.build()
    }

    override fun onSelected(position: Int) {
        val toolbar = owner as PublicationsListToolbar
        val filter = argument as NewspaperFilter
        PublicationsListToolbar.defaultMode
        val popup = toolbar.catalogSource
        // Any open catalog popup is dismissed before the menu is rebuilt from the updated filter
        // and the details listener is told.
        if (popup != null) {
            popup.dismiss()
        }
        // Every selection sets the sort order to Title; the position argument itself is not read.
        filter.sortOrder = NewspaperFilter.SortOrder.Title
        toolbar.populateMenu(filter)
        val listener = toolbar.detailsListener
        listener?.onSortChanged(filter)
    }
}
