/*
 * Builds the list of offers a payment screen shows, computed once when the data class is built.
 * The first matching source wins: the store product matching the premium product id, then active
 * plans when the service is a press display, then plans with a non-zero numeric type. The premium
 * branch also removes the matched product from the shared response's IAP products and product ids,
 * so later readers of that same response no longer see it.
 */
package app.prilelor

import android.util.SparseArray
import com.android.billingclient.api.ProductDetails
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.registration.Subscription
import app.registration2.RegistrationField
import billing.BillingPeriods as PeriodParser
import purchase2.IapOffer
import purchase2.MonthlyPeriod
import purchase2.PremiumProductInfo
import purchase2.ProductOffer
import purchase2.QuarterlyPeriod
import purchase2.SemiannualPeriod
import purchase2.WeeklyPeriod
import purchase2.YearlyPeriod
import timber.log.Timber
import formatting.toDoubleSafe

data class PaymentData(
    val subscriptionPlans: List<Subscription>,
    val userData: SparseArray<RegistrationField>,
    val getIssuesResponse: GetIssuesResponse,
    val premiumInfo: PremiumProductInfo?,
    val selectedProduct: ProductDetails?,
) {
    val displayPlans: List<ProductOffer> = when {
        premiumInfo?.premiumProductId != null -> {
            // filter returns a new list, so removing from iapProducts inside map does not disturb
            // the iteration; several products with the same sku each yield an offer.
            getIssuesResponse.iapProducts.filter { it.sku == premiumInfo.premiumProductId }
                .map { product ->
                    getIssuesResponse.iapProducts.remove(product)
                    getIssuesResponse.getProductIds().remove(product.sku)

                    val isTrialEligible = premiumInfo.isTrialEligible
                    val offerDetails = product.productDetails?.subscriptionOfferDetails?.get(0)
                    val pricingPhases = offerDetails?.pricingPhases?.pricingPhaseList ?: listOf()
                    // the first pricing phase is free of charge
                    val production =
                        pricingPhases.isNotEmpty() && pricingPhases[0].priceAmountMicros <= 0
                    // The billing period comes from the last pricing phase and the trial length
                    // from the first; e.g. phases [0 micros P1W, 4990000 micros P1M] give a
                    // monthly offer, a trial length of PeriodParser's days for P1W, and a trial
                    // flag equal to eligibility. An unlisted period such as P2W falls back to
                    // monthly.
                    IapOffer(
                        product.sku ?: "",
                        product.name ?: "",
                        "${product.productPrice} ${product.currency}",
                        product.priceRaw,
                        product.currency,
                        when (pricingPhases.last().billingPeriod) {
                            "P1W" -> WeeklyPeriod.DEFAULT
                            "P1M" -> MonthlyPeriod.DEFAULT
                            "P3M" -> QuarterlyPeriod.DEFAULT
                            "P6M" -> SemiannualPeriod.DEFAULT
                            "P1Y" -> YearlyPeriod.DEFAULT
                            else -> MonthlyPeriod.DEFAULT
                        },
                        pricingPhases.first().billingPeriod.let {
                            // A period the parser rejects is logged and counts as 0 days instead
                            // of failing the whole list.
                            try {
                                PeriodParser.toDays(it)
                            } catch (e: Throwable) {
                                Timber.d(e)
                                0
                            }
                        },
                        isTrialEligible && production,
                        product
                    )
                }
        }
        // A null service or null flag falls through to the last branch.
        getIssuesResponse.service?.isPressDisplay == true -> {
            subscriptionPlans
                .filter { it.active }
                .map { ProductOffer.Factory.create(it) }
        }
        else -> {
            // E.g. types "0" and "12" keep only the "12" plan; if every type is zero the first
            // plan alone is shown, and no plans give an empty list.
            subscriptionPlans
                .filter { (it.type ?: "").toDoubleSafe() != 0.0 }
                .map { ProductOffer.Factory.create(it) }
                .takeIf { it.isNotEmpty() }
                ?: subscriptionPlans.firstOrNull()?.let {
                    listOf(ProductOffer.Factory.create(it))
                } ?: listOf()
        }
    }
}
