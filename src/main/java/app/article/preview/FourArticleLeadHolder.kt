/*
 * Fills a four-slot feed row whose first slot is bound differently from the rest. items[0] goes
 * through ArticleViewHelper.bindArticleGroup with an extra argument of 12, while items[1] to
 * items[3] use bindArticleDefault. Slots are looked up by the article1 to article4 ids in
 * itemView, and each call passes the entry's own config.
 */
package app.article.preview

import android.view.View
import android.view.ViewGroup
import app.articles.preview.ArticleViewHelper
import app.articles.preview.BaseFeedViewHolder
import app.article.popup.OpenSource
import app.feed.items.FeedItem
import app.feed.items.SectionItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import ch.laregione.app.R.id as Ids
import com.evsanor.dravino.android.core.Service

class FourArticleLeadHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * Empty; all binding happens in bindItem.
     */
    override fun bind() {
    }

    override fun bindItem(service: Service?, item: FeedItem, listener: ListView2, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        // Requires a SectionItem with at least four entries: other types fail the cast, and
        // shorter lists fail the indexing.
        val i = item as SectionItem
        itemView.findViewById<ViewGroup>(Ids.article1)?.also {
            ArticleViewHelper.bindArticleGroup(listener, it, i.items[0].article, 12, config = i.items[0].config)
        }
        itemView.findViewById<ViewGroup>(Ids.article2)?.also {
            ArticleViewHelper.bindArticleDefault(listener, it, i.items[1].article, config = i.items[1].config)
        }
        itemView.findViewById<ViewGroup>(Ids.article3)?.also {
            ArticleViewHelper.bindArticleDefault(listener, it, i.items[2].article, config = i.items[2].config)
        }
        itemView.findViewById<ViewGroup>(Ids.article4)?.also {
            ArticleViewHelper.bindArticleDefault(listener, it, i.items[3].article, config = i.items[3].config)
        }
    }
}
