/*
 * Actions routed by the fragment's dispatchAction: ActivateDevice runs deactivateDevice, and
 * DevicesLoaded runs loadDeviceList with a list that may be null.
 */
package devicemanagement

import android.os.Bundle
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice

sealed interface DeviceAction {
    class ActivateDevice(
        val activationNumber: String,
        val clientNumber: String,
        val bundle: Bundle?
    ) : DeviceAction
    class DevicesLoaded(
        val devices: List<AccountDevice>?
    ) : DeviceAction
}
