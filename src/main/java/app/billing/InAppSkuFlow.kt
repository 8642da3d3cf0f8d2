/*
 * A step of querySkuDetails that ignores the incoming Boolean and returns a Single that runs
 * InAppSkuQuery again on each subscription.
 */
package app.billing

import io.reactivex.Single

class InAppSkuFlow(
    private val skuList: List<String>,
    private val billingManager: BillingManager
) : (Boolean) -> Single<Map<String, Any>> {

    override fun invoke(
        boolean: Boolean
    ): Single<Map<String, Any>> {
        return Single.create(InAppSkuQuery(skuList, billingManager))
    }
}
