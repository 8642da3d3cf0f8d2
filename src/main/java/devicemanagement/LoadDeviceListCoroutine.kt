/*
 * Builds the UI device list from the given account devices, or from a "get-activations" request
 * parsed into account devices, then stores it on the view model and publishes it reversed with an
 * idle state.
 */
package devicemanagement

import androidx.lifecycle.viewModelScope
import app.api.NdRequest
import app.article4.ActivationListener
import app.flowutils.send as sendValue
import app.layout.MultiHandler
import account2.UiAccountDevice
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice
import java.util.ArrayList
import java.util.Date

internal class LoadDeviceListCoroutine(
    private val viewModel: DeviceManagementViewModel,
    private val devices: List<AccountDevice>?
) {
    fun run() {
        // Without a given list, the activations are requested from the current service
        val list = devices ?: run {
            val service = viewModel.api.serviceManager.getCurrentService()
            val request = NdRequest("get-activations", false)
            val child = request.rootElement.getChild("activation")
            val result = ArrayList<AccountDevice>()
            // The listener is given result to fill, so it has to be attached before execute sends
            // the request.
            child.setStartElementListener(ActivationListener(result, 1))
            request.execute(service, null)
            result
        }
        val uiList = list.map { it ->
            val lastActiveDate = Date(it.lastActiveAt * 1000L)
            // With no current service, the left side is null.
            val isCurrent = MultiHandler.currentService()?.activationNumber == it.activationNumber
            UiAccountDevice(
                activationNumber = it.activationNumber,
                clientNumber = it.clientNumber,
                clientName = it.clientName,
                lastActiveAt = lastActiveDate,
                isCurrentDevice = isCurrent
            )
        }
        viewModel.devices = uiList
        // The list is stored in its original order but sent reversed, as deactivation also does.
        viewModel.devicesChannel.sendValue(viewModel.viewModelScope, viewModel.devices.asReversed())
        viewModel.eventsChannel.sendValue(viewModel.viewModelScope, DeviceManagementState.IdleState)
    }
}
