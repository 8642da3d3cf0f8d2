/*
 * Fetches notification titles through the data source's DalraVanApi, sending an online token with
 * the request.
 */
package app.dalravan

import app.resourcedownload.OnlineViewResource
import com.evsanor.dravino.android.core.dalravan.data.model.NotificationTitlesDto
import retrofit2.Response

class GetNotificationTitlesContinuation(val dataSource: DalraVanConfigurationRemoteDataSource) :
    suspend () -> Response<NotificationTitlesDto> {

    /** The form the coroutine machinery builds, with the completion it is not given here. */
    constructor(dataSource: DalraVanConfigurationRemoteDataSource, completion: Any?) : this(dataSource)

    override suspend operator fun invoke(): Response<NotificationTitlesDto> {
        // The URL is onlineViewResource's first item followed by
        // SponsorshipManager/GetNotificationTitles, and when that item is null only the relative
        // path is sent. The token is read again on every invoke.
        return this.dataSource.dalraVanConfigurationServices.fetchNotificationTitles(
            "${OnlineViewResource.onlineViewResource.firstItem ?: ""}SponsorshipManager/GetNotificationTitles",
            this.dataSource.onlineServicesAccessTokenProvider.getOnlineToken()
        )
    }
}
