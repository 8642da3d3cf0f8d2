/*
 * Binds a three-slot feed row. Entries 0 to 2 of a section item go, in order, to the views
 * article1 to article3, and each is drawn by ArticleViewHelper.bindArticleDefault. An entry is
 * read only inside its slot's let block, so a view missing from the layout skips that entry
 * entirely.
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

class ArticleTripleHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    /**
     * Does nothing; binding needs the item and listener, so it happens only in the overload below.
     */
    override fun bind() {
    }

    override fun bind(
        service: Service?,
        item: FeedItem,
        listener: ListView2,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        // Any item that is not a SectionItem throws here. Items must hold at least three entries,
        // because indices 0 to 2 are read without a size check.
        item as SectionItem
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticleDefault(
                listener, it, item.items[0].article, item.items[0].config
            )
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticleDefault(
                listener, it, item.items[1].article, item.items[1].config
            )
        }

        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticleDefault(
                listener, it, item.items[2].article, item.items[2].config
            )
        }
    }

    companion object {
        const val viewType = 0
    }
}
