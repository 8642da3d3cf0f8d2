/*
 * Turns screen-destination events into one-shot navigation effects for a premium payment flow,
 * reading plans and the issue from the current state's payment data. Each destination records a
 * confirmation type, checks through isServiceAvailable that the user is registered with the
 * issue's service, and reports the shown option to analytics. The companion functions
 * refreshService and showConfirmation later read that confirmation type and the
 * cancellation-warning flag to build the confirmation screen's arguments, so a destination must be
 * handled before them. onCleared releases the refresh subscription, the billing connection and the
 * delegate together.
 */
package app.navigation2

import android.os.Bundle
import app.analytics.CompositeAnalyticsTracker
import app.billing.BillingManager
import app.config.AppConfig
import app.core.StringProvider
import app.db.tables.NewspaperDao
import app.prilelor.PaymentData
import app.prilelor.StoreViewModel
import app.prilelor.ViewEvent
import app.services.ServiceRefresher
import app.store.IssueFetcher
import base.viewmodel.BaseViewModel
import base.viewmodel.UiEvent
import billing.PurchaseSubmitter
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.registration.Subscription
import purchase.ProductConverter
import purchase.toPurchaseItem
import app.navigation2.PaymentAction as PremiumEffect
import app.navigation2.State as PremiumPaymentState
import purchase2.ProductOffer
import purchase2.SubscriptionOffer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

