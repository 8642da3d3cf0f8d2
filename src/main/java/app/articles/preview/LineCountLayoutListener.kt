/*
 * Works as a one-shot layout listener on the title. After the title is laid out, it fills the
 * summary with the article's plain text, capped at the lines the title left, styles it, and posts
 * a relayout of the title, summary, footer and badge. It detaches itself first, so it runs once
 * per registration.
 */
package app.articles.preview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.layout4.Article
import app.reading.layout.TextStyler

class LineCountLayoutListener(
    private val titleView: TextView,
    private val summaryView: TextView?,
    private val contentView: View,
    private val footerView: View,
    private val badgeView: ImageView?,
    private val textSource: Article,
    private val maxLines: Int
) : View.OnLayoutChangeListener {
    /**
     * Fixed at true, so the summary is hidden only when summaryView is null.
     */
    private val expandOnLayout = true

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        titleView.removeOnLayoutChangeListener(this)

        if (expandOnLayout && summaryView != null) {
            summaryView.visibility = View.VISIBLE
            // With maxLines 5 and a three-line title, the summary gets 2 lines. A title reaching
            // maxLines leaves zero or fewer.
            val availableLines = maxLines - titleView.lineCount
            summaryView.text = textSource.getPlainText()
            summaryView.setMaxLines(availableLines)
            TextStyler.applyMerriweatherStyle(summaryView)
            // The relayout task is posted with a 1 ms delay rather than run inline.
            titleView.postDelayed(io.flutter.plugins.firebase.core.RelayoutViewsTask(titleView, summaryView, footerView, badgeView, 2), 1)
        } else {
            summaryView?.visibility = View.GONE
            titleView.postDelayed(io.flutter.plugins.firebase.core.RelayoutViewsTask(titleView, summaryView, footerView, badgeView, 2), 1)
        }
    }
}
