/*
 * Loads the subscription list of a service with a "get-subscriptions-list" request and parses each
 * returned element into a Subscription. getSubscriptions keeps one Single per service id in the
 * subscriptions cache, so repeated callers share it until a forced load replaces it. On one branch
 * it first asks TrialEligibilityLoader whether a promo code applies and passes that code to
 * fetchSubscriptions. Network work runs on the io scheduler.
 */
package app.store

import app.request2.NetworkClient
import subscriptions.SubscriptionsCache
import app.config.AppConfig
import billing.PurchaseHistoryFetcher
import account.AccountDetailsParser as SubscriptionsMapper
import app.api.TrialEligibilityLoader
import app.dq.ActivationRequest
import app.dq.ErrorResult
import app.dq.SuccessResult
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.registration.PromoCampaign
import com.evsanor.dravino.android.registration.Subscription
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SubscriptionRepository(
    val dqDataSource: PurchaseHistoryFetcher,
    val cacheDataSource: SubscriptionsCache,
    val trialEligibilityService: TrialEligibilityLoader,
    val mapper: SubscriptionsMapper,
    val appConfiguration: AppConfig
) {

    fun fetchSubscriptions(
        service: Service,
        promoCode: String?
    ): Single<List<Subscription>> {
        // With subscriptions disabled no request is made and callers get an empty list.
        if (!appConfiguration.subscriptions.isEnabled) {
            return Single.just(emptyList())
        }
        // A null or empty code sends an empty body, so no promo element is added.
        val promoInfoXml = if (promoCode is String && promoCode.length > 0) {
            "<promocode>$promoCode</promocode>"
        } else {
            ""
        }
        val request = ActivationRequest(service.toSyncInfo(), "get-subscriptions-list", promoInfoXml)
        val source = NetworkClient.fetch(dqDataSource.requestHelper, request)
        val getSubscriptionsCall = source.map { response ->
            val successResult = response.response as? SuccessResult
                ?: throw (response.response as ErrorResult).exception

            // Every child of the root element becomes one Subscription, in document order.
            val subscriptions = successResult.xml.children.map { subscription ->
                Subscription().apply {
                    productId = subscription.getChild("product-id").text
                    name = subscription.getChild("subscription-name").text
                    price = subscription.getChild("price").text
                    additionalIssuePrice = subscription.getChild("additional-issue-price").text
                    issueBalance = subscription.getChild("issue-balance").text
                    maxMonitoringAlerts = subscription.getChild("max-monitoring-alerts").text
                    backIssues = subscription.getChild("back-issues").text
                    maxAutoDownloads = subscription.getChild("max-auto-downloads").text
                    readingMapOption = subscription.getChild("reading-map-option").text
                    // Only the exact text "1" sets these flags; any other value, such as "true",
                    // leaves them false.
                    isRenewed = "1" == subscription.getChild("is-renewed").text
                    isPrintSubscription = "1" == subscription.getChild("is-print-subscription").text
                    isFeatured = "1" == subscription.getChild("is-featured").text
                    isPopular = subscription.getChild("is-popular").text == "1"
                    // promo-info is optional; toInt throws NumberFormatException on a non-numeric
                    // duration, which fails the whole list.
                    if (subscription.childrenByName.containsKey("promo-info")) {
                        val promoInfoElement = subscription.getChild("promo-info")
                        promoCampaign = PromoCampaign().apply {
                            durationDays = promoInfoElement.getAttribute("duration").toInt()
                            productId = promoInfoElement.getAttribute("product-id")
                            price = promoInfoElement.getAttribute("price")
                        }
                    }
                }
            }.toList()
            subscriptions
        }

        return getSubscriptionsCall.subscribeOn(Schedulers.io())
    }

    fun getSubscriptions(
        service: Service,
        isForceLoad: Boolean
    ): Single<List<Subscription>> {
        var observable: Single<List<Subscription>>? = cacheDataSource.subscriptionsCache
                .get(service.id)
        // A forced load replaces the stored Single even when one already exists.
        if (observable == null || isForceLoad) {
            observable = if (!appConfiguration.featureFlags.trialsEnabled) {
                TrialEligibilityLoader.loadEligibility(service)
                        .flatMap { response: TrialEligibilityResponse ->
                            val eligiblePromoCode = if (response.eligible) response.promoCode else null
                            // The promo code is sent only when the response reports eligibility.
                            fetchSubscriptions(service, eligiblePromoCode)
                        }
                        .doOnError {
                            // Dropping the entry on error lets the next call retry instead of
                            // replaying the cached failure.
                            cacheDataSource.subscriptionsCache.remove(service.id)
                        }
                        .cache()
            } else {
                fetchSubscriptions(service, null)
            }
            // Stored before anyone subscribes, so a second caller gets the same Single and, on the
            // caching branch, shares the same single request.
            cacheDataSource.subscriptionsCache.put(service.id, observable)
        }

        return observable
    }
}
