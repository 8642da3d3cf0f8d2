/*
 * View holder that binds a promo item into a PublicationsHomeView, showing its issues or, if there
 * are none, its newspapers. It remembers the hash of the last bound promo, so saved view state is
 * passed only when the same promo is bound again.
 */
package home.publications

import android.os.Parcelable
import android.view.View
import app.article.popup.OpenSource
import app.articles.preview.BaseFeedViewHolder
import app.feed.items.FeedItem
import app.feed.items.PromoItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.home.view.PublicationsHomeView
import com.evsanor.dravino.android.publications.model.toHubItemViewPublications

class PublicationViewHolder(view: View) : BaseFeedViewHolder<FeedItem>(view) {
    /**
     * Hash of the promo bound last; it is compared with the next promo to decide whether
     * savedState still applies.
     */
    var lastHash = 0
    var savedState: Parcelable? = null

    /**
     * Empty; the binding happens in bindItem.
     */
    override fun bind() {

    }

    /**
     * Data must be a PromoItem and itemView a PublicationsHomeView, otherwise the casts throw; the
     * other parameters are unused.
     */
    override fun bindItem(
        service: Service,
        data: FeedItem,
        listener: ListView2,
        pdfController: PdfDocumentController?,
        delegate: PageChooser,
        source: OpenSource
    ) {
        (data as PromoItem).promo.let { promo ->
            (itemView as PublicationsHomeView).run {
                singleTitle = promo.isSingleTitle
                idObject = promo.filter

                // The saved state is only reused when the same promo is bound again
                val state = if (lastHash == promo.hashCode()) savedState else null
                if (lastHash != promo.hashCode()) {
                    savedState = null
                }
                // Issues are shown when present, else newspapers; a null thumbnailUrl becomes an
                // empty string.
                showNewspapers(
                    (promo.issues.ifEmpty {
                        promo.newspapers
                    }).toHubItemViewPublications(),
                    promo.thumbnailUrl ?: "",
                    state,
                    NewspaperFilter.FilterMode.All
                )
                lastHash = promo.hashCode()
            }
        }
    }
}
