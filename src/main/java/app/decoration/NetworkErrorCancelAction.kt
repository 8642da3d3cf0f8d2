package app.decoration

/**
 * Cancel button of the payment options' network error: closes the payment options.
 */
class NetworkErrorCancelAction(private val fragment: PaymentOptionsFragment) : Runnable {
    override fun run() {
        fragment.finish()
    }
}
