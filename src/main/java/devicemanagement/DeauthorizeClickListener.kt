/*
 * Handles the OK button of the deauthorize confirmation by showing a progress dialog, dispatching
 * ActivateDevice with the device's activation and client numbers and the fragment arguments, then
 * dismissing.
 */
package devicemanagement

import account2.UiAccountDevice
import android.content.DialogInterface

class DeauthorizeClickListener(
    private val fragment: DeviceManagementFragment,
    private val device: UiAccountDevice
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        with(fragment){
            showProgressDialog(null, true)
            dispatchAction(DeviceAction.ActivateDevice(device.activationNumber, device.clientNumber, arguments))
            dialog?.dismiss()
        }
    }
}
