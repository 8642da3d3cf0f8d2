package logout

import app.DraviNoApp
import io.reactivex.functions.Consumer
import session.SessionState

/**
 * Reacts to the reader signing out; kind 3 drops the subscription states of services that are no
 * longer there and lets the sign-in prompt be offered again.
 */
class LogoutListener(val kind: Int) : Consumer<Any?> {
    override fun accept(event: Any?) {
        when (kind) {
            3 -> {
                DraviNoApp.getExistingInstance().serviceSubscriptions.pruneServices()
                SessionState.getInstance().setSignInSkipped(false)
            }
        }
    }
}
