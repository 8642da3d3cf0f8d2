/*
 * Builds the PaymentData stream for one premium product by passing six sources and a
 * ProductBundleMapper to q00.r_2.q. The class implements both the Kotlin function type and the Rx
 * Function interface, so it can be used as a flatMap step.
 */
package app.prilelor

import app.api.MediaUrls
import purchase2.PremiumProductInfo
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.bundles.BundleContentLoader
import com.evsanor.dravino.android.registration.Subscription

internal class IssuesLoader(
    private val viewModel: StoreViewModel,
    private val response: GetIssuesResponse,
    private val subscriptionsResult: io.reactivex.Single<List<Subscription>>,
    private val service: Service
) : (PremiumProductInfo) -> q00.r_2<PaymentData>, io.reactivex.functions.Function<PremiumProductInfo, q00.r_2<PaymentData>> {
    /** As an Rx flatMap step (PaymentViewModel's issue steps). */
    override fun apply(t: PremiumProductInfo): q00.r_2<PaymentData> = invoke(t)

    override fun invoke(product: PremiumProductInfo): q00.r_2<PaymentData> {
        val productObservable = q00.r_2.h(product)

        // Billing details are queried only when in-app purchases are allowed, with null product
        // ids dropped first. Otherwise an empty map is emitted, so the mapper applies no product
        // details.
        val productDetailsObservable = if (viewModel.appConfiguration.featureFlags.isIapAllowed) {
            viewModel.billingService.querySkuDetails(response.getProductIds().filterNotNull())
        } else {
            q00.r_2.h(emptyMap())
        }
        // The bundle numbers of the response's in-app products go to BundleContentLoader alongside
        // the repository's bundles.
        val internalBundleIds = response.iapProducts.map { it.internalBundleId }
        val availableBundlesObservable =
            subscriptionsResult
                .subscribeOn(n10.a_2.c)

        // The profile is mapped with mapperToSparseArray, which matches the SparseArray cast in
        // ProductBundleMapper.
        val userProfileObservable = viewModel.userProfileRepository.loadUserProfile(
            service,
            additionalInfo = true,
            forceFetch = true,
            mapper = viewModel.userProfileRepository.mapperToSparseArray
        )

        val bundlesObservable = e10.r_2(viewModel.bundleRepository.getBundles(service),
            BundleContentLoader(service, internalBundleIds))

        // The argument order must match ProductBundleMapper's parameters: subscriptions, profile,
        // details map, product, bundles, thumbnail URL.
        return q00.r_2.q(
            availableBundlesObservable,
            userProfileObservable,
            productDetailsObservable,
            productObservable,
            bundlesObservable,
            MediaUrls.thumbnailUrls(service),
            ProductBundleMapper(response, viewModel)
        )
    }
}
