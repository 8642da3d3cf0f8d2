package app.dalravan

import qo.DalraVanConfigurationServices
import app.api.OnlineTokenProvider

/**
 * Holds the service and token provider used by the dalravan continuations.
 */
class DalraVanConfigurationRemoteDataSource(
    val dalraVanConfigurationServices: DalraVanConfigurationServices,
    val onlineServicesAccessTokenProvider: OnlineTokenProvider
)
