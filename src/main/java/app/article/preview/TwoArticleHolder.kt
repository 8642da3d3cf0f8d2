/*
 * Shows two articles in one feed row by handing items[0] and items[1] of the SectionItem, with
 * their configs, to ArticleViewHelper.bindArticleDefault for the article1 and article2 containers.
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

class TwoArticleHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun bind() {
    }

    override fun bindItem(service: Service?, item: FeedItem, listener: ListView2, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        // Relies on the caller supplying a SectionItem with at least two entries for the fixed
        // indexes.
        val i = item as SectionItem
        // The safe call skips any slot whose container is not found.
        itemView.findViewById<ViewGroup>(Ids.article1)?.also { ArticleViewHelper.bindArticleDefault(listener, it, i.items[0].article, config = i.items[0].config) }
        itemView.findViewById<ViewGroup>(Ids.article2)?.also { ArticleViewHelper.bindArticleDefault(listener, it, i.items[1].article, config = i.items[1].config) }
    }
}
