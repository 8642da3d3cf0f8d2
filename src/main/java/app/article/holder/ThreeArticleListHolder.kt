/*
 * Binds a three-article SectionItem with the group call first: article1 goes through
 * ArticleViewHelper.bindArticleGroup with the value 11, and article2 and article3 through
 * bindArticleDefault.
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

class ThreeArticleListHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    override fun bind() {

    }

    companion object {
        const val viewType = 0
    }

    override fun bindItem(service: Service, item: FeedItem, listener: ListView2, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        // A FeedItem of another type throws ClassCastException.
        val item = item as SectionItem
        val articles = item.items
        // Each slot takes the item at its position, read only once its view is found. A layout
        // without article3 therefore binds two items, while a present slot past the list's end
        // throws IndexOutOfBoundsException.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticleGroup(listener, it, articles[0].article, 11, articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticleDefault( listener, it, articles[1].article,  articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticleDefault( listener, it, articles[2].article, articles[2].config)
        }
    }

}
