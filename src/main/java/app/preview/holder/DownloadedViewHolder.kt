/*
 * Feed row that lists downloaded items: binding passes the item's downloads to the row view, which
 * must be a DownloadedView because itemView is cast to it. The other bind arguments are ignored,
 * and unbinding does nothing.
 */
package app.preview.holder

import android.view.View
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.oem.publications.view.DownloadedView
import app.articles.preview.BaseFeedViewHolder
import app.feed.placeholders.DownloadedFeedItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.article.popup.OpenSource

class DownloadedViewHolder(view: View) : BaseFeedViewHolder<DownloadedFeedItem>(view) {
    override fun bindItem(service: Service?,
                          item: DownloadedFeedItem,
                          listener: ListView2,
                          pdfController: PdfDocumentController?,
                          articlePreviewLayoutManager: PageChooser,
                          mode: OpenSource) {
        (itemView as DownloadedView).loadItems(item.downloads)
    }

    override fun unbind() {
    }

}
