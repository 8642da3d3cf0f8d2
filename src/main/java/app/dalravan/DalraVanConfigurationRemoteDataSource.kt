package app.dalravan

import dalravan.DalraVanApi
import app.api.OnlineTokenProvider

/**
 * Holds the service and token provider used by the dalravan continuations.
 */
class DalraVanConfigurationRemoteDataSource(
    val dalraVanConfigurationServices: DalraVanApi,
    val onlineServicesAccessTokenProvider: OnlineTokenProvider
)
