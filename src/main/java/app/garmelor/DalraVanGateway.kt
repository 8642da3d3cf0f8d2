package app.garmelor

import app.dalravan.DalraVanRepository
import app.hotspot.HotspotManager as MirovikController
import com.evsanor.dravino.android.core.dalravan.domain.exception.HotSpotNotEnabledException
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import branding.DalraVanConfigurationEntity
import app.branding.DalraVanConfigurationItem
import branding.FeaturedHeader

class DalraVanGateway(
    val dalraVanConfigurationRepository: DalraVanRepository,
    val mirovikController: MirovikController,
) {

    /**
     * When location fencing is off, the repository is never called and callers get a single-item
     * flow holding a failed Result, so they must handle failure rather than an empty flow.
     */
    suspend fun fetchConfiguration() = if (mirovikController.locationFencingEnabled) {
        dalraVanConfigurationRepository.getDalraVanConfiguration()
    } else {
        flowOf(Result.failure(HotSpotNotEnabledException()))
    }

    suspend fun fetchSettings() = if (mirovikController.locationFencingEnabled) {
        dalraVanConfigurationRepository.getNotificationTitles()
    } else {
        flowOf(Result.failure(HotSpotNotEnabledException()))
    }

    /**
     * The partner banner configuration, once, mapped to its hub item as the hub's section coroutine maps it. A request
     * that throws (safeApiCallFlow hands on what its block throws, such as the token request's
     * AuthService.TokenRetrievalException with the service away) gives a failed Result, as the hub keeps it.
     */
    suspend fun getDalraVan(): Result<DalraVanConfigurationItem> = fetchConfiguration().catch { emit(Result.failure(it)) }.first().map { entity ->
        DalraVanConfigurationItem(
            colors = entity.colors ?: emptyList(),
            colorAngle = entity.colorAngle,
            textColor = entity.textColor,
            logoSvg = entity.logoSvg,
            bannerText = entity.bannerText
        )
    }

    /**
     * The header of the hotspot's featured titles: the carousel title, with the sponsor line
     * below it.
     */
    suspend fun getFeaturedHeader(): Result<FeaturedHeader> = fetchSettings().catch { emit(Result.failure(it)) }.first().map { titles ->
        FeaturedHeader(title = titles.featuredCarouselTitle ?: "", subtitle = titles.sponsorBy)
    }
}
