package app.dalravan

import app.resourcedownload.OnlineViewResource

class GetDalraVanConfigurationContinuation(val dataSource: DalraVanConfigurationRemoteDataSource) {
    suspend operator fun invoke(): Any? {
        // With no first item the path is sent as a relative "SponsorshipManager/GetDalravan".
        return this.dataSource.dalraVanConfigurationServices.getDalraVanConfiguration(
            "${OnlineViewResource.onlineViewResource.firstItem ?: ""}SponsorshipManager/GetDalravan",
            this.dataSource.onlineServicesAccessTokenProvider.getOnlineToken2()
        )
    }
}
