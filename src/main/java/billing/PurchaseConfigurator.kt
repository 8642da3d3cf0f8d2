/*
 * Keeps the NetworkClient as requestHelper; the DeviceInfo argument is not stored.
 */
package billing

import app.request2.NetworkClient
import app.runtime.DeviceInfo

class PurchaseConfigurator(val requestHelper: NetworkClient, generalInfo: DeviceInfo)
