package app.decoration

import app.prilelor.ViewEvent

internal class InvokeCallbackAction(private val owner: ViewEvent.ShowNetworkError) : Function0<Unit> {
    override fun invoke() {
        // Forwards to the network error event's callback.
        owner.callback()
    }
}
