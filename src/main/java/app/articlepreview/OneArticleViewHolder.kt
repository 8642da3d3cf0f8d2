/*
 * Binds the first article of a section item into slot article1 through bindArticleGroup, passing
 * the value 10 and that item's config. Only items[0] is read.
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

class OneArticleViewHolder(itemView: View) : BaseFeedViewHolder<FeedItem>(itemView) {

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

        // Without an article1 slot nothing is bound; with one, items must not be empty, or
        // items[0] throws.
        if (article1 != null) {
            ArticleViewHelper.bindArticleGroup(
                listener,
                article1,
                feedItem.items[0].article,
                10,
                feedItem.items[0].config
            )
        }
    }

    companion object {
        const val TYPE = 0
    }
}
