package app.runtime

import app.config.DeviceId

/**
 * The client identity sent with verified service requests, read from the device id each time so
 * that a changed affiliation or service name goes out with the next request.
 */
class DeviceInfo(private val deviceId: DeviceId) {
    val version: String
        get() = deviceId.versionName

    val appVersion: String
        get() = deviceId.versionName

    val manufacturer: String
        get() = deviceId.manufacturer

    val model: String
        get() = deviceId.model

    /** The install key is the device's affiliation. */
    val installKey: String
        get() = deviceId.affiliation

    val defaultServiceName: String
        get() = deviceId.serviceName

    val clientNumber: Int
        get() = deviceId.deviceIdHashCode
}
