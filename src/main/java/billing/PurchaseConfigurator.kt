package billing

import app.request2.NetworkClient
import app.runtime.DeviceInfo

/**
 * Takes a network client and device info; only the client is kept as a property.
 */
internal class PurchaseConfigurator(private val requestHelper: NetworkClient, generalInfo: DeviceInfo)
