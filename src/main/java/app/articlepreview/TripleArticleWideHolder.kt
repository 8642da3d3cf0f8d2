/*
 * Renders a section row from the first two items of a SectionItem. Item 0 is bound to article1
 * through ArticleViewHelper.bindArticleDefault, and item 1 to article2 through bindArticleGroup
 * with the argument 5.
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

class TripleArticleWideHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The no-argument bind does nothing; all binding happens in the overload below.
     */
    override fun bind() = Unit

    override fun bind(
        service: Service?,
        item: FeedItem?,
        listener: ListView2,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {

        // Throws unless item is a SectionItem with at least two items. An article3 view, if
        // present, is not touched.
        val nodeItem = item as SectionItem

        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, nodeItem.items[0].article, nodeItem.items[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticleGroup(
                listener,
                it,
                nodeItem.items[1].article,
                5,
                nodeItem.items[1].config
            )
        }
    }
}
