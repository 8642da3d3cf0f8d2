/*
 * Binds a four-article SectionItem in two styles: article1 and article2 through
 * ArticleViewHelper.bindArticleDefault, and article3 and article4 through bindArticleGroup with
 * the value 10.
 */
package app.article.holder

import android.view.View
import android.view.ViewGroup
import app.article.popup.OpenSource
import app.articles.preview.ArticleViewHelper
import app.articles.preview.BaseFeedViewHolder
import app.feed.items.FeedItem
import app.feed.items.SectionItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service

class FourMixedArticleViewHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    override fun bind() {

    }

    companion object {
        const val viewType = 0
    }

    override fun bindItem(service: Service, item: FeedItem, listener: ListView2, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        // Throws ClassCastException for a FeedItem that is not a SectionItem.
        val item = item as SectionItem
        val articles = item.items
        // Slot n reads items[n-1] only if its view is found; a present slot without its item
        // throws IndexOutOfBoundsException.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, articles[0].article, articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            // Each slot passes its own item's config.
            ArticleViewHelper.bindArticleDefault(listener, it, articles[1].article, articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            // The two group slots each pass their own literal 10, so changing it for one slot
            // leaves the other as it is.
            ArticleViewHelper.bindArticleGroup(listener, it, articles[2].article, 10, articles[2].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            ArticleViewHelper.bindArticleGroup( listener, it, articles[3].article, 10, articles[3].config)
        }
    }

}
