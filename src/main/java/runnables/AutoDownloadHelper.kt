package runnables

import app.DraviNoApp
import app.sync.IxnoTorScheduler
import com.evsanor.dravino.android.core.Service
import logging.Logger

/**
 * Titles the user asked to be downloaded automatically (the offer made when an issue of a title is
 * opened). They are kept per service in the user's preferences ("autodownload_<service id>", one
 * "cid" or "cid+supplements" entry per title); the hourly background delivery (DQSyncWorker) is
 * switched on with the first one.
 */
object AutoDownloadHelper {

    /** Told when enabling auto-download of a title finished. */
    interface Listener {
        fun onSuccess()

        fun onError(message: String?)
    }

    private fun key(service: Service): String = "autodownload_" + service.id

    private fun entries(service: Service): Set<String> =
        DraviNoApp.getExistingInstance().userSettings.mainPrefs.getStringSet(key(service), emptySet()) ?: emptySet()

    /**
     * The stored auto-download entry of the title ("cid" or "cid+supplements"), or null when the
     * title is not downloaded automatically.
     */
    @JvmStatic
    fun getAutoDownload(service: Service, cid: String?): String? {
        if (cid == null) {
            return null
        }
        return entries(service).firstOrNull { it == cid || it == "$cid+supplements" }
    }

    /**
     * Turns auto-download of the title on ([enabled]) or off, with or without its supplements, and
     * tells the listener. Unless [deliveryScheduled], the background delivery is switched on (or,
     * once no title is left, off) and rescheduled.
     */
    @JvmStatic
    fun enableAutoDownload(
        listener: Listener,
        service: Service?,
        cid: String?,
        deliveryScheduled: Boolean,
        enabled: Boolean,
        withSupplements: Boolean
    ) {
        if (service == null || cid.isNullOrEmpty()) {
            listener.onError(null)
            return
        }
        try {
            val app = DraviNoApp.getExistingInstance()
            val prefs = app.userSettings.mainPrefs
            val updated = entries(service).filterNot { it == cid || it == "$cid+supplements" }.toMutableSet()
            if (enabled) {
                updated.add(if (withSupplements) "$cid+supplements" else cid)
            }
            val editor = prefs.edit().putStringSet(key(service), updated)
            if (!deliveryScheduled) {
                editor.putBoolean("auto_delivery", enabled || updated.isNotEmpty())
            }
            editor.apply()
            if (!deliveryScheduled) {
                IxnoTorScheduler.scheduleSync(app.appContext)
            }
            listener.onSuccess()
        } catch (e: RuntimeException) {
            Logger.logError(e)
            listener.onError(e.message)
        }
    }
}
