package products

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import io.reactivex.SingleEmitter

/**
 * Collects the in-app product details Play returns into [inAppSkuDetails] (by product id) and emits the map; an
 * unsuccessful query returns no details, so the map is emitted as it is.
 */
class InAppDetailsListener(
    private val emitter: SingleEmitter<Map<String, Any>>,
    private val inAppSkuDetails: MutableMap<String, Any>
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(result: BillingResult, list: MutableList<ProductDetails>) {
        for (productDetails in list) {
            inAppSkuDetails[productDetails.productId] = productDetails
        }
        emitter.onSuccess(inAppSkuDetails)
    }
}
