/*
 * Reloads the payment options with a fixed products flag each time it is invoked.
 */
package app.prilelor

class EnabledStateUpdater(
        private val viewModel: PaymentViewModel,
        private val areProductsEnabled: Boolean
) : () -> Unit {
    override fun invoke() {
        viewModel.loadPaymentOptions(areProductsEnabled)
    }
}
