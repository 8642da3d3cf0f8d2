/*
 * Re-fits a similar-article description whenever the view reports bounds that differ from the last
 * ones stored in the shared Ref, so repeated identical layout passes do nothing. On a change it
 * sets the description's line limit, clamps its text and posts a LayoutRefreshTask on the title.
 */
package app.articles.preview

import android.view.View
import app.feed.items.ArticleFeedItem
import app.tasks.LayoutRefreshTask
import kotlin.jvm.internal.Ref
import kotlin.math.max

class DescriptionLayoutListener(
    private val descriptionState: Ref.ObjectRef<ArticlePreviewHolder.LayoutState?>,
    private val holder: SimilarArticleViewHolder,
    private val articleCardView: ArticleFeedItem
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val newState = ArticlePreviewHolder.LayoutState(
            left,
            top,
            right,
            bottom,
            oldLeft,
            oldTop,
            oldRight,
            oldBottom
        )
        if (newState != descriptionState.element) {
            descriptionState.element = newState

            val titleView = holder.title
            val descView = holder.description

            // Example: a 2-line title leaves 3 description lines, and a title of 5 or more lines
            // leaves 0.
            val nextLines = max(0, 5 - titleView.lineCount)
            descView!!.maxLines = nextLines
            ArticlePreviewHolder.setClampedText(descView, articleCardView.article)

            titleView.postDelayed(LayoutRefreshTask(holder, 7), 1)
        }
    }
}
