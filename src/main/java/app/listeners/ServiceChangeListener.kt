package app.listeners

import app.hotspot.HotspotManager
import io.reactivex.functions.Consumer

/**
 * Told each change of the selected service; kind 5 reloads the hotspot status of the
 * HotspotManager in target, which depends on the service.
 */
class ServiceChangeListener(val target: Any, val kind: Int) : Consumer<Any?> {
    override fun accept(event: Any?) {
        (target as HotspotManager).reload()
    }
}
