package app.dalravan

import branding.DalraVanConfigurationEntity
import branding.NotificationTitlesEntity
import kotlinx.coroutines.flow.Flow

/**
 * The partner ("DalraVan") data of the current hotspot: the banner configuration and the titles
 * used in its notices and featured rows.
 */
interface DalraVanRepository {
    suspend fun getNotificationTitles(): Flow<Result<NotificationTitlesEntity>>

    suspend fun getDalraVanConfiguration(): Flow<Result<DalraVanConfigurationEntity>>
}
