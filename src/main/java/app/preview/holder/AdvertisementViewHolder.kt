/*
 * Feed row that shows an advertisement: each bind asks the injected view factory to build a view
 * from the item's snapshot and makes it the wrapper's only child. Unbinding does nothing, so the
 * ad view stays attached until the next bind replaces it.
 */
package app.preview.holder

import android.view.View
import android.view.ViewGroup
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.view.AdWrapper
import app.articles.preview.BaseFeedViewHolder
import app.feed.items.SnapshotItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.article.popup.OpenSource
import app.ads.placeholder.ViewFactory

class AdvertisementViewHolder(adView: AdWrapper,
                              val advertisementViewBuilder: ViewFactory):BaseFeedViewHolder<SnapshotItem>(adView) {

    /**
     * Same object as the constructor's wrapper, kept as a View; bindItem casts it back to
     * ViewGroup to swap children.
     */
    val adView: View = adView

    override fun unbind() {

    }

    override fun bindItem(service: Service?,
                          item: SnapshotItem,
                          listener: ListView2,
                          pdfController: PdfDocumentController?,
                          articlePreviewLayoutManager: PageChooser,
                          mode: OpenSource):Unit {
        // Each bind replaces any earlier child, so a rebound holder shows only its current ad.
        val advertView = adView as ViewGroup
        advertView.removeAllViews()
        advertView.addView(advertisementViewBuilder.createView(adView.context,
                item.snapshot))
    }

}
