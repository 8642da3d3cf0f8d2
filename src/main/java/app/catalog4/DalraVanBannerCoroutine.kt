/*
 * Collects the configuration flow from the view model's use cases and turns each successful result
 * into a banner item in the catalog state. The outer coroutine starts collection. The collector
 * drops failed results and hands each entity to the applier on the main dispatcher. The applier
 * reads the current state, copies it with a new DalraVanConfigurationItem and sets it.
 * collectLatest can cancel an applier that has not finished when a newer result arrives.
 */
package app.catalog4

import app.branding.DalraVanConfigurationItem
import branding.DalraVanConfigurationEntity
import com.evsanor.dravino.android.ui.NewOrderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class DalraVanBannerCoroutine(
    private val viewModel: NewOrderViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getDalraVanUseCases.fetchConfiguration().collectLatest(DalraVanBannerCollector(viewModel))
    }

    class DalraVanBannerCollector(
        private val viewModel: NewOrderViewModel,
    ) : suspend (Result<DalraVanConfigurationEntity>) -> Unit {

        override suspend fun invoke(result: Result<DalraVanConfigurationEntity>) {
            val entity = result.getOrNull()
            // Failed results are skipped; successful ones are applied on the main thread.
            if (entity != null) {
                withContext(Dispatchers.Main, DalraVanBannerApplier(viewModel, entity))
            }
        }

        class DalraVanBannerApplier(
            private val viewModel: NewOrderViewModel,
            private val entity: DalraVanConfigurationEntity,
        ) : suspend (CoroutineScope) -> Unit {

            override suspend fun invoke(scope: CoroutineScope) {
                // The cast throws ClassCastException if the view model's state is not a
                // CatalogState when a result arrives.
                val current = viewModel.stateFlow.value as CatalogState
                // A null colors field is passed on as an empty list, so the item is never built
                // with null colors.
                val colors = entity.colors.orEmpty()
                val newState = current.copy(
                    dalraVanConfigurationItem = DalraVanConfigurationItem(
                        colors,
                        entity.colorAngle,
                        entity.textColor,
                        entity.logoSvg,
                        entity.bannerText,
                    ),
                )
                // Only the banner item changes; every other CatalogState field is carried over by
                // copy.
                viewModel.setState(newState)
            }
        }
    }
}
