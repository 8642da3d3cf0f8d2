/*
 * Holds a network client and a US-locale formatter for timestamps; the other constructor arguments
 * are not stored as properties.
 */
package app.books2

import app.request2.NetworkClient
import app.config.AppConfig
import app.core.ServiceReachability
import com.evsanor.dravino.android.core.ServiceManager
import java.text.SimpleDateFormat
import java.util.Locale

class ApiRepository(
    config: AppConfig,
    val api: NetworkClient,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability,
) : Marker {

    /**
     * Z is a quoted literal, so the text shows no offset even though the formatter's default time
     * zone applies.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
}
