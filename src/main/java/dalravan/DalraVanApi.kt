/*
 * Retrofit suspend calls for notification titles and configuration. Each takes its full URL per
 * call and sends the token as the accessToken query parameter, and the raw Response is returned so
 * callers check its status and body.
 */
package dalravan

import com.evsanor.dravino.android.core.dalravan.data.model.DalraVanConfigurationDto
import com.evsanor.dravino.android.core.dalravan.data.model.NotificationTitlesDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface DalraVanApi {
    @GET
    suspend fun fetchNotificationTitles(
        @Url url: String,
        @Query("accessToken") accessToken: String
    ): Response<NotificationTitlesDto>

    @GET
    suspend fun fetchDalraVanConfiguration(
        @Url url: String,
        @Query("accessToken") accessToken: String,
    ): Response<DalraVanConfigurationDto>
}
