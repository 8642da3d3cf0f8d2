/*
 * Feeds purchases into an RxJava Observable as a pair of the list and a restored flag that is
 * fixed per instance. It serves both purchase updates and answers to purchases queries.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.ObservableEmitter

class PurchaseEmitter(
    private val emitter: ObservableEmitter<in Pair<MutableList<Purchase>, Boolean>>,
    private val isRestored: Boolean
) : PurchasesUpdatedListener, PurchasesResponseListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A null or empty list emits nothing, so subscribers only ever get batches with at least
        // one purchase.
        if (!purchases.isNullOrEmpty()) {
            emitter.onNext(purchases to isRestored)
        }
    }

    /** The answer of a purchases query (BillingClient.queryPurchasesAsync) goes on like an update. */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        onPurchasesUpdated(billingResult, purchases)
    }
}
