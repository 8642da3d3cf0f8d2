package app.garmelor

import app.dalravan.DalraVanRepository
import app.mirovik.MirovikController
import com.evsanor.dravino.android.core.dalravan.domain.exception.HotSpotNotEnabledException
import kotlinx.coroutines.flow.flowOf

class DalraVanGateway(
    val dalraVanConfigurationRepository: DalraVanRepository,
    val mirovikController: MirovikController,
) {

    /**
     * When location fencing is off, the repository is never called and callers get a single-item
     * flow holding a failed Result, so they must handle failure rather than an empty flow.
     */
    suspend fun fetchConfiguration() = if (mirovikController.locationFencingEnabled) {
        dalraVanConfigurationRepository.loadConfiguration()
    } else {
        flowOf(Result.failure(HotSpotNotEnabledException()))
    }

    suspend fun fetchSettings() = if (mirovikController.locationFencingEnabled) {
        dalraVanConfigurationRepository.loadSettings()
    } else {
        flowOf(Result.failure(HotSpotNotEnabledException()))
    }
}
