package app.dalravan

import app.resourcedownload.OnlineViewResource

class GetNotificationTitlesContinuation(val dataSource: DalraVanConfigurationRemoteDataSource) {
    suspend operator fun invoke(): Any? {
        // With no first item the path is sent as a relative
        // "SponsorshipManager/GetNotificationTitles".
        return this.dataSource.dalraVanConfigurationServices.getNotificationTitles(
            "${OnlineViewResource.onlineViewResource.firstItem ?: ""}SponsorshipManager/GetNotificationTitles",
            this.dataSource.onlineServicesAccessTokenProvider.getOnlineToken2()
        )
    }
}
