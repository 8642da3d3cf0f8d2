/*
 * Fills up to two slots of a feed row from a SectionItem and accepts fewer entries than slots.
 * Each slot index is checked against items.size, present entries go to
 * ArticleViewHelper.bindArticleGroup with an extra argument of 5, and then the visibility of every
 * slot that was found is set.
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

class TwoArticleVisibilityHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun bind() {
    }

    override fun bindItem(service: Service?, item: FeedItem, listener: ListView2, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
        val i = item as SectionItem
        // Slot order comes from this list, so ids[idx] is paired with items[idx].
        val ids = listOf(Ids.article1, Ids.article2)
        for (idx in ids.indices) {
            itemView.findViewById<ViewGroup>(ids[idx])?.also {
                // Slots without a matching article stay in the layout but are hidden
                val avail = i.items.size > idx
                if (avail) {
                    ArticleViewHelper.bindArticleGroup(listener, it, i.items[idx].article, 5, config = i.items[idx].config)
                }
                // With one entry, idx 0 is bound and VISIBLE while idx 1 becomes INVISIBLE; with
                // no entries, both slots are INVISIBLE. Because visibility is set on every call, a
                // slot hidden by an earlier bindItem on this holder is shown again once its entry
                // exists.
                it.visibility = if (avail) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
