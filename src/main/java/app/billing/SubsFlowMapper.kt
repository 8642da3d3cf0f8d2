/*
 * Takes the in-app purchase list from a previous step and returns a Single driven by
 * ArticleRouteCallback, which is given the manager, a SUBS purchases query and that list. Each
 * subscription runs it again.
 */
package app.billing

import app.ui2.ArticleRouteCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import io.reactivex.Single

class SubsFlowMapper(
    private val billingManager: BillingManager
) : (List<Any>) -> Single<List<Any>> {

    override fun invoke(inAppList: List<Any>): Single<List<Any>> {
        return Single.create<List<Any>>(
            ArticleRouteCallback(
                billingManager,
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build(),
                inAppList
            )
        )
    }
}
