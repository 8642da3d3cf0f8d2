/*
 * Completes a Single with the purchases from a purchases query followed by the given inAppList.
 * For example, a query result of [p1] and an inAppList of [x] give [p1, x].
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import io.reactivex.SingleEmitter

class InAppMergeListener(
    private val billingManager: BillingManager,
    private val callback: SingleEmitter<List<Any>>,
    private val inAppList: List<Any>
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, inAppListN: MutableList<Purchase>) {
        inAppListN
            ?.let {
                val mergeList = it + inAppList
                callback.onSuccess(mergeList)
            } ?: callback.onSuccess(inAppList)
    }
}
