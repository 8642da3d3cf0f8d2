/*
 * Rebalances a tablet article preview after layout. The title and description share a budget of
 * five lines, and the work is done once per distinct geometry. The shared Ref keeps the last
 * LayoutState, so callbacks that repeat the same bounds do nothing. For example, a title measured
 * at 2 lines leaves 3 for the description. After that, the title is capped and a LayoutRefreshTask
 * is posted.
 */
package app.articles.preview

import android.view.View
import app.feed.items.ArticleFeedItem
import kotlin.jvm.internal.Ref
import app.reading.layout.TextStyler
import app.tasks.LayoutRefreshTask

class TabletTitleLayoutListener(val titleLayoutState: Ref.ObjectRef<ArticlePreviewHolder.LayoutState?>, holder: SimilarArticleViewHolder, val articleCardView:  ArticleFeedItem) :

    View.OnLayoutChangeListener {
    val holder: SimilarArticleViewHolder = holder

    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val state = titleLayoutState
        val viewHolder = holder
        val cardView = articleCardView
        val layoutState = ArticlePreviewHolder.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        if (layoutState != state.element) {
            state.element = layoutState
            val titleView = viewHolder.title
            val descriptionView = viewHolder.description
            if (descriptionView != null) {
                // The description gets what the title leaves of five lines, never fewer than 0,
                // and its clamped text is refilled.
                descriptionView.setMaxLines(Math.max(0, 5 - titleView.lineCount))
                descriptionView.setVisibility(View.VISIBLE)
                TextStyler.applyBodyStyle(descriptionView)
                ArticlePreviewHolder.setClampedText(descriptionView, cardView.article)
                descriptionView.addOnLayoutChangeListener(viewHolder.descriptionLayoutListener)
            }
            titleView.setMaxLines(Math.min(5, titleView.lineCount))
            // Posting the task instead of running it inline defers it until after the current
            // layout pass.
            titleView.postDelayed(LayoutRefreshTask(viewHolder, 7), 1L)
        }
    }

}
