package ads

import android.content.Context

/**
 * Ad work run on an event; kind 0 re-applies the ad settings after a configuration update.
 */
class AdsAction(private val context: Context, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (kind) {
            else -> AdsInitializer.configure(context)
        }
    }
}
