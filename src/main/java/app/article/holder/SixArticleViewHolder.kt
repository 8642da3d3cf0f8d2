/*
 * Binds a six-article SectionItem: article1 and article2 go through
 * ArticleViewHelper.bindArticleGroup with the value 9, and article3 to article6 through
 * bindArticleDefault, each slot with its own item's article and config.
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

class SixArticleViewHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    override fun bind() {

    }

    companion object {
        const val viewType = 0
    }

    override fun bindItem(service: Service, item: FeedItem, listener: ListView2, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        // A FeedItem that is not a SectionItem throws ClassCastException here.
        val item = item as SectionItem
        val articles = item.items
        // Slots map to items by position, from article1 to items[0] through article6 to items[5].
        // A slot missing from the layout skips its index, but a found slot beyond the list's end
        // throws IndexOutOfBoundsException.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticleGroup(listener, it, articles[0].article, 9, articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticleGroup(listener, it, articles[1].article,  9, articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            // Slots are bound in order, so when such a failure happens, the earlier slots already
            // show their articles.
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
    }

}
