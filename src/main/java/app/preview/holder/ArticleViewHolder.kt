/*
 * Binds an ArticleFeedItem as a preview row that shows either an image or a description, never
 * both. The base binding runs first and then sets the visibilities. An article with no layout
 * hides the image and shows the on-top description; an article with a layout shows the image and
 * hides the description. allowsDescription reports the same no-layout test to the base class. The
 * image spans the inner width at a 3:2 ratio, and applyTextStyle is empty, so the base styling
 * step is skipped.
 */
package app.preview.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.article.popup.OpenSource
import app.articles.preview.ArticlePreviewHolder
import app.feed.items.ArticleFeedItem
import app.fontsettings.ListView2
import app.layout4.Article2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service

class ArticleViewHolder(view: View): ArticlePreviewHolder(view) {

    companion object {
        const val ZERO_FLAG = 0
    }

    /**
     * Null if the inflated layout lacks this view, hence the ?. below.
     */
    private val descriptionView = view.findViewById<TextView>(R.id.description_ontop)

    override fun sizeImageLayout(position: Int, bestImage: Article2): ViewGroup.LayoutParams {
        // full inner width of the item with a 3:2 aspect ratio
        val viewWidth = itemView.width - itemView.paddingLeft - itemView.paddingRight
        // Reuses the image's current params so their other fields stay; new WRAP_CONTENT params
        // are made only when image is null.
        val layoutParams = image?.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.width = viewWidth
        // For example, an inner width of 900 gives a height of 600; integer division truncates any
        // remainder.
        layoutParams.height = viewWidth * 2 / 3
        return layoutParams
    }

    override fun applyTextStyle() {
    }

    override fun bind(service: Service?, item: ArticleFeedItem?, listener: ListView2, pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        // Called before the visibility changes below, so those changes come last.
        super.bind(service, item, listener, pdfController, articlePreviewLayoutManager, mode)
        // The item must be non-null here, otherwise !! throws.
        val linkedArticle = item!!.article
        val isArticle = linkedArticle.layout == null
        image?.visibility = when {
            isArticle -> View.GONE
            else -> View.VISIBLE
        }
        descriptionView?.visibility = when {
            isArticle -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * Also returns true when no item is bound, since a null chain compares equal to null.
     */
    override fun allowsDescription() = currentItem?.article?.layout == null
}
