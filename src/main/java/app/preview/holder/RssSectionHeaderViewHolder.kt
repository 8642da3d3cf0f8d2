/*
 * Section header row for RSS feeds: bindItem casts any feed item to TypedFeedItem and routes it to
 * bindSection, which applies the section type and, for RssSectionItem only, picks the icon. Other
 * typed items keep whatever icon the view already had.
 */
package app.preview.holder

import android.view.View
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import app.articles.preview.SectionHeaderViewHolder2
import app.feed.items.FeedItem
import app.feed.items.TypedFeedItem
import app.feed.placeholders.RssSectionItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.article.popup.OpenSource

class RssSectionHeaderViewHolder(val headerView: View) : SectionHeaderViewHolder2(headerView) {
    override
    fun bindItem(service: Service?,
             item: FeedItem,
             listener: ListView2,
             pdfController: PdfDocumentController?,
             articlePreviewLayoutManager: PageChooser,
             mode: OpenSource) {
        // Any item that is not a TypedFeedItem throws ClassCastException here.
        bindSection(service, item as TypedFeedItem, listener, articlePreviewLayoutManager, mode)
    }

    override
    fun bindSection(service: Service?,
                    item: TypedFeedItem,
                    listener: ListView2,
                    articlePreviewLayoutManager: PageChooser,
                    mode: OpenSource) {
        applySectionType(item.itemType, listener)

        val iconRes: Int
        if(item is RssSectionItem) {
            // A null hideIcon counts as false, so the menu icon is shown; true passes 0 to
            // setIcon.
            val show:Boolean = item.hideIcon?:false

            iconRes = if (show){
                 0
            } else {
                R.drawable.ic_menu_24dp
            }
            setIcon(iconRes)
        }
    }
}
