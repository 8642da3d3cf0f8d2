/*
 * Holder for the empty-feed placeholder row; bind and unbind are both no-ops, so the row shows
 * only its inflated layout. FeedAdapter creates it for view type 1004, with a height computed from
 * the parent.
 */
package app.preview.holder

import android.view.View
import com.evsanor.dravino.android.core.Service
import app.articles.preview.BaseFeedViewHolder
import app.feed.placeholders.EmptyFeedItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.article.popup.OpenSource

/**
 * Empty feed placeholder
 */
class  EmptyFeedViewHolder(view: View) : BaseFeedViewHolder<EmptyFeedItem>(view) {

    override fun unbind() {
    }

    override fun bindItem(service: Service?,
                          item: EmptyFeedItem,
                          listener: ListView2,
                          pdfController: PdfDocumentController?,
                          articlePreviewLayoutManager: PageChooser,
                          mode: OpenSource) {
    }

}
