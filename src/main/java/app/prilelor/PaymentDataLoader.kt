/*
 * Loads everything a payment screen needs in parallel and combines it into one PaymentData. The
 * class is both a Kotlin function and an Rx Function, so one instance can serve as a flatMap step
 * that takes the premium product info. invoke builds six Singles and zips them. The combiner
 * stores the thumbnail URL on the view model and applies the loaded store product details to the
 * shared issue response before building PaymentData from it.
 */
package app.prilelor

import app.api.MediaUrls
import com.android.billingclient.api.ProductDetails
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.registration.Subscription
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import purchase2.PremiumProductInfo

class PaymentDataLoader(
    private val viewModel: StoreViewModel,
    private val issuesResponse: GetIssuesResponse,
    private val subscriptions: Single<List<Subscription>>,
    private val selfService: Service
) : (PremiumProductInfo) -> Single<PaymentData>, io.reactivex.functions.Function<PremiumProductInfo, Single<PaymentData>> {
    /** As an Rx flatMap step (PaymentViewModel's landing step). */
    override fun apply(t: PremiumProductInfo): Single<PaymentData> = invoke(t)

    // Always null, so the selected product lookup yields an empty map
    private val selectedProductId: String? = null

    override fun invoke(premiumInfo: PremiumProductInfo): Single<PaymentData> {
        val premiumProductInfoSource = Single.just(premiumInfo)
        val supportedProductsSource = viewModel.billingService.run {
            // With IAP disabled by the feature flag, no store query is made and an empty map is
            // applied to the response instead.
            if (viewModel.appConfiguration.featureFlags.isIapAllowed) querySkuDetails(issuesResponse.getProductIds().filterNotNull())
            else Single.just(mapOf<String, ProductDetails>())
        }
        val selectedProductSource = selectedProductId?.let {
            viewModel.billingService.querySkuDetails(listOf(it))
        } ?: Single.just(mapOf())
        // zip emits once all six sources have emitted and fails if any one of them fails; only the
        // subscriptions source is moved to the io scheduler.
        return Single.zip(
            subscriptions.subscribeOn(Schedulers.io()),
            viewModel.userProfileRepository.loadUserProfile(
                selfService, true, true,
                viewModel.userProfileRepository.mapperToSparseArray
            ),
            supportedProductsSource,
            premiumProductInfoSource,
            MediaUrls.thumbnailUrls(selfService),
            selectedProductSource
        ) { subscriptionPlans, registrationFieldDataSparseArray, loadedSkuDetails, premiumInfo, thumbnailUrl, selectedProductVal ->
            viewModel.thumbnailUrl = thumbnailUrl
            // This must run before PaymentData is constructed, because its offer list is computed
            // at construction from the response's IAP products.
            issuesResponse.applyProductDetails(loadedSkuDetails as Map<String, ProductDetails>)
            PaymentData(
                subscriptionPlans,
                registrationFieldDataSparseArray as android.util.SparseArray<app.registration2.RegistrationField>,
                issuesResponse,
                premiumInfo,
                selectedProductVal.values.firstOrNull() as ProductDetails?
            )
        }
    }
}
