/*
 * Holder for the no-bookmarks placeholder row; bind and unbind are both no-ops, so the row shows
 * only its inflated layout. FeedAdapter creates it for view type 1003 and sizes it from the
 * parent's measured height.
 */
package app.preview.holder

import android.view.View
import com.evsanor.dravino.android.core.Service
import app.articles.preview.BaseFeedViewHolder
import app.feed.placeholders.NoBookmarksFeedItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.article.popup.OpenSource

/**
 * No bookmarks placeholder
 */
class  NoBookmarksViewHolder(view: View) : BaseFeedViewHolder<NoBookmarksFeedItem>(view) {

    override fun unbind() {
    }

    override fun bindItem(service: Service?,
                          item: NoBookmarksFeedItem,
                          listener: ListView2,
                          pdfController: PdfDocumentController?,
                          articlePreviewLayoutManager: PageChooser,
                          mode: OpenSource) {
    }

}
