package app.decoration

import app.prilelor.ViewEvent

internal class InvokeCallbackAction(private val owner: ViewEvent.ShowNetworkError) : Function0<Unit>, Runnable {
    override fun invoke() {
        // Forwards to the network error event's callback.
        owner.callback()
    }

    /** The retry button of the network error dialog runs it as a Runnable. */
    override fun run() {
        invoke()
    }
}
