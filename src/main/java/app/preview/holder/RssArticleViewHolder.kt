/*
 * Article preview row for RSS feeds that switches between an image layout and a text layout,
 * depending on whether the article has a layout. After the base class binds, a non-null layout
 * shows the image and hides the top description; a null one does the reverse. allowsDescription
 * applies the same test to the current item. Images take the full inner width at a 3:2 ratio, and
 * base text styling is turned off by an empty override.
 */
package app.preview.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import app.articles.preview.ArticlePreviewHolder
import app.feed.items.ArticleFeedItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.article.popup.OpenSource
import app.layout4.Article2

/**
 * Rss feed article
 */
class RssArticleViewHolder(view: View) : ArticlePreviewHolder(view) {

    /**
     * Nullable because the layout may lack description_ontop; every use goes through a safe call.
     */
    val description2: TextView? = view.findViewById(R.id.description_ontop)

    override fun bindItem(service: Service?,
                      item: ArticleFeedItem,
                      listener: ListView2,
                      pdfController: PdfDocumentController?,
                      articlePreviewLayoutManager: PageChooser,
                      mode: OpenSource) {
        super.bindItem(service, item, listener, pdfController, articlePreviewLayoutManager, mode)
        val isImageLayout: Boolean = item.article.layout != null

        image?.visibility = when (isImageLayout) {
            true -> View.VISIBLE
            else -> View.GONE
        }

        description2?.visibility = when (isImageLayout) {
            true -> View.GONE
            else -> View.VISIBLE
        }
    }

    override fun applyTextStyle() {
    }

    override fun allowsDescription(): Boolean {
        return currentItem?.article?.layout == null
    }

    override fun sizeImageLayout(index: Int, bestImage: Article2): ViewGroup.LayoutParams {
        // E.g. a 1080px row with 24px padding on each side gives 1032 wide by 688 high; integer
        // division truncates.
        val containerWidth = itemView.width - itemView.paddingLeft - itemView.paddingRight

        return image?.layoutParams?.apply {
            width = containerWidth
            height = containerWidth * 2 / 3
        } ?: ViewGroup.LayoutParams(containerWidth, containerWidth * 2 / 3)
    }
}
