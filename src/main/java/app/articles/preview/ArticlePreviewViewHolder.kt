/*
 * Binds an article preview card and splits a four-line budget between the bold title and the
 * description. After the base bind, a StaticLayout measures the title text at article.count less
 * dpToPx(32), so its line count is known before any layout pass. The title gets up to four lines
 * and the description gets the rest.
 */
package app.articles.preview

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import app.article.popup.OpenSource
import app.feed.items.ArticleFeedItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.reading.layout.TextStyler
import app.util.dpToPx
import kotlin.math.max
import kotlin.math.min

class ArticlePreviewViewHolder(view: View) : ArticlePreviewHolder(view) {

    override fun applyTextStyle() {
        super.applyTextStyle()
        TextStyler.applyBoldStyle(title)
    }

    override fun bindArticle(
        article: ArticleFeedItem,
        listener: ListView2,
        pdfController: PdfDocumentController?,
        articlePagePreviewController: PageChooser,
        mode: OpenSource
    ) {
        super.bindArticle(article, listener, pdfController, articlePagePreviewController, mode)
        // A zero or negative width skips the measuring and leaves the line limits as the base bind
        // set them.
        val width: Int = article.count - dpToPx(32)
        if (width > 0) {
            val article2 = article.article
            val snippet = if (article2.getTitle(true) != null) article2.getTitle(true)!!.text else ""
            val unconstrainedLayout = StaticLayout(
                snippet,
                title.paint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0.0f,
                true
            )
            // Example: a 3-line title keeps 3 lines and the description gets 1; a 6-line title is
            // cut to 4, and the description is hidden with no text.
            title.maxLines = min(4, unconstrainedLayout.lineCount)
            description?.let {
                val next = max(0, 4 - unconstrainedLayout.lineCount)
                it.visibility = if (next <= 0) View.GONE else View.VISIBLE
                it.maxLines = next
                TextStyler.applyMerriweatherStyle(it)
                it.text = if (next > 0) article2.plainText else null
            }
        }

    }
    override fun allowsDescription(): Boolean  = false

    companion object {
        @JvmField
        val DEFAULT_INDEX: Int = 0
    }
}
