/*
 * Asks the store for the INAPP product details of skuList when the list is not empty and the
 * client is ready, handing the emitter and an empty result map to InAppDetailsListener. Otherwise
 * it succeeds at once with the empty map, so the chain moves on to the subscription step.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import products.InAppDetailsListener

class InAppSkuQuery(
    private val skuList: List<String>,
    private val billingManager: BillingManager
) : SingleOnSubscribe<Map<String, Any>> {
    override fun subscribe(emitter: SingleEmitter<Map<String, Any>>) {

        val inAppSkuDetails = mutableMapOf<String, Any>()
        if (!skuList.isEmpty() && billingManager.billingClient.isReady) {
            val inAppList = BillingManager.createProductParams(
                billingManager,
                skuList,
                BillingClient.ProductType.INAPP
            )

            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        inAppList
                    )
                    .build()

            billingManager.billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                InAppDetailsListener(emitter, inAppSkuDetails)
            )
            // Returning here keeps the empty map from being emitted while the asynchronous query
            // is still out; only the listener holds the emitter now.
            return
        }
        emitter.onSuccess(inAppSkuDetails)
    }
}
