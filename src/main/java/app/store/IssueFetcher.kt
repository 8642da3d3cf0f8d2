package app.store

import app.request2.NetworkClient
import app.datasource.AnalyticsDataSource
import app.util.DateFormats
import app.mapper.IssuesMapper
import app.prefs.LocaleStrings as PreferenceUtils
import app.dq.ActivationRequest
import app.dq.ErrorResult
import app.dq.SuccessResult
import app.sources.DqDataSource
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.purchase.BundleProduct
import com.evsanor.dravino.android.iap.IapProduct
import app.api.SubscriptionStatus
import issueaccess.IssueAccessStatus
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Builds and runs the "get-issues" activation request and maps its XML reply into a
 * GetIssuesResponse.
 */
class IssueFetcher(
    val analyticsSource: AnalyticsDataSource,
    val mapper: IssuesMapper,
    val dqDataSource: DqDataSource
) {

    /** With [emulate] the service only answers what an order would, and delivers nothing (the order form's question). */
    @JvmOverloads
    fun fetchIssues(
        cid: String,
        issueDate: Date,
        supplements: Boolean,
        service: Service,
        emulate: Boolean = false
    ): Single<GetIssuesResponse> {
        // The request body is a flat run of XML elements; exactly one of include-supplements or
        // skip-message-queue is always sent, depending on the supplements flag.
        var xmlContent = "<CID>$cid</CID>" + "<issueDate>${AnalyticsDataSource.dateFormat().format(issueDate)}</issueDate>" + if (supplements) {
            "<include-supplements>1</include-supplements>"
        } else {
            "<skip-message-queue>1</skip-message-queue>"
        }
        if (emulate) {
            xmlContent += "<emulate>1</emulate>"
        }
        if (analyticsSource.isEnabled) {
            xmlContent += "<google-store>1</google-store>"
        }
        if (service.isPressDisplay) {
            // Advertising and vendor ids are only sent for PressDisplay services.
            xmlContent += "<advertising-id>" + analyticsSource.deviceId.advertisingId + "</advertising-id>"
            xmlContent += "<vendor-id>" + analyticsSource.deviceId.vendorId + "</vendor-id>"

            val galaxyPreferences = analyticsSource.context.getSharedPreferences("BranchAnalytics", 0)
            // The force-update flag is one-shot: it is sent once and then cleared, so later calls
            // omit force-update-ids until something sets it again.
            if (galaxyPreferences.getBoolean("ForceUpdatingIds", false)) {
                xmlContent += "<force-update-ids>1</force-update-ids>"
                PreferenceUtils.putBoolean(galaxyPreferences, "ForceUpdatingIds", false)
            }
        }
        val request = ActivationRequest(service.toSyncInfo(), "get-issues", xmlContent)
        val source = NetworkClient.fetch(analyticsSource.catalog, request)
        // A reply that is not a SuccessResult is cast to ErrorResult and its error is thrown,
        // which fails the Single.
        val getIssuesCall = source.map { response ->
            val successResult = response.response as? SuccessResult
                ?: throw (response.response as ErrorResult).exception

            val products = successResult.xml.getChild("products").children
            val productsList = products.map { product ->
                IapProduct(
                    product.getAttribute("product-name"),
                    product.getAttribute("sku"),
                    product.getAttribute("back-issues"),
                    product.getAttribute("internal-bundle-id"),
                    "1" == product.getAttribute("is-subscription"),
                    "1" == product.getAttribute("non-consumable"),
                    "1" == product.getAttribute("is-renewable")
                )
            }.filter {
                // Keeps non-subscriptions, subscriptions with no start date, and subscriptions
                // starting strictly before the issue date; a start date equal to the issue date is
                // dropped.
                !it.isSubscription || it.subscriptionStartDate == null || issueDate.after(it.subscriptionStartDate)
            }
            val bundleProductsList = successResult.xml.getChild("internal-bundle-products").children.map { product ->
                BundleProduct(
                    product.getAttribute("id").toInt(),
                    product.getAttribute("product-name"),
                    "1" == product.getAttribute("is-subscription"),
                    "1" == product.getAttribute("non-consumable"),
                    "1" == product.getAttribute("is-renewable"),
                    product.getAttribute("price"),
                    BundleProduct.Period(
                        DateFormats.parseIntOrDefault(10, 1, product.getAttribute("issue-date-to")),
                        product.getAttribute("issue-date-to-type")
                    )
                )
            }
            val issue = successResult.xml.getChild("issue")
            // An empty product list is passed as null, while the bundle list is passed even when
            // empty.
            return@map GetIssuesResponse(
                issue.attributes,
                if (productsList.isNotEmpty()) productsList.toMutableList() else null,
                bundleProductsList,
                service,
                supplements,
                true
            )
        }
        // The network call and XML mapping run on the IO scheduler.
        return getIssuesCall.subscribeOn(Schedulers.io())
    }

    /**
     * [fetchIssues] as the shrunk Single its callers chain the schedulers on (asking again for the
     * issues of a payment screen's answer, whose cid and service are set).
     */
    fun requestIssues(cid: String?, issueDate: Date, supplements: Boolean, service: Service?): q00.r_2<GetIssuesResponse> =
        object : q00.r_2<GetIssuesResponse>(fetchIssues(cid!!, issueDate, supplements, service!!)) {}

    /**
     * Orders the issue of [cid] on [issueDate] from [service]: the "get-issues" request puts an
     * issue the account may read into its library; the answer says whether it may be opened or
     * must be bought (result 3, with the products that sell it and its price).
     */
    fun orderIssue(cid: String, issueDate: Date, service: Service): Single<IssueAccessStatus> =
        fetchIssues(cid, issueDate, false, service).map { response -> accessStatusOf(response, service) }

    /** After the issue was bought: asks for it again, so that the service delivers it; answered as [orderIssue]. */
    fun confirmIssuePurchase(cid: String, issueDate: Date, service: Service): Single<IssueAccessStatus> =
        orderIssue(cid, issueDate, service)

    /** The access to an issue a "get-issues" answer gives; the account's free issues are its balance. */
    private fun accessStatusOf(response: GetIssuesResponse, service: Service): IssueAccessStatus {
        val needPayment = response.metadata["result"] == "3"
        val balance = SubscriptionStatus.getSubscriptionStatus(service)?.trialDays ?: 0
        return IssueAccessStatus(
            !needPayment,
            needPayment,
            response.iapProducts,
            balance,
            balance > 0,
            response.metadata["price-formatted"] ?: ""
        )
    }
}
