/*
 * Forwards banner callbacks to the publications adapter's listener, and events are dropped when no
 * listener is set.
 */
package app.publications4

import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.view.BannersView

// Forwards banner events to the publications adapter's listener
class BannerClickListener(private val owner: PublicationsAdapter): BannersView.Listener {

    override fun onBannerClicked(id: String, bannerPath: String?) {
        owner.listener?.onServiceClicked(id, bannerPath)
    }

    override fun onBannerDismissed() {
        // A dismissal is reported as a see-all request that carries a default books filter wrapped
        // as a newspaper filter.
        val filter = HubItem.NewspaperFilter(CatalogFilters.createBooksFilterDefault(null, 3))
        owner.listener?.onSeeAllClicked(filter)
    }
}
