/*
 * Adjusts a phone article preview after layout, once per distinct geometry, as recorded in the
 * shared Ref. The description gets the lines the title leaves of four. When the holder shows a
 * masthead, the image height is set to match the text column: the title's height plus the status
 * view and its bottom margin, plus the description's height. A follow-up task built from the
 * holder is then posted.
 */
package app.articles.preview

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import app.feed.items.ArticleFeedItem
import kotlin.jvm.internal.Ref

class TitleLayoutListener(val titleState: Ref.ObjectRef<ArticlePreviewHolder.LayoutState>, val holder: PhoneArticleViewHolder, val articleView: ArticleFeedItem) :
    View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        val layoutState = ArticlePreviewHolder.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        val state = titleState
        if (layoutState == state.element) {
            return
        }
        state.element = layoutState
        val viewHolder = holder
        val cardView = articleView
        val descriptionView = viewHolder.description
        // For example, a 3-line title leaves 1 description line, and a title of 4 or more lines
        // leaves 0.
        descriptionView!!.setMaxLines(Math.max(0, 4 - viewHolder.title.lineCount))
        ArticlePreviewHolder.setClampedText(descriptionView, cardView.article)
        val showsMasthead = viewHolder.showsMasthead
        val titleView = viewHolder.title
        if (showsMasthead) {
            val alignment = Layout.Alignment.ALIGN_NORMAL
            val textPaint = titleView.getPaint()
            // The title is measured again at the holder's textWidth. min1 counts only the lines
            // that are actually shown, bounded by the maxLines set above.
            val staticLayout = StaticLayout(titleView.text, textPaint, viewHolder.textWidth, alignment, 1.0f, 1.0f, true)
            val min1 = Math.min(titleView.maxLines, staticLayout.lineCount)
            val statusView = viewHolder.status
            if (statusView != null) {
                val layoutParams = statusView.layoutParams
                val params = layoutParams as ViewGroup.MarginLayoutParams
                // For example, a last title line bottom of 60, status height 20 and bottom margin
                // 8 give 88. A description whose last visible line ends at 40 raises this to 128.
                var imageHeight = staticLayout.getLineBottom(min1 - 1) + params.height + params.bottomMargin
                if (descriptionView != null) {
                    val text = descriptionView.text
                    if (text != null && text.length > 0) {
                        val scaledStaticLayout2 = StaticLayout(
                            descriptionView.text, descriptionView.getPaint(), viewHolder.textWidth, alignment, 1.0f, 1.0f, true
                        )
                        // Visible description lines are capped by the view's own current
                        // lineCount, not by the line count of the layout just built.
                        val min2 = Math.min(descriptionView.maxLines, descriptionView.lineCount)
                        val lineBottom2: Int = scaledStaticLayout2.getLineBottom(min2 - 1)
                        imageHeight += lineBottom2
                    }
                }
                val imageView = viewHolder.image
                val imageLayoutParams = imageView?.layoutParams
                imageLayoutParams?.height = imageHeight
            }
        }
        // A task built from the holder is posted with a 1ms delay, so it runs after this layout
        // pass.
        titleView.postDelayed(com.applovin.impl.adview.s_2(viewHolder, 17), 1L)
    }

}
