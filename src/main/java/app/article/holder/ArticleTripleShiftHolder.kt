/*
 * Binds a three-slot feed row from the first three entries of a section item. The article1 slot
 * uses ArticleViewHelper.bindArticleGroup with 9 as its count argument, and article2 and article3
 * use bindArticleDefault. Each entry is read only when its slot's view is found, so a slot missing
 * from the layout is skipped.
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

class ArticleTripleShiftHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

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
        // Any item that is not a SectionItem throws here. A found slot reads its entry by fixed
        // index, so three entries are needed when all three views exist.
        item as SectionItem
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticleGroup(
                listener, it, item.items[0].article, 9, item.items[0].config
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
