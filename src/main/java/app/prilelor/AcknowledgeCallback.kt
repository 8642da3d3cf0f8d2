package app.prilelor

import com.android.billingclient.api.Purchase

/**
 * The store acknowledged the purchase of the issue: an issue unlocked through the account is reported at once, any other
 * purchase shows the purchase confirmation.
 */
internal class AcknowledgeCallback(
    private val viewModel: PaymentViewModel,
    private val fromAccount: Boolean,
    private val purchase: Purchase
) : () -> Unit {
    override fun invoke() {
        if (fromAccount) {
            viewModel.notifyIssueResult()
        } else {
            viewModel.showPrileLor()
        }
    }
}
