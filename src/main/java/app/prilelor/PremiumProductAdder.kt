package app.prilelor

import purchase2.PremiumProductInfo
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.iap.IapProduct

internal class PremiumProductAdder(
    private val addProducts: Boolean,
    private val response: GetIssuesResponse
) : Function1<PremiumProductInfo, PremiumProductInfo>, io.reactivex.functions.Function<Any, PremiumProductInfo> {
    /** As an Rx map step (PaymentViewModel: after the status/eligibility zip, which yields the PremiumProductInfo). */
    override fun apply(t: Any): PremiumProductInfo = invoke(t as PremiumProductInfo)

    /**
     * Returns its input unchanged, so it can sit inside a chain of transforms.
     */
    override fun invoke(premiumProductInfo: PremiumProductInfo): PremiumProductInfo {
        // Adds the premium product only when the response doesn't already offer it
        if (!addProducts && response.iapProducts.none { it.sku == premiumProductInfo.premiumProductId } && androidx.fragment.app.w_2.n(premiumProductInfo.premiumProductId)) {
            // The placeholder carries only the SKU; the other text fields are empty and all flags
            // false.
            response.iapProducts.add(
                IapProduct(
                    "",
                    premiumProductInfo.premiumProductId,
                    "",
                    "",
                    false,
                    false,
                    false
                )
            )
        }
        return premiumProductInfo
    }
}
