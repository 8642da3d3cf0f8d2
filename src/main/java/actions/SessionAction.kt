package actions

import io.reactivex.functions.Action
import session.SessionState

/**
 * Actions on the application session; kind 11 stores the session state.
 */
class SessionAction(val session: SessionState, val kind: Int) : Action {
    override fun run() {
        when (kind) {
            11 -> session.save()
        }
    }
}
