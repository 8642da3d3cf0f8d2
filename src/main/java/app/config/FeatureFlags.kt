package app.config

import app.hotspot.HotspotManager
import dagger.Lazy

/**
 * The application's feature switches: the remote configuration of the current service (read on
 * first use, as [get]) and whether a sponsoring hotspot currently grants access ([isActive]),
 * which turns off the reading tools that need a reader's own account.
 */
class FeatureFlags(
    private val remoteConfig: Lazy<RemoteConfigRepository>,
    private val hotspots: Lazy<HotspotManager>,
) : Lazy<RemoteConfigRepository> {

    override fun get(): RemoteConfigRepository = remoteConfig.get()

    /** True while the hotspot status last reported by the server is active. */
    fun isActive(): Boolean = hotspots.get().currentStatus.isActive()
}
