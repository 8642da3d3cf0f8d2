/*
 * Binds a feed row of up to four article slots from a section item's entries, taken in order. Each
 * slot is looked up by id. If an entry exists at the slot's index, the slot is filled through
 * ArticleViewHelper.bindArticleGroup with 5 as the count argument; otherwise the slot is hidden. A
 * slot whose view is not in the layout is skipped.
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

class ArticleListHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    /**
     * Does nothing; the overload below, which receives the item, does all the binding.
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
        // Any item that is not a SectionItem throws here.
        item as SectionItem
        val ids = listOf(R.id.article1, R.id.article2, R.id.article3, R.id.article4)
        ids.forEachIndexed() { idx, it ->
            itemView.findViewById<ViewGroup>(it)?.let { view ->
                val itemAvailable = item.items.size > idx
                if (itemAvailable)
                    ArticleViewHelper.bindArticleGroup(
                        listener, view, item.items[idx].article, 5,
                        item.items[idx].config
                    )
                // INVISIBLE keeps the empty slot's space. With two entries, slots one and two show
                // and slots three and four hide. Setting VISIBLE again restores a slot hidden on
                // an earlier bind of this holder.
                view.visibility = if (itemAvailable) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    companion object {
        const val viewType = 0
    }
}
