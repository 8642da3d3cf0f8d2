package unnamed

import android.app.Activity
import app.core.ActivityHost

/**
 * Reacts to a dismissed prompt; kind 20: the authorization prompt of the main activity was
 * dismissed without signing in, so the activity finishes, as when the prompt is closed.
 */
class DialogCallback(val target: Any, val kind: Int) : ActivityHost.Listener {
    override fun onDismissed() {
        when (kind) {
            else -> (target as Activity).finish()
        }
    }
}
