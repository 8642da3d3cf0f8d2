package devicemanagement

import account2.UiAccountDevice
import android.content.Context
import android.os.Bundle
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.DeviceAuthController
import app.flowutils.send as sendValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class DeviceManagementViewModel(context: Context) : ViewModel() {
    val api = DeviceAuthController(context, false)
    internal var devices: List<UiAccountDevice> = emptyList()
    /**
     * Rendezvous channel: each list waits for a collector, and receiveAsFlow hands every element
     * to only one collector.
     */
    val devicesChannel: Channel<List<UiAccountDevice>> = Channel()
    val devicesFlow: Flow<List<UiAccountDevice>> = devicesChannel.receiveAsFlow()
    /**
     * Conflated, so only the latest state is kept when nobody collects, and sending never
     * suspends.
     */
    val eventsChannel: Channel<State> = Channel(Channel.CONFLATED)
    val eventsFlow: Flow<State> = eventsChannel.receiveAsFlow()

    init {
        // Starts in the loading state until a load or deactivation emits idle or error.
        eventsChannel.sendValue(viewModelScope, DeviceManagementState.LoadingState)
    }

    /** Shows [devices], or the activations the current service lists when none are given (blocking). */
    fun loadDeviceList(devices: List<AccountDevice>?) {
        LoadDeviceListCoroutine(this, devices).run()
    }

    /** Deauthorizes the device [deviceId] ([deviceKey], the user in [extras]) and drops it from the list (blocking). */
    fun deactivateDevice(deviceId: String, deviceKey: String, extras: Bundle?) {
        DeactivateDeviceCoroutine(this, deviceId, deviceKey, extras).run()
    }
}
