/*
 * Binds a four-article SectionItem into the grid slots article1 to article4, each through
 * ArticleViewHelper.bindArticleDefault with its own item's article and config.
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

class FourArticleGridHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    override fun bind() {

    }

    companion object {
        const val viewType = 0
    }

    override fun bindItem(service: Service, item: FeedItem, listener: ListView2, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        // A FeedItem of any other type throws ClassCastException here.
        val item = item as SectionItem
        val articles = item.items
        // Index n-1 is read only inside slot n's let, so a slot missing from the layout never
        // touches the list. A present slot with no matching item throws IndexOutOfBoundsException,
        // so fewer than four items fail at the first such slot.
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
    }

}
