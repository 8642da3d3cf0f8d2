/*
 * Binds the feed's top header by routing the generic bind through bindSection, which applies the
 * item's section type. For an EmptyItem, it also turns the header into a blank large-title layout.
 * The title's parent wraps its content, the title and description text are cleared but sized from
 * dimension resources, the description is shown and the label is hidden. For any other item, only
 * the section type is applied here.
 */
package app.articles.preview

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feed.items.EmptyItem
import app.feed.items.FeedItem
import app.feed.items.TypedFeedItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.article.popup.OpenSource
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service

class FeedHeaderViewHolder(private val rootView: View) : SectionHeaderViewHolder2(rootView) {
    override fun bind(
        service: Service?,
        item: FeedItem,
        listener: ListView2,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        // The cast throws unless the item is a TypedFeedItem.
        bindSection(service, item as TypedFeedItem, listener, articlePreviewLayoutManager, mode)
    }

    override fun bindSection(
        service: Service?,
        section: TypedFeedItem,
        listener: ListView2,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        applySectionType(section.itemType, listener)

        if (section is EmptyItem) {
            (titleContainer.parent as View).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The description view may be missing from the layout, hence the nullable lookup and
            // the safe calls below.
            val subtitle = rootView.findViewById(R.id.description) as TextView?
            val resources = rootView.context.resources
            // Pixel units are used because getDimension already returns pixels.
            titleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.section_header_font_large)
            )
            titleView.text = null

            subtitle?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                rootView.context.resources.getDimension(R.dimen.section_header_font_subtitle)
            )
            subtitle?.text = null
            subtitle?.visibility = View.VISIBLE

            labelView.visibility = View.GONE
        }
    }

    companion object {
        const val TYPE_SECTION = 0
    }
}
