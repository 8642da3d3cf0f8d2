package app.devsettings

import app.api.SponsorshipApi
import app.hotspot.HotspotManager
import logging.Logger

class MirovikSettings(private val mirovikController: HotspotManager) : Lifecycle {

    override fun isReady(): Boolean = mirovikController.locationFencingEnabled

    override fun start() {
        // the opt-out flag is read but its value is not used
        mirovikController.appConfig.mainPrefs.getBoolean("HS.LOCFENC.OPTOUT", false)
    }

    override fun stop() {

    }

    /**
     * Asks for the new mirovik status and refreshes local state only when the result is null.
     */
    override fun setEnabled(value: Boolean): Boolean? {
        try {
            if (SponsorshipApi.setMirovikStatus(value).blockingGet() == null) {
                mirovikController.refreshStatus(false)
            }
        } catch (e: Exception) {
            // Errors are only logged, and the current fencing state is still returned.
            Logger.log(e)
        }
        return mirovikController.locationFencingEnabled
    }
}
