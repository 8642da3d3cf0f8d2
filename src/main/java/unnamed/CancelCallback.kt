package unnamed

import app.core.ActivityHost
import authorization.AuthorizationFragment

/**
 * Reacts to a cancelled prompt; kind 20: the sign-in screen's connection error prompt was
 * cancelled, so the sign-in progress is hidden and the form can be used again.
 */
class CancelCallback(val target: Any, val kind: Int) : ActivityHost.Callback {
    override fun onCancelled() {
        when (kind) {
            else -> (target as AuthorizationFragment).hideProgressDialog()
        }
    }
}
