/*
 * Holds app and device details as plain values; only appVersion and deviceUserName may be null.
 */
package app.runtime

data class GeneralAppInfo(
    val codeVersion: String,
    val appVersion: String?,
    val systemManufacturer: String,
    val systemModel: String,
    val affiliation: String,
    val serviceName: String,
    val deviceUserName: String?,
    val networkOperatorName: String,
    val clientNumber: Int
)
