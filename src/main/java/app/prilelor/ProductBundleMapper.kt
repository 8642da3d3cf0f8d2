/*
 * Final step of the payment-data load. It gives each in-app product its bundle's publications, an
 * all-newspapers flag and a sort priority. It then stores the thumbnail URL on the view model,
 * applies the billing details and wraps everything in a PaymentData.
 */
package app.prilelor

import android.util.SparseArray
import app.registration2.RegistrationField as FieldDataRegistrationItem
import com.android.billingclient.api.ProductDetails
import com.evsanor.dravino.android.core.catalog.Publication
import purchase2.PremiumProductInfo
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import com.evsanor.dravino.android.registration.Subscription

internal class ProductBundleMapper(
        private val response: GetIssuesResponse,
        private val viewModel: StoreViewModel
) : (List<Subscription>, Any, Map<String, Any>, PremiumProductInfo, List<Bundle>, String) -> PaymentData {
    // The profile arrives as the registration fields (SparseArray) and the billing details as ProductDetails values.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(subscriptionPlans: List<Subscription>, registrationFieldDataSparseArray: Any,
                        loadedSkuDetails: Map<String, Any>, premiumInfo: PremiumProductInfo,
                        bundles: List<Bundle>, thumbnailUrl: String): PaymentData {

        response.iapProducts.forEach { iapProduct ->
            val b = bundles.firstOrNull { it.bundleNumber == iapProduct.internalBundleId }
            val bundle = b?.items
            val isAllNewspapers = b?.isAllNewspapers ?: false

            bundle?.let {
                @Suppress("UNCHECKED_CAST")
                iapProduct.catalogItems = bundle as List<Publication>
            }
            iapProduct.hasAllCid = isAllNewspapers
            // For example, an all-newspapers product with no items gets Integer.MAX_VALUE, and a
            // product with 3 publications gets 3.
            iapProduct.orderPriority = if (iapProduct.hasAllCid && iapProduct.catalogItems.isEmpty()) Integer.MAX_VALUE else iapProduct.catalogItems.size
        }

        viewModel.thumbnailUrl = thumbnailUrl
        response.applyProductDetails(loadedSkuDetails as Map<String, ProductDetails>)
        // The same response instance mutated above is passed on, with null as the last argument.
        return PaymentData(subscriptionPlans, registrationFieldDataSparseArray as SparseArray<FieldDataRegistrationItem>, response, premiumInfo, null)
    }
}
