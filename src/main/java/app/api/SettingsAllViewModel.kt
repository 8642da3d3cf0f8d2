package app.api

import com.evsanor.dravino.android.core.Service
import io.reactivex.Single

/**
 * The thumbnail server picked for this run: one of the service's image hosts, chosen at random so the loads spread
 * over them.
 */
class SettingsAllViewModel private constructor() {
    /** The host picked last; null until the first pick. */
    @Volatile
    var current: String? = null
        private set

    fun setSelected(host: String) {
        current = host
    }

    companion object {
        @JvmField
        val instance = SettingsAllViewModel()

        /** The thumbnail host of [service], picked from its thumbnail servers ([MediaUrls.thumbnailUrls]). */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun getBaseUrl(service: Service?): Single<String> = MediaUrls.thumbnailUrls(service) as Single<String>
    }
}
