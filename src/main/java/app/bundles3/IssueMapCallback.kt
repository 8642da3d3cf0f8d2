/*
 * Prices and filters bundles once a map of product id to ProductDetails arrives, then publishes
 * the result. The map is first passed to the issues response, and then each bundle's label is set
 * from its matching product. Bundles left without a label are dropped. The rest go to the view
 * model's buildItems, and the items are posted on resultLiveData, wrapped by resultFlow.withData.
 */
package app.bundles3

import com.android.billingclient.api.ProductDetails
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import com.evsanor.dravino.android.iap.IapProduct
import app.core.Resource

class IssueMapCallback(
    val response: GetIssuesResponse?,
    val bundles: List<Bundle>,
    val issuesController: BundleHubViewModel,
    val iapProducts: List<IapProduct>,
    val resultFlow: Resource<List<Bundle>>,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        @Suppress("UNCHECKED_CAST")
        val issueList = p1 as Map<String, ProductDetails>
        response?.applyProductDetails(issueList)

        for (element in bundles) {
            // A bundle with no matching product keeps whatever label it already had.
            val productDetails = issueList[element.lazyProductId.value] as ProductDetails?
            if (productDetails != null) {
                // last pricing phase of the first subscription offer, else the one-time price
                val price = productDetails.subscriptionOfferDetails?.firstOrNull()
                    ?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice
                    ?: productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                // A product that has neither a subscription offer price nor a one-time price sets
                // the label to null, which removes the bundle at the filter below.
                element.label = price
            }
        }

        val filtered = bundles.filter { !it.label.isNullOrEmpty() }

        val resultsController = issuesController
        // The filtered list is copied into a new ArrayList before buildItems receives it.
        val items = resultsController.buildItems(ArrayList(filtered), iapProducts, response)
        // postValue lets this run off the main thread.
        resultsController.resultLiveData.postValue(resultFlow.withData(items))
    }
}
