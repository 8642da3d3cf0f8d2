/*
 * Binds a section item with four articles into slots article1 to article4, all through
 * bindArticleDefault with each item's own config. Slot n shows items[n-1], so article4 shows
 * items[3].
 */
package app.articlepreview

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

class FourArticleViewHolder(itemView: View) : BaseFeedViewHolder<FeedItem>(itemView) {

    override fun bind() {
    }

    override fun bindItem(
        service: Service?,
        feedItem: FeedItem?,
        listener: ListView2,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        // A null or non-section item throws here; after the cast, feedItem is used as a
        // SectionItem.
        feedItem as SectionItem

        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        val article4 = itemView.findViewById<ViewGroup>(R.id.article4)

        // Entries past the fourth are never read.
        val items = feedItem.items

        // The null checks let this holder serve layouts that lack some slots. Each slot that is
        // present still indexes items, so a present article4 requires at least four items, or
        // IndexOutOfBoundsException is thrown.
        if (article1 != null) {
            ArticleViewHelper.bindArticleDefault(listener,
                    article1,
                    items[0].article,
                    items[0].config)
        }

        if (article2 != null) {
            ArticleViewHelper.bindArticleDefault(listener,
                    article2,
                    items[1].article,
                    items[1].config)
        }

        if (article3 != null) {
            ArticleViewHelper.bindArticleDefault(listener,
                    article3,
                    items[2].article,
                    items[2].config)
        }

        if (article4 != null) {
            ArticleViewHelper.bindArticleDefault(listener,
                    article4,
                    items[3].article,
                    items[3].config)
        }
    }

    companion object {
        const val TYPE = 0
    }
}
