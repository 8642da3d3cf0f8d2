/*
 * Holds an interests carousel for a header feed item. Binding stores the list listener and empties
 * the list of the carousel's adapter, and the reset hook drops that listener again. The diff
 * callback treats interests with the same tag name as the same entry and compares tag ids to
 * decide whether the contents changed.
 */
package app.articles.preview

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.feed.items.FeedItem
import app.feed.items.HeaderItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.publication.Interest
import app.reading.layout.PageChooser
import app.article.popup.OpenSource
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service

class InterestsCarouselViewHolder(itemView: View) : BaseFeedViewHolder<FeedItem>(itemView) {
    val carouselView = itemView.findViewById(R.id.interests_carousel) as RecyclerView
    var listener: ListView2? = null

    /**
     * Does not call the base reset, so placeholderHeight keeps its previous value.
     */
    override fun bind() {
        listener = null
    }

    override fun bind(
        service: Service?,
        item: FeedItem,
        listener: ListView2,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        // The cast throws unless the item is a HeaderItem.
        val tagItem = (item as HeaderItem)
        this.listener = listener
        // The carousel's adapter must already be a ListAdapter of Interest, such as
        // InterestsAdapter; a missing adapter makes this cast throw.
        val adapter = carouselView.adapter as ListAdapter<Interest, RecyclerView.ViewHolder>
        // Submitting null empties the list, so after bind the carousel shows no interests.
        adapter.submitList(null)
    }

    class InterestDiffCallback : DiffUtil.ItemCallback<Interest>() {
        override fun areItemsTheSame(oldItem: Interest, newItem: Interest): Boolean {
            return oldItem.tagName == newItem.tagName
        }

        override fun areContentsTheSame(oldItem: Interest, newItem: Interest): Boolean {
            return oldItem.tagId == newItem.tagId
        }
    }

    companion object {
        val DIFF_CALLBACK = InterestDiffCallback()
    }
}
