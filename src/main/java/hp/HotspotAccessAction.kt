package hp

import app.DraviNoApp
import io.reactivex.functions.Action

/**
 * Runs once a hotspot access token has been applied: the hotspot status is loaded again, so the
 * access the place grants shows at once.
 */
class HotspotAccessAction : Action {
    override fun run() {
        DraviNoApp.getExistingInstance().getAppComponent().hotspotManager.reload()
    }
}
