/*
 * Binds a SectionItem holding eight articles into the eight article slots of the holder's row
 * view, each slot through ArticleViewHelper.bindArticleDefault with the listener and that item's
 * own article and config.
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

class EightArticleViewHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    override fun bind() {

    }

    companion object {
        const val viewType = 0
    }

    override fun bindItem(service: Service, item: FeedItem, listener: ListView2, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        // The cast result shadows the parameter; any FeedItem that is not a SectionItem throws
        // ClassCastException here, before any slot is bound.
        val item = item as SectionItem
        val articles = item.items
        // Slots go by position, from article1 taking items[0] to article8 taking items[7]. A slot
        // whose id is absent from the inflated layout is skipped along with its index, since
        // articles[n] is read only inside let.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, articles[0].article, articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, articles[1].article, articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, articles[2].article, articles[2].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, articles[3].article, articles[3].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article5)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, articles[4].article, articles[4].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article6)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, articles[5].article, articles[5].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article7)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, articles[6].article, articles[6].config)
        }
        // With fewer than eight items and this slot present, articles[7] throws
        // IndexOutOfBoundsException after slots one to seven were bound.
        itemView.findViewById<ViewGroup>(R.id.article8)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, articles[7].article, articles[7].config)
        }
    }

}
