/*
 * Fetches the DalraVan configuration flow from the hub view model's use cases and turns each
 * configuration into a DalraVanConfigurationItem. For every emitted result, it stores the result
 * on the view model and rebuilds the hub items on the main dispatcher.
 */
package app.publications.hub

import app.branding.DalraVanConfigurationItem
import app.flowutils.mapResult as mapFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class AddDalraVanSectionCoroutine(
    private val hubViewModel: PublicationsHubViewModel
) {
    suspend fun addDalraVanSection() {
        val dalraVanFlow = hubViewModel.getDalraVanUseCases.fetchConfiguration()
        // Maps the successful configuration of each result to its UI item
        val configFlow = dalraVanFlow.mapFlow { entity ->
            DalraVanConfigurationItem(
                colors = entity.colors ?: emptyList(),
                colorAngle = entity.colorAngle,
                textColor = entity.textColor,
                logoSvg = entity.logoSvg,
                bannerText = entity.bannerText
            )
        }
        // collectLatest cancels the work for an older result if a newer one arrives before that
        // work finishes.
        configFlow.collectLatest { result ->
            withContext(Dispatchers.Main) {
                hubViewModel.dalraVan = result
                hubViewModel.buildHubItems()
            }
        }
    }
    
}
