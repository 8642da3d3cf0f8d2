package app.decoration

/**
 * Cancel button of a payment options screen's network error: closes the screen.
 */
class NetworkErrorCancelAction(private val fragment: app.webviewer.BaseDialogFragment) : Runnable {
    override fun run() {
        fragment.finish()
    }
}
