/*
 * Callback for an issues request. On success it copies the metadata entries, bundle products and
 * in-app products into the view model's current issues response. It then reloads the payment
 * options with false in every case.
 */
package app.prilelor

import com.evsanor.dravino.android.core.GetIssuesResponse
import java.util.LinkedList

internal class IssueResponseMerger(
    private val viewModel: PaymentViewModel
) : Function2<GetIssuesResponse?, Throwable?, Unit> {
    override fun invoke(response: GetIssuesResponse?, error: Throwable?) {
        if (response != null) {
            with(viewModel.issuesResponseValue) {
                response.metadata.keys.forEach {
                    metadata[it] = response.metadata.getValue(it)
                }
                bundleProducts = response.bundleProducts
                // A null product list becomes an empty LinkedList, so the field is never null.
                iapProducts = response.iapProducts ?: LinkedList()
            }
        }

        viewModel.loadPaymentOptions(false)
    }
}
