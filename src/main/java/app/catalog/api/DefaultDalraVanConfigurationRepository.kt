/*
 * Serves the DalraVan configuration and notification titles from an in-memory cache and falls back
 * to a remote call when the cache is empty. Each getter returns a single-value flow of the cached
 * entity if there is one. Otherwise it wraps the remote continuation in safeApiCallFlow, maps the
 * DTO to an entity and stores any successful result while the flow is collected. A hotspot status
 * change clears both caches, so the next call goes to the data source again.
 */
package app.catalog.api

import app.dalravan.DalraVanConfigurationRemoteDataSource as DalraVanConfigurationDataSource
import app.dalravan.DalraVanRepository
import app.dalravan.GetDalraVanConfigurationContinuation
import app.dalravan.GetNotificationTitlesContinuation
import app.flowutils.mapResult as mapFlow
import app.hotspot.HotspotManager
import app.storage2.safeApiCallFlow
import branding.DalraVanConfigurationEntity
import branding.NotificationTitlesEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach

class DefaultDalraVanConfigurationRepository(
    hotspotManager: HotspotManager,
    val dataSource: DalraVanConfigurationDataSource
) : DalraVanRepository {

    init {
        // reset cached values on hotspot status change
        hotspotManager.registerOnHotspotStatusChangedListener { configuration = null; notificationTitles = null }
    }

    /**
     * Null means not fetched yet or cleared by a hotspot change; only a successful result seen
     * during collection sets it, and failures leave it null.
     */
    var configuration: DalraVanConfigurationEntity? = null
    var notificationTitles: NotificationTitlesEntity? = null

    override suspend fun getNotificationTitles(): Flow<Result<NotificationTitlesEntity>> {
        // The mutable property is copied into a local so the null check and the wrapped value
        // refer to the same snapshot, which also lets the smart cast work.
        val cachedContent = notificationTitles
        return if (cachedContent != null) MutableStateFlow(Result.success(cachedContent))
        else {
            safeApiCallFlow(
                block = GetNotificationTitlesContinuation(dataSource, null)
            )
                .mapFlow { dto -> dto.toNotificationTitles() }
                .onEach { result -> result.getOrNull()?.let { entity -> notificationTitles = entity } }
        }
    }

    override suspend fun getDalraVanConfiguration(): Flow<Result<DalraVanConfigurationEntity>> {
        val cachedContent = configuration
        return if (cachedContent != null) MutableStateFlow(Result.success(cachedContent))
        else {
            safeApiCallFlow(
                block = GetDalraVanConfigurationContinuation(dataSource, null)
            )
                .mapFlow { dto -> dto.toConfiguration() }
                .onEach { result -> result.getOrNull()?.let { entity -> configuration = entity } }
        }
    }
}
