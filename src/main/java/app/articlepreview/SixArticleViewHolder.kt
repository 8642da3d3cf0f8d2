/*
 * Binds a section item with six articles into slots article1 to article6, each through
 * bindArticleDefault with its item's config. The slots are independent: slot n shows items[n-1],
 * so article6 shows items[5]. The holder also works with layouts that omit slots, since each
 * lookup may return null and that slot is then skipped.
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

class SixArticleViewHolder(itemView: View) : BaseFeedViewHolder<FeedItem>(itemView) {

    override fun bind() {
    }

    override fun bindItem(
        service: Service?,
        feedItem: FeedItem?,
        listener: ListView2,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        // A null or non-section item throws here; after the cast, feedItem is used as a
        // SectionItem.
        feedItem as SectionItem

        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        val article4 = itemView.findViewById<ViewGroup>(R.id.article4)
        val article5 = itemView.findViewById<ViewGroup>(R.id.article5)
        val article6 = itemView.findViewById<ViewGroup>(R.id.article6)

        // items is read once and indexed by every slot below.
        val items = feedItem.items

        // Only slots present in the layout read their item, but a present slot at position n needs
        // at least n items. For example, a section of five items bound to a layout with an
        // article6 slot throws IndexOutOfBoundsException at items[5].
        if (article1 != null) {
            ArticleViewHelper.bindArticleDefault(listener,
                    article1,
                    items[0].article,
                    items[0].config)
        }

        if (article2 != null) {
            ArticleViewHelper.bindArticleDefault(listener,
                    article2,
                    items[1].article,
                    items[1].config)
        }

        if (article3 != null) {
            ArticleViewHelper.bindArticleDefault(listener,
                    article3,
                    items[2].article,
                    items[2].config)
        }

        if (article4 != null) {
            ArticleViewHelper.bindArticleDefault(listener,
                    article4,
                    items[3].article,
                    items[3].config)
        }

        if (article5 != null) {
            ArticleViewHelper.bindArticleDefault(listener,
                    article5,
                    items[4].article,
                    items[4].config)
        }

        if (article6 != null) {
            ArticleViewHelper.bindArticleDefault(listener,
                    article6,
                    items[5].article,
                    items[5].config)
        }
    }

    companion object {
        const val TYPE = 0
    }
}
