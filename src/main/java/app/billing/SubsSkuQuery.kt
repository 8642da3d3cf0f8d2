/*
 * Asks the store for the SUBS product details of every id in skuList. It passes the emitter, the
 * in-app map from the previous step and the value 3 to PageRenderCallback.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.evsanor.dravino.android.newspaperview.PageRenderCallback
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class SubsSkuQuery(
    private val billingManager: BillingManager,
    private val skuList: List<String>,
    private val skuInfoList: Map<String, Any>
) : SingleOnSubscribe<Map<String, Any>> {
    override fun subscribe(emitter: SingleEmitter<Map<String, Any>>) {

        val queryProduct = BillingManager.createProductParams(
            billingManager,
            skuList,
            BillingClient.ProductType.SUBS
        )

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    queryProduct
                )
                .build()

        // This method emits nothing itself; the emitter goes only to the callback.
        billingManager.billingClient.queryProductDetailsAsync(
            queryProductDetailsParams, PageRenderCallback(3, emitter, skuInfoList)
        )
    }
}
