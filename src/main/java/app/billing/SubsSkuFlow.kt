/*
 * The second step of querySkuDetails: it receives the in-app details map and returns a Single that
 * runs SubsSkuQuery with that map and the same skuList on each subscription.
 */
package app.billing

import io.reactivex.Single

class SubsSkuFlow(
    private val skuList: List<String>,
    private val billingManager: BillingManager
) : (Map<String, Any>) -> Single<Map<String, Any>> {

    override fun invoke(skuInfoList: Map<String, Any>): Single<Map<String, Any>> {

        return Single.create(SubsSkuQuery(billingManager, skuList, skuInfoList))
    }
}
