/*
 * Rx action that refreshes the hub. When a current service exists, it first stores that service's
 * thumbnail URL, then loads the categories.
 */
package app.publications.hub

import io.reactivex.functions.Action as Task
import app.api.MediaUrls

class CatalogRefreshTask(private val viewModel: PublicationsHubViewModel, private val isBooksAvailable: Boolean) : Task {

    override fun run() {
        val hubViewModel = viewModel
        // Without a current service the lookup is skipped and the previous thumbnailUrl stays in
        // place.
        if (PublicationsHubViewModel.currentService() != null) {
            hubViewModel.thumbnailUrl = MediaUrls.forService(PublicationsHubViewModel.currentService()).get()
        }
        hubViewModel.loadCategories(isBooksAvailable)
    }
}
