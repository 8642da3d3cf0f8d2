/*
 * Feeds the Braze image-card flow into the hub view model. Each emitted list replaces
 * brazeBannersList, and a non-empty list triggers a rebuild of the hub items.
 */
package app.publications.hub

import kotlinx.coroutines.flow.FlowCollector
import com.evsanor.dravino.android.publications.model.HubItem

class InitBrazeCardsJob(private val viewModel: PublicationsHubViewModel) {

    suspend fun initBrazeCards() {
        val cards = this.viewModel.brazeRepository.imageCardsFlow
        val collector = BrazeCardsCollector<Any?>(this.viewModel)
        // collect suspends while the flow keeps emitting, so initBrazeCards returns only once the
        // flow completes.
        cards.collect(collector)
    }

    class BrazeCardsCollector<T>(private val viewModel: PublicationsHubViewModel) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val list = value as List<HubItem.BrazeBanner>
            val hubViewModel = viewModel
            hubViewModel.brazeBannersList = list
            // An empty list still clears the stored banners but skips the rebuild.
            if (!list.isEmpty()) {
                viewModel.buildHubItems()
            }

        }
    }
}
