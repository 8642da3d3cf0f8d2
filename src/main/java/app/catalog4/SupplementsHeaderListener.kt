/*
 * Handles the see-all click of a supplements section by opening the publications catalog. The
 * filter is titled with the header text and parented by the issue or the section's first entry. It
 * is limited to the issue's service, fills countries, hides the filter panel and sorts by rate.
 * Other section types ignore the click.
 */
package app.catalog4

import app.catalog.item.CatalogState
import app.DraviNoApp
import app.navigation.Router
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.view.PublicationsHeaderView
import com.evsanor.dravino.android.ui.OrderFragment

class SupplementsHeaderListener(
    val issueSection: CatalogState.Section2,
    val fragment: OrderFragment,
    val header: PublicationsHeaderView,
    val issue: Publication
) : PublicationsHeaderView.HeaderListener {

    override fun onSeeAllClicked() {
        if (issueSection.type == CatalogState.Section2.SectionType.SUPPLEMENTS) {
            val filter: NewspaperFilter = CatalogFilters.createAllFilter()
            filter.title = java.lang.String.valueOf(header.title)
            val publication = issue
            // When the issue has no supplements, the section's first entry becomes the parent. An
            // empty entries list throws IndexOutOfBoundsException.
            if (publication.hasSupplements()) {
                filter.parentItem = publication
            } else {
                filter.parentItem = issueSection.entries[0] as Publication
            }
            // A missing or unknown service name leaves the services as createAllFilter set them.
            if (publication.serviceName != null) {
                val service: Service? =
                    DraviNoApp.getExistingInstance().serviceManager.getService(publication.serviceName)
                if (service != null) {
                    filter.setServices(service)
                }
            }
            filter.fillCountries = true
            filter.allowDisplayFilterPanel = false
            filter.sortOrder = NewspaperFilter.SortOrder.Rate
            // The router is asserted non-null, so a missing router throws NullPointerException on
            // click.
            val router = DraviNoApp.getExistingInstance().router
            Router.openPublicationsCatalog(
                router!!,
                fragment.dialogRouter,
                filter,
                true,
                false
            )
        }
    }

}