class PremiumPaymentViewModel(
    issueRepository: IssueFetcher,
    val billingService: BillingManager,
    appConfiguration: AppConfig,
    inAppDataSource: PurchaseSubmitter,
    resourcesManager: StringProvider,
    val analyticsTracker: CompositeAnalyticsTracker,
    val serviceManager: ServiceManager,
    private val newspaperDbAdapter: NewspaperDao,
    private val paymentDataDelegate: StoreViewModel
) : BaseViewModel<UiEvent, PremiumPaymentState, PremiumEffect>() {

    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

    /**
     * Set from the first offer only when that offer is a SubscriptionOffer; any other offer leaves
     * it null, and it is passed as is into the payment confirmation.
     */
    private var selectedSubscription: Subscription? = null
    
    /**
     * Stays 0 until a destination sets it; showConfirmation maps it to the confirmation fragment
     * type.
     */
    private var confirmationType: Int = 0
    /**
     * Read only by showConfirmation, which copies it into the arguments under
     * SHOW_CANCELATION_WARNING.
     */
    var showCancelationWarning: Boolean = false

    /**
     * Holds the refreshService subscription, so onCleared can cancel a refresh still in flight.
     */
    private val disposables = CompositeDisposable()

    private lateinit var _getIssueResponse: GetIssuesResponse

    /**
     * Prefers the issue response inside the state's payment data; only when that is absent does it
     * read the lateinit field, which throws if it was never assigned.
     */
    val issueResponse: GetIssuesResponse get() = paymentData?.getIssuesResponse ?: _getIssueResponse
    
    /**
     * Looks up only by the payment data's issue cid, not the fallback response, so it is null
     * whenever the payment data, its issue response or the cid is missing.
     */
    val newspaperInfo: Publication? get() = paymentData?.getIssuesResponse?.getCid()?.let {
        newspaperDbAdapter.findNewspaper(null, it)
    }
    
    /**
     * Null both when there is no payment data and when the plan list is empty.
     */
    val firstPurchase: ProductOffer? get() = paymentData?.displayPlans?.takeIf { it.isNotEmpty() }?.first()
    
    /**
     * Re-read from the state flow on every access, so the properties above always follow the
     * latest state rather than a snapshot.
     */
    private val paymentData: PaymentData? get() = (stateFlow.value as PremiumPaymentState).paymentData.getData()

    companion object {
        fun refreshService(viewModel: PremiumPaymentViewModel) {
            // Only the first emission or error is taken and the converted value is discarded:
            // success and failure both open the confirmation.
            val disposable = ServiceRefresher.refresh(viewModel.issueResponse.service)
                .firstOrError()
                .map(ProductConverter())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showConfirmation(viewModel) }, { showConfirmation(viewModel) })
            viewModel.disposables.add(disposable)
        }

        fun showConfirmation(viewModel: PremiumPaymentViewModel) {
            val args = Bundle()
            args.putBoolean("SHOW_CANCELATION_WARNING", viewModel.showCancelationWarning)
            // Example: types 2 (first and fifth destinations) and 0 (untouched) give 0, type 3
            // (third destination) gives 2, and types 4, 7 and 8 give 1.
            args.putInt("PrileLorFragmentType", when (viewModel.confirmationType) {
                4 -> 1
                3, 5 -> 2
                7, 8 -> 1
                else -> 0
            })
            args.putBoolean("INCLUDE_SUPPLEMENTS", viewModel.issueResponse.isEnabled)
            args.putBoolean("SKIP_DOWNLOAD", viewModel.issueResponse.isAvailable)
            // The newspaper info is built only when both cid and date are present; otherwise a
            // null parcelable is stored under the key.
            val data = if (viewModel.issueResponse.getCid() == null || viewModel.issueResponse.date == null) null else NewspaperInfo().apply {
                title = viewModel.issueResponse.getCid()
                date = viewModel.issueResponse.date
                region = viewModel.issueResponse.service?.name
            }
            args.putParcelable("NEWSPAPER_INFO", data)
            args.putInt("ISSUE_SCHEDULE_KEY", -1)
            viewModel.setEffect(PremiumEffect(ViewEvent.OpenScreen(ViewEvent.AccountScreen.Confirmation, args, -1)))
        }
    }

    override fun onCleared() {
        disposables.dispose()
        billingService.awaitIdleThenDisconnect()
        paymentDataDelegate.onCleared()
    }

    override fun createInitialState() = PremiumPaymentState()

    override fun handleAction(event: UiEvent) {
        // Any event that is not a ScreenDestination fails this cast with a ClassCastException.
        when (val e = event as ScreenDestination) {
            // Unlike the fifth destination, this opens the confirmation without checking
            // registration or trial eligibility.
            ScreenDestination.FirstDestination.INSTANCE -> {
                selectedSubscription = firstPurchase?.let { (it as? SubscriptionOffer)?.subscription  }
                confirmationType = 2
                setEffect(PremiumEffect(ViewEvent.OpenPaymentConfirmation(selectedSubscription, null, null, issueResponse.service, null)))

                analyticsTracker.showPurchaseOption(toPurchaseItem(firstPurchase), newspaperInfo)
            }
            // Sends the user to authorization with the same flag and request code 2002 as
            // isServiceAvailable, but without the issue response.
            ScreenDestination.SecondDestination.INSTANCE -> {
                val data = Bundle()
                data.putBoolean("return_to_payment", true)
                setEffect(PremiumEffect(ViewEvent.OpenScreen(ViewEvent.AccountScreen.AuthorizeAccount, data, 2002)))

            }
            // When isServiceAvailable returns false it has already emitted the authorization
            // effect, so only the registered case opens the confirmation here.
            ScreenDestination.ThirdDestination.INSTANCE -> {
                confirmationType = 3
                if (isServiceAvailable()) {
                    setEffect(PremiumEffect(ViewEvent.OpenPaymentConfirmation(null, null, null, issueResponse.service, issueResponse)))
                }
                // Reports the payment data's issue response, which can be null, not the fallback
                // held by issueResponse.
                analyticsTracker.showPurchaseOption(toPurchaseItem(paymentData?.getIssuesResponse), newspaperInfo)

            }
            ScreenDestination.FourthDestination.INSTANCE -> {
                // An order needs both cid and date; without them the screen finishes with -1, and
                // the analytics session ends in both cases.
                if (issueResponse.getCid() != null && issueResponse.date != null) {
                    Timber.tag("Payment").e("order item=null")
                    setEffect(PremiumEffect(ViewEvent.StartOrder(issueResponse, null, StartOrderCompletion(this))))
                } else
                    setEffect(PremiumEffect(ViewEvent.Finish(-1)))
                analyticsTracker.finishSession()
            }
            // Same selection as the first destination, but a registered user with a trial-eligible
            // first offer gets a refresh instead of the confirmation.
            ScreenDestination.FifthDestination.INSTANCE -> {
                selectedSubscription = firstPurchase?.let { (it as? SubscriptionOffer)?.subscription }
                confirmationType = 2
                if (isServiceAvailable()) {
                    if (firstPurchase?.isTrialEligible() == true)
                        setEffect(PremiumEffect(ViewEvent.Refresh))
                    else
                        setEffect(PremiumEffect(ViewEvent.OpenPaymentConfirmation(selectedSubscription, null, null, issueResponse.service, null)))
                }
                analyticsTracker.showPurchaseOption(toPurchaseItem(firstPurchase), newspaperInfo)
            }
        }
    }
    /**
     * Prefers the service instance known to the service manager by name, falling back to the
     * issue's own; the issue's service must be non-null or the !! throws. A false result has
     * already emitted the authorization effect, carrying the issue response, so callers only act
     * on true.
     */
    private fun isServiceAvailable(): Boolean {
        return (serviceManager.findByName(issueResponse.service!!.name) ?: issueResponse.service!!).let {
            if (it.isRegisteredUser) true else {
                val bundle = Bundle()
                bundle.putBoolean("return_to_payment", true)
                bundle.putParcelable("get_issues_result", issueResponse)
                setEffect(PremiumEffect(ViewEvent.OpenScreen(ViewEvent.AccountScreen.AuthorizeAccount, bundle, 2002)))
                false
            }
        }
    }
}
