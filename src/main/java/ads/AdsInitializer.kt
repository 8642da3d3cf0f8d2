package ads

import android.app.Application
import android.content.Context
import android.util.Log
import app.ads.CurrentActivityTracker

/**
 * Prepares ads at start-up: tracks the activity in front (full-screen ads need it) and applies the
 * ad settings. No ad network SDK is part of this build, so the settings only decide whether ad
 * slots are offered, and every slot stays empty.
 */
object AdsInitializer {

    private const val TAG = "Ads"

    val activityTracker = CurrentActivityTracker()

    private var registered = false

    @JvmStatic
    fun init(context: Context) {
        val application = context.applicationContext as? Application
        if (application != null && !registered) {
            application.registerActivityLifecycleCallbacks(activityTracker)
            registered = true
        }
        configure(context)
    }

    /**
     * Applies the current ad settings; runs again whenever the configuration changes.
     */
    @JvmStatic
    fun configure(context: Context) {
        Log.i(TAG, "No ad network SDK in this build (${context.packageName}); ad slots load nothing")
    }
}
