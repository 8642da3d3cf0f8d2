package app.dalravan

import app.resourcedownload.OnlineViewResource
import com.evsanor.dravino.android.core.dalravan.data.model.DalraVanConfigurationDto
import retrofit2.Response

class GetDalraVanConfigurationContinuation(val dataSource: DalraVanConfigurationRemoteDataSource) :
    suspend () -> Response<DalraVanConfigurationDto> {

    /** The form the coroutine machinery builds, with the completion it is not given here. */
    constructor(dataSource: DalraVanConfigurationRemoteDataSource, completion: Any?) : this(dataSource)

    override suspend operator fun invoke(): Response<DalraVanConfigurationDto> {
        // With no first item the path is sent as a relative "SponsorshipManager/GetDalravan".
        return this.dataSource.dalraVanConfigurationServices.fetchDalraVanConfiguration(
            "${OnlineViewResource.onlineViewResource.firstItem ?: ""}SponsorshipManager/GetDalravan",
            this.dataSource.onlineServicesAccessTokenProvider.getOnlineToken()
        )
    }
}
