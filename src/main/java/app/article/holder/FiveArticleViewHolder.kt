/*
 * Binds a five-article SectionItem: the first three slots go through
 * ArticleViewHelper.bindArticleGroup with the value 10, the last two through bindArticleDefault,
 * each with its item's own config.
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

class FiveArticleViewHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    override fun bind() {

    }

    companion object {
        const val viewType = 0
    }

    override fun bindItem(service: Service, item: FeedItem, listener: ListView2, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        // Throws ClassCastException for a FeedItem that is not a SectionItem.
        val item = item as SectionItem
        val articles = item.items
        // Slot n takes items[n-1]. A missing slot id skips that index, but a present slot past the
        // list's end throws IndexOutOfBoundsException, so a bound section needs an item for every
        // slot the layout has.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticleGroup(listener, it, articles[0].article,  10, articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticleGroup(listener, it, articles[1].article, 10, articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticleGroup(listener, it, articles[2].article, 10, articles[2].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, articles[3].article, articles[3].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article5)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, articles[4].article, articles[4].config)
        }
    }

}
