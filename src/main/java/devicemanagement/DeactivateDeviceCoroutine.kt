/*
 * Unregisters one device through the view model's API, passing the optional username from extras,
 * then drops it from the shared device list and publishes that list reversed together with an idle
 * state.
 */
package devicemanagement

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.flowutils.send as sendValue
import logging.Logger

internal class DeactivateDeviceCoroutine(
    private val viewModel: DeviceManagementViewModel,
    private val deviceId: String,
    private val deviceKey: String,
    private val extras: Bundle?
) {
    fun run() {
        try {
            viewModel.api.unregisterDevice(deviceId, deviceKey, extras?.getString("username"))
            // This runs only after unregisterDevice returns, so a throw leaves the list untouched
            // and sends an error state instead.
            val filtered = viewModel.devices.filter { it.activationNumber != deviceId }
            viewModel.devices = filtered
            viewModel.devicesChannel.sendValue(viewModel.viewModelScope,
                viewModel.devices.asReversed()
            )
            viewModel.eventsChannel.sendValue(viewModel.viewModelScope, DeviceManagementState.IdleState)
        } catch (e: Throwable) {
            viewModel.eventsChannel.sendValue(viewModel.viewModelScope, DeviceManagementState.ErrorState())
            Logger.e(e)
        }
    }
}
