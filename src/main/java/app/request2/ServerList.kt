package app.request2

import android.content.Context
import android.content.SharedPreferences
import app.DraviNoApp
import app.api.NdRequest
import app.config.AppConfig

/**
 * The servers the XML requests can go to (production and the test modes, NdRequest.serverUrls)
 * and the one selected now; both request clients read the same selection.
 */
class ServerList {
    /** Server URL (or path relative to production) by mode name. */
    val urls
        get() = NdRequest.serverUrls

    /** The mode selected now, e.g. "Productive". */
    var selectedServer: String?
        get() = NdRequest.currentServerKey
        set(value) {
            NdRequest.currentServerKey = value
        }

    /** The key of the selected entry of [urls]. */
    val index: String?
        get() = selectedServer

    /** The preferences the chosen debug server mode is kept in. */
    val sharedPrefs: SharedPreferences
        get() = DraviNoApp.getExistingInstance().appContext.getSharedPreferences(AppConfig.defaultTag, Context.MODE_PRIVATE)
}
