package app.catalog4

import app.branding.NotificationTitlesItem
import branding.NotificationTitlesEntity
import com.evsanor.dravino.android.ui.NewOrderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

/**
 * Collects co-branding settings until the flow completes or the scope is cancelled, and copies the
 * titles from each successful result into state.listener.
 */
class MirovikObserverCoroutine(
    private val viewModel: NewOrderViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels the handler still running for an earlier emission, so only the
        // newest settings are sure to be applied.
        viewModel.getDalraVanUseCases.fetchSettings().collectLatest(MirovikEntityCollector(viewModel))
    }

    class MirovikEntityCollector(
        private val viewModel: NewOrderViewModel,
    ) : suspend (Result<NotificationTitlesEntity>) -> Unit {

        override suspend fun invoke(result: Result<NotificationTitlesEntity>) {
            val entity = result.getOrNull()
            // Failed results are skipped; successful ones are applied on the main thread.
            if (entity != null) {
                withContext(Dispatchers.Main, MirovikEntitySaver(viewModel, entity))
            }
        }

        class MirovikEntitySaver(
            private val viewModel: NewOrderViewModel,
            private val entity: NotificationTitlesEntity,
        ) : suspend (CoroutineScope) -> Unit {

            override suspend fun invoke(scope: CoroutineScope) {
                // Runs on Dispatchers.Main, and the menu update follows only after the new titles
                // are stored.
                viewModel.state.listener = NotificationTitlesItem(
                    entity.broughtBy,
                    entity.complimentaryAccess,
                    entity.featuredCarouselTitle,
                    entity.sponsorBy,
                )
                viewModel.updateMenuForService()
            }
        }
    }
}
