package app.prilelor

/**
 * Retry of a failed payment options load: loads them again with the same [emitEvents].
 */
internal class PaymentOptionsRetry(
    private val viewModel: PaymentViewModel,
    private val emitEvents: Boolean
) : () -> Unit {
    override fun invoke() {
        viewModel.loadPaymentOptions(emitEvents)
    }
}
