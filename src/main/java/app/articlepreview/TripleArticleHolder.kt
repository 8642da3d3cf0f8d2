/*
 * Renders a section row as three article previews. Items 0 and 1 of a SectionItem go to article1
 * and article2 through ArticleViewHelper.bindArticleDefault, and item 2 goes to article3 through
 * bindArticleGroup with the argument 13.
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

class TripleArticleHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun bind() = Unit

    override fun bind(
        service: Service?,
        item: FeedItem?,
        listener: ListView2,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {

        // Throws unless item is a SectionItem. Indices 0 to 2 are read without a size check, so
        // each slot that is found needs its item.
        val nodeItem = item as SectionItem

        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, nodeItem.items[0].article, nodeItem.items[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticleDefault(listener, it, nodeItem.items[1].article, nodeItem.items[1].config)
        }

        // Slots are bound in id order, so an out-of-range item here leaves the first two slots
        // already bound.
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticleGroup(
                listener,
                it,
                nodeItem.items[2].article,
                13,
                nodeItem.items[2].config
            )
        }
    }

}
