package app.hotspot

import io.reactivex.functions.Action

/**
 * Asks the server for the hotspot status and tells the observers about a change.
 */
class RefreshAction(private val manager: HotspotManager) : Action {
    override fun run() {
        manager.refreshStatus(true)
    }
}
