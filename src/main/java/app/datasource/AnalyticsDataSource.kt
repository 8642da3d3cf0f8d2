package app.datasource

import android.content.Context
import app.DraviNoApp
import app.request2.NetworkClient
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * What the issue requests tell the service about this install: the ids it may use to attribute
 * an issue, whether the Google Play store sells issues here, and the client that sends the
 * requests ([catalog]).
 */
class AnalyticsDataSource(@JvmField val catalog: NetworkClient) {

    val context: Context
        get() = DraviNoApp.getExistingInstance().appContext

    /** The advertising and vendor (Android) ids of this device. */
    val deviceId: DeviceIds
        get() {
            val ids = DraviNoApp.getExistingInstance().deviceId
            return DeviceIds(ids.remoteAffiliation, ids.androidId)
        }

    /** In-app purchases through Google Play are on for this build. */
    val isEnabled: Boolean
        get() = DraviNoApp.getExistingInstance().appConfiguration.featureFlags.googlePlayIapEnabled

    class DeviceIds(val advertisingId: String?, val vendorId: String?)

    /** A successful answer of the service, handed on as the stream's value (ChannelsActionHandler 1). */
    fun fromCatalogNode(node: xml.CatalogNode): xml.CatalogNode = node

    companion object {
        /** The day format of issue dates in the service's requests, e.g. 2024-03-05. */
        @JvmStatic
        fun dateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}
