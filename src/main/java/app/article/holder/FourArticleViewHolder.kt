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

/**
 * Binds four slots with the default binding from one SectionItem.
 */
class FourArticleViewHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    override fun bind() {

    }

    companion object {
        const val viewType = 0
    }

    override fun bindItem(service: Service, item: FeedItem, listener: ListView2, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        // A non-SectionItem throws ClassCastException. The rules fill a row with what is left
        // (the remainder rule's row takes one to four articles), so a slot without its article
        // stays empty and keeps its space, as the 402 holder on the same layout does.
        val articles = (item as SectionItem).items
        // Slots absent from the inflated layout are skipped without reading their article.
        listOf(R.id.article1, R.id.article2, R.id.article3, R.id.article4).forEachIndexed { index, id ->
            itemView.findViewById<ViewGroup>(id)?.let {
                if (index < articles.size) {
                    ArticleViewHelper.bindArticleDefault(listener, it, articles[index].article, articles[index].config)
                }
                it.visibility = if (index < articles.size) View.VISIBLE else View.INVISIBLE
            }
        }
    }

}
