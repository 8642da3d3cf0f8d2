/*
 * Collects the DalraVan configuration flow from the search view model's use cases. Each successful
 * configuration is posted to filtersLiveData as a DalraVanConfigurationItem, with null colors
 * turned into an empty list.
 */
package app.publications.hub

import app.branding.DalraVanConfigurationItem
import kotlinx.coroutines.flow.collectLatest

class LoadDalraVanCoroutine(
    private val viewModel: BooksSearchViewModel
) {
    suspend fun loadDalraVan() {
        viewModel.dalraVanUseCases.fetchConfiguration().collectLatest { flowResult ->
            flowResult.getOrNull()?.let { configurationEntity ->
                val dalraVanSettings = DalraVanConfigurationItem(
                    colors = configurationEntity.colors ?: emptyList(),
                    colorAngle = configurationEntity.colorAngle,
                    textColor = configurationEntity.textColor,
                    logoSvg = configurationEntity.logoSvg,
                    bannerText = configurationEntity.bannerText
                )
                // postValue lets this collector run off the main thread.
                viewModel.filtersLiveData.postValue(dalraVanSettings)
            }
        }
    }
}
