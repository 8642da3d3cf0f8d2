/*
 * Binds a section header row: bind narrows its generic arguments and forwards them to bindSection,
 * which applies the section type and then, for dated items only, fills the title and label.
 */
package app.articles.preview

import android.view.View
import app.feed.items.DatedItem
import app.feed.items.FeedItem
import app.feed.items.TypedFeedItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.article.popup.OpenSource
import app.callbacks.ItemClickListener
import com.evsanor.dravino.android.core.Service

class ArticleSourceViewHolder(val containerView: View) : SectionHeaderViewHolder2(containerView) {
    override fun bind(
        service: Service?,
        item: FeedItem?,
        listener: ListView2?,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser?,
        type: OpenSource?
    ) {
        // The item must be a TypedFeedItem and the listener, layout manager and mode must be
        // non-null, otherwise the cast or a !! throws.
        bindSection(
            service,
            item as TypedFeedItem,
            listener!!,
            articlePreviewLayoutManager!!,
            type!!
        )
    }

    override fun bindSection(
        service: Service?,
        section: TypedFeedItem,
        listener: ListView2,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        // The section type is applied to every section, dated or not, before the dated-only fields
        // are set.
        applySectionType(section!!.itemType, listener)

        if (section is DatedItem) {
            titleView!!.text = (section as DatedItem).label
            // The label hides when the item is marked hidden, and its click listener carries the
            // section and this holder.
            labelView!!.visibility = if (!(section as DatedItem).hidden) 0 else 8
            labelView!!.setOnClickListener(ItemClickListener(listener, section, this, 1))
        }
    }

    companion object {
        @JvmField
        val viewType: Int = 0
    }
}
