package servicechange

import app.DraviNoApp
import io.reactivex.functions.Consumer

/**
 * Reacts to a change of the selected service; kind 6 reloads the hotspot status, which depends on
 * the service.
 */
class ServiceChangeListener(val kind: Int) : Consumer<Any?> {
    override fun accept(event: Any?) {
        when (kind) {
            6 -> DraviNoApp.getExistingInstance().hotspotController.reload()
        }
    }
}
