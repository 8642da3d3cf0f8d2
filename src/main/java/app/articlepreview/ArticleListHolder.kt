/*
 * Renders a section row as up to three article previews. bind casts the feed item to SectionItem
 * and walks the slots article1, article2 and article3 in that order. It fills each slot with the
 * article and config at the same position in the section's items. The other bind parameters are
 * not read.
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

class ArticleListHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {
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

        val nodeItem = item as SectionItem

        listOf(R.id.article1, R.id.article2, R.id.article3).forEachIndexed { index, viewId ->
            itemView.findViewById<ViewGroup>(viewId)?.let {
                // A slot is filled only when the list reaches its index. For example, with two
                // items article3 (index 2) fails the check and is left unbound.
                val isEnabled = nodeItem.items.size > index
                if (isEnabled) {
                    ArticleViewHelper.bindArticleDefault(listener, it, nodeItem.items[index].article, nodeItem.items[index].config)
                }
                // slots without an article keep their space but are not shown
                it.visibility = if (isEnabled) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
