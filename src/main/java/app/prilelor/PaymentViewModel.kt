/*
 * Runs a store screen that sells an issue, a bundle or a subscription plan for one service.
 * initialize must be called first: it reads the screen arguments into the lateinit fields,
 * connects billing when in-app purchases are allowed, and starts loadPaymentOptions, which fills
 * issuesState and picks the purchase step shown. A store purchase goes through verifyPurchase,
 * which either submits it to the service or asks the screen to confirm it, then acknowledges or
 * consumes it and ends in notifyIssueResult or showPrileLor, and both reach finishPayment. All
 * navigation is sent as ViewEvents through postEvent, and every Rx subscription is collected in
 * disposables, which onCleared disposes.
 */
package app.prilelor

import app.analytics.CompositeAnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.prefs.LocaleStrings
import events.SubscriptionEvent as SubscriptionUpdatedEvent
import events.TrialEvent
import app.DraviNoApp
import app.billing.BillingManager
import app.media2.CallbackHandler
import app.billing2.BillingCallbacks as ClientHolder
import app.cache.EventBus
import com.android.billingclient.api.Purchase
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.dravino.android.iap.IapProduct
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.registration.Subscription
import app.config.AppConfig
import app.config.UserPreferences
import core.CatalogNode
import app.core.Error
import app.core.DefaultOrderState as Loading
import app.core.Period
import app.core.Resource
import app.core.Result
import app.core.SingleLiveEvent
import app.core.StringProvider
import app.core.Success
import delegates.PaymentDataListener
import app.bundles.BundleEnumReader
import app.bundles.toErrorWithResources
import billing.PurchaseSubmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.store.IssueFetcher
import app.catalog4.ServiceWrapper
import app.dq.ErrorResult
import app.dq.SuccessResult
import com.evsanor.dravino.android.registration.Subscription as Plan
import purchase.toPurchaseItem
import profile.ProfileTracker
import feed.RecyclerTopPaddingUpdater
import feed.ResponseHandler
import app.core.NetworkUtils as ServiceUtils
import app.prefs.LocaleStrings as PreferencesHelper
import app.api.SubscriptionStatus
import app.api.TrialEligibilityLoader
import timber.log.Timber
import app.prilelor.StoreViewModel as PaymentDataDelegate
import app.publications2.ViewModelActionLambda
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Takes the issue fetcher, billing, configuration, purchase submission, string resources,
 * preferences, the store delegate and analytics as constructor arguments. The delegate's
 * subscription repository and loaders supply the payment data, and its disposables are disposed
 * together with this model's in onCleared.
 */
open class PaymentViewModel(
        val issueRepository: IssueFetcher,
        val billingService: BillingManager,
        val appConfiguration: AppConfig,
        val inAppDataSource: PurchaseSubmitter,
        val resourcesManager: StringProvider,
        val userSettings: UserPreferences,
        val paymentDataDelegate: PaymentDataDelegate,
        val analyticsTracker: CompositeAnalyticsTracker
) : ViewModel() {

    /**
     * Read from the screen arguments in initialize. loadPaymentOptions replaces it with
     * SingleIssue when the loaded data has no plans, and purchase enabling reads it. Reading it
     * before initialize throws.
     */
    lateinit var expectedContentType: PurchaseStep

    /**
     * Holds one of the FLOW_ constants. startPayment and launchPurchase set it. It chooses the
     * event posted after a load that emits events and the confirmation type in showPrileLor. The
     * initial 0 matches no constant, so neither of those produces anything mode-specific.
     */
    var paymentMode: Int = 0

    /**
     * startPayment sets bundle and bundleInfo. If either is non-null, the load counts as having a
     * bundle, so a missing plan does not end the screen.
     */
    var bundle: Bundle? = null
    /**
     * When set, it supplies the title, date and schedule of the confirmation screen in
     * showPrileLor and takes precedence over the issue's cid and date.
     */
    var bundleInfo: NewspaperBundleInfo? = null
    /**
     * Holds the SKU of the purchase flow launched last. onCleared sets it back to null.
     */
    var productId: String? = null
    /**
     * initialize sets it to true. startPayment then opens the authorize-account screen rather than
     * the register-account screen for an unregistered service.
     */
    var isAccountAuthorizing: Boolean = false
    /**
     * Holds the issue response passed in the screen arguments. issuesResponseValue falls back to
     * it until a load succeeds. notifyIssueResult and the confirmation in verifyPurchase read and
     * write this object directly.
     */
    lateinit var _getIssueResponse: GetIssuesResponse
    /**
     * Read from the arguments in initialize. showPrileLor replaces it with the bundle type when
     * bundleInfo is set.
     */
    var issueSchedule: Period? = null
    /**
     * Stores the flag given to the latest successful loadPaymentOptions call, and that call's
     * success handler reads it back to decide whether to post navigation events.
     */
    var emitEvents: Boolean = false

    val disposables = CompositeDisposable()

    /**
     * Set to Loading in initialize, to Success after a load and to an error resource on failure.
     * Most derived getters read the loaded response from here.
     */
    val issuesState = MutableLiveData<Resource<PaymentData>>()

    val contentTypeLiveData = MutableLiveData<PurchaseStep>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val events = SingleLiveEvent<ViewEvent>()
    @JvmField val coverLiveData = MutableLiveData<Bitmap>()

    /**
     * True only when the issue's service is found and is not a device account.
     */
    val serviceSetupRequired = MutableLiveData<Boolean>()

    val purchaseEnabledLiveData = MutableLiveData<Boolean>()

    /**
     * purchaseResultView exposes this state read-only. It moves through Loading, Success or Error
     * during verifyPurchase's server submission.
     */
    val purchaseResultLiveData = MutableLiveData<Result>()
    val purchaseResultView: LiveData<Result> = purchaseResultLiveData

    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
    /**
     * Always true, so the auto-purchase branch in authorizeService depends only on
     * hasIssueDetails.
     */
    val canAutoPurchase = true
    /**
     * initialize sets it to false before starting the first load. The missing-plan branch of
     * loadPaymentOptions ends the screen only while it is true.
     */
    var isFirstLoad = true
    /**
     * Read from the arguments, with a default of true. When true, showPrileLor opens the
     * confirmation screen; otherwise it goes straight to notifyIssueResult.
     */
    var isPrileLorRequired = true

    /**
     * Disposes this model's subscriptions first, so no pending result touches LiveData afterwards.
     * The same IAP flag that starts the billing connection in initialize guards disposal of the
     * delegate's subscriptions.
     */
    override fun onCleared() {
        productId = null
        disposables.dispose()

        billingService.awaitIdleThenDisconnect()
        if (paymentDataDelegate.appConfiguration.featureFlags.isIapAllowed) {
            paymentDataDelegate.disposables.dispose()
        }
    }

    /**
     * Returns the loaded response when a load has succeeded, otherwise the argument copy. It
     * throws if neither exists, that is, before initialize.
     */
    val issuesResponseValue: GetIssuesResponse
        get() = issuesState.value?.getData()?.getIssuesResponse ?: _getIssueResponse

    /**
     * Looks up the publication for the cid of the loaded response only, not the argument copy. It
     * is null before a successful load or when the cid is null.
     */
    val catalogIssue: Publication?
        get() {
            val cid = issuesState.value?.getData()?.getIssuesResponse?.getCid()

            return cid?.let {
                DraviNoApp.getInstance().newspaperDao.getPublication(null, it)
            }
        }

    /**
     * The first loaded subscription plan. It is null when nothing is loaded or the list is empty,
     * and callers treat that as "no plan".
     */
    val firstPlan: Plan?
        get() = issuesState.value?.getData()?.subscriptionPlans?.takeIf {
            it.isNotEmpty()
        }?.get(0)

    /**
     * True only when both the cid and the date are known. This gates purchase enabling when a plan
     * is required and the auto-purchase after sign-in.
     */
    val hasIssueDetails: Boolean
        get() = issuesResponseValue.getCid() != null && issuesResponseValue.date != null

    /** The account purchases are made for: the service of the issue on sale (see initialize). */
    class Account(val service: Service)

    /**
     * The account the store's purchases are submitted for: the issue's service, else the current
     * service.
     */
    fun currentAccount(): Account {
        val services = DraviNoApp.getInstance().serviceManager
        /**
         * If the issue's service id is not known to the service manager, the current service is
         * used. If that is also missing, checkNotNull throws IllegalStateException with the given
         * message.
         */
        val service = issuesResponseValue.service?.let { services.getService(it.id) } ?: services.getCurrentService()
        return Account(checkNotNull(service) { "No service to submit purchases for" })
    }

    /**
     * Must run once before any other call. It sets the flags, installs the billing callbacks
     * before connecting, reads the arguments, subscribes to trial and locale events and starts the
     * first load without navigation events. The arguments must carry an issue response with a
     * service, because the load and the service check dereference it with !!.
     */
    fun initialize(bundle: android.os.Bundle) {
        isFirstLoad = false
        isAccountAuthorizing = true
        isPrileLorRequired = false

        // Reports completed purchases and trial starts to analytics
        billingService.callback = { purchase: Purchase? ->
            val tracker = analyticsTracker
            if (purchase != null) {
                // Each product id in the purchase is matched against the issue's IAP products by
                // their store product id. Every match is reported once with its name and price,
                // and ids with no match are skipped.
                for (sku in purchase.products) {
                    val product = issuesResponseValue.iapProducts.firstOrNull {
                        it.productDetails?.productId == sku
                    }
                    if (product != null) {
                        tracker.trackPurchaseCompleted(product.name, product.productPrice)
                    }
                }
            }
            val plan = firstPlan
            if (purchase != null) {
                // For every purchased id equal to the trial-eligible first plan's product id, the
                // analytics session is finished. A null purchase reports nothing in either loop.
                for (sku in purchase.products) {
                    if (plan != null && plan.productId == sku && plan.isTrialEligible) {
                        tracker.finishSession()
                    }
                }
            }
        }
        // A purchase the store reports for the product being bought goes to verification.
        billingService.purchaseCallback = CallbackHandler(this, 2)
        // Shows Loading until the asynchronous load replaces it with Success or an error.
        issuesState.value = Resource.Loading(null, false)

        // Connects billing only when in-app purchases are allowed. The ClientHolder receives the
        // connection callbacks for billingService.
        if (appConfiguration.featureFlags.isIapAllowed) {
            billingService.billingClient.startConnection(ClientHolder(billingService))
        }

        // The stored int is an ordinal of PurchaseStep. A missing key gives 0, the first step, and
        // a value outside the enum throws.
        expectedContentType = PurchaseStep.values()[bundle.getInt(PaymentViewModelContentTypeKey, 0)]
        isPrileLorRequired = bundle.getBoolean(PaymentViewModelPrileLorKey, true)
        // When the arguments hold no response, an empty GetIssuesResponse is used.
        _getIssueResponse = bundle.getParcelable<GetIssuesResponse>(ScreenExtraIssuesResponse) ?: GetIssuesResponse()
        issueSchedule = BundleEnumReader.readEnum(bundle, PaymentViewModelIssueScheduleKey)

        // TrialEvents from the bus are delivered on the main thread to a ProfileTracker bound to
        // this model.
        disposables.add(EventBus.observe(TrialEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileTracker(this)))

        val localeStrings = EventBus.observe(LocaleStrings::class.java)

        // Each LocaleStrings event is mapped on the io scheduler by ServiceWrapper, and the result
        // is handled on the main thread.
        disposables.add(localeStrings.map(ServiceWrapper(this, 4))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ViewModelActionLambda(this, 4)))

        // false means this first load only fills the state and never posts a navigation event.
        loadPaymentOptions(false)

        // serviceSetupRequired is set only when the issue's service is found and is not a device
        // account. An unknown id gives false through the "?: true" default.
        val service = DraviNoApp.getInstance().serviceManager.getService(issuesResponseValue.service!!.id)
        serviceSetupRequired.value = !(service?.isDeviceAccount ?: true)
        // The load's result is observed on the main thread, so it is handled after this method
        // returns and its loadingLiveData false comes after this true.
        loadingLiveData.value = true
        events.value = ViewEvent.Idle
        // This is the first estimate. The load's success handler replaces it.
        purchaseEnabledLiveData.value = hasIssueDetails
    }

    /**
     * Zips subscription status, trial eligibility and the delegate's source. It adds the premium
     * product data, then loads the step's payment data on io and applies it on the main thread.
     * emitEvents decides whether a successful load also posts the next navigation event. On
     * failure, a retry event is posted with the same flag.
     */
    fun loadPaymentOptions(emitEvents: Boolean) {
        loadingLiveData.value = true

        val response = issuesResponseValue

        val contentType = expectedContentType

        // The response must have a service; otherwise this throws before any loading starts.
        val newspaperInfo = response.service!!

        val subscription: Single<List<Subscription>> =
                paymentDataDelegate.subscriptionRepository.getSubscriptions(newspaperInfo, true)

        // A Boolean: whether the metadata has an "issue-title" key. PremiumProductAdder receives
        // it.
        val title = response.metadata.containsKey("issue-title")

        val statusData = Single.zip(
                SubscriptionStatus.getStatus(newspaperInfo),
                TrialEligibilityLoader.loadEligibility(newspaperInfo),
                RecyclerTopPaddingUpdater(paymentDataDelegate, 1)
        ).map(PremiumProductAdder(title, response))

        // Only the Landing step loads through PaymentDataLoader. Every other step loads issues
        // through IssuesLoader with the same inputs.
        val paymentDataSingle = if (contentType == PurchaseStep.Landing) {
            statusData.flatMap(PaymentDataLoader(paymentDataDelegate, response, subscription, newspaperInfo))
        } else {
            statusData.flatMap(IssuesLoader(paymentDataDelegate, response, subscription, newspaperInfo))
        }

        // PaymentDataListener runs on the io thread before the main-thread handler sees the data.
        disposables.add(paymentDataSingle
                .doOnSuccess(PaymentDataListener(paymentDataDelegate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ paymentData: PaymentData ->
                    this.emitEvents = emitEvents
                    loadingLiveData.value = false
                    issuesState.value = Resource.Success(paymentData, false)
                    // Either a bundle or a prepaid bundle info counts as a bundle purchase.
                    val hasBundle = bundle != null || bundleInfo != null
                    val plans = paymentData.subscriptionPlans
                    val hasPlans = plans.isNotEmpty()
                    val config = appConfiguration

                    // With no plans, no bundle and a required plan, the step and events are left
                    // as they are. The screen is cancelled only while isFirstLoad is true.
                    if (!hasPlans && !hasBundle && config.paymentConfig.isSubscriptionPlanRequired) {
                        if (isFirstLoad) {
                            Timber.tag("PaymentViewModel").e("Cannot get subscription plan")
                            postEvent(ViewEvent.Finish(Activity.RESULT_CANCELED))
                        }
                    } else {
                        // A missing or empty plan list forces SingleIssue. For example, a bundle
                        // purchase with zero plans shows the single-issue step, while one or more
                        // plans keep the expected step.
                        val resolvedContentType = if (issuesState.value?.getData()?.subscriptionPlans?.isEmpty() != false) PurchaseStep.SingleIssue else expectedContentType
                        expectedContentType = resolvedContentType
                        contentTypeLiveData.value = resolvedContentType
                        // The thumbnail is requested only for the single-issue step, with a known
                        // cid, and only if no cover is loaded yet.
                        if (contentTypeLiveData.value == PurchaseStep.SingleIssue && issuesResponseValue.getCid() != null && coverLiveData.value == null) {
                            val thumbnailMetrics = NewspaperInfo.create(issuesResponseValue.getCid(), issuesResponseValue.date)
                            val getThumbnailMetrics = NewspaperIconLoader(thumbnailMetrics, this)
                            postEvent(ViewEvent.GetThumbnailMetrics(getThumbnailMetrics))
                        }

                        // Each flow posts its next screen. The FROM_LANDING_TO_ACCOUNT flow starts
                        // a trial when the first plan allows one. The offline flows pass the
                        // chosen bundle to the confirmation. AUTOPURCHASE, CLOSE and 0 post
                        // nothing.
                        if (this.emitEvents) {
                            when (paymentMode) {
                                FLOW_FROM_LANDING_TO_ACCOUNT -> when {
                                    firstPlan?.isTrialEligible == true -> postEvent(ViewEvent.StartTrial)
                                    else -> postEvent(ViewEvent.OpenPaymentConfirmation(null, null, null, issuesResponseValue.service, null))
                                }
                                FLOW_LANDING_TO_PAYMENT -> postEvent(ViewEvent.OpenPaymentConfirmation(null, null, null, issuesResponseValue.service, issuesResponseValue))
                                FLOW_ISSUE_TO_PAYMENT -> postEvent(ViewEvent.OpenPaymentConfirmation(null, null, null, issuesResponseValue.service, issuesResponseValue))
                                FLOW_OFFLINE_TO_PAYMENT, FLOW_OFFLINE_PREPAID_TO_PAYMENT -> postEvent(ViewEvent.OpenPaymentConfirmation(null, bundle, bundleInfo, issuesResponseValue.service, issuesResponseValue))
                            }
                        }
                    }

                    // The PaymentOptions step is never enabled. Otherwise, a required plan needs
                    // only cid and date. Without that requirement, both IAP products and plans
                    // must be non-empty: for example, two products and zero plans give false.
                    purchaseEnabledLiveData.value =
                            expectedContentType != PurchaseStep.PaymentOptions && when {
                                config.paymentConfig.isSubscriptionPlanRequired -> hasIssueDetails
                                else -> {
                                    val products = paymentData.getIssuesResponse?.iapProducts
                                    products != null && products.isNotEmpty() && plans.isNotEmpty()
                                }
                            }
                }, { error ->
                    Timber.tag("PaymentViewModel").e(error)
                    // The error becomes an error Resource with its text from resourcesManager.
                    issuesState.value = error.toErrorWithResources(resourcesManager)
                    loadingLiveData.value = false
                    // The retry reloads with the same emitEvents value.
                    postEvent(ViewEvent.ShowNetworkError(PaymentOptionsRetry(this, emitEvents)))
                }))
    }

    /**
     * Handles only OK results for the two request codes; every other result is logged and ignored.
     * After sign-in, the created service from the extras is used. Failing that, the only known
     * service is used. With zero or several services, the reader is asked to pick one.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.tag("Payment").d("onActivityResult requestCode=$requestCode, resultCode=$resultCode, data=${data?.extras
                ?: "null"}")
        if (requestCode == REQUEST_CODE_PAYMENT_CONFIRM && resultCode == Activity.RESULT_OK) {
            showPrileLor()
        } else if (requestCode == REQUEST_CODE_SIGN_IN && resultCode == Activity.RESULT_OK) {
            val s = data?.getParcelableExtra<Service>("extra_created_service")
            if (s != null) {
                // Stores the service on the effective response, so the next load and verification
                // use it.
                issuesResponseValue.service = s
                authorizeService(s)
            } else {
                val list = DraviNoApp.getInstance().serviceManager.getServices()
                if (list.size == 1) {
                    authorizeService(list[0])
                } else {
                    postEvent(ViewEvent.SelectService(list) { authorizeService(it) })
                }
            }
        }
    }

    /**
     * Records the bundle and the flow. A bundle with an IAP product goes to the store, and
     * launchPurchase replaces the flow set here. Without one, a registered user goes to the
     * confirmation. An unregistered user goes to sign-in with this response, and the result
     * returns through onActivityResult with REQUEST_CODE_SIGN_IN.
     */
    fun startPayment(activity: FragmentActivity, bundle: Bundle, bundleInfo: NewspaperBundleInfo?) {
        this.bundle = bundle
        this.bundleInfo = bundleInfo
        // A prepaid bundle info selects the prepaid flow, which changes the confirmation type
        // chosen in showPrileLor.
        paymentMode = if (bundleInfo != null) FLOW_OFFLINE_PREPAID_TO_PAYMENT else FLOW_OFFLINE_TO_PAYMENT

        val iapProduct = bundle.iapProduct
        if (iapProduct != null) {
            launchPurchase(activity, iapProduct)
        }

        if (null == iapProduct) {
            // Uses the manager's copy of the service when found; otherwise the response's own
            // service decides registration.
            val service = DraviNoApp.getInstance().serviceManager.findService(issuesResponseValue.service!!.id)

            if ((service ?: issuesResponseValue.service!!).isRegisteredUser) {
                postEvent(ViewEvent.OpenPaymentConfirmation(null, this.bundle, this.bundleInfo, issuesResponseValue.service, issuesResponseValue))
            } else {
                // This local Android Bundle hides the bundle parameter inside this block.
                val bundle = android.os.Bundle()
                bundle.putBoolean(ScreenExtraReturnToPayment, true)
                bundle.putParcelable(ScreenExtraIssuesResponse, issuesResponseValue)
                val screen = if (isAccountAuthorizing) ViewEvent.AccountScreen.AuthorizeAccount else ViewEvent.AccountScreen.RegisterAccount
                postEvent(ViewEvent.OpenScreen(screen, bundle, REQUEST_CODE_SIGN_IN))
            }
        }
    }

    /**
     * Store subscriptions end in the CLOSE flow and other products in AUTOPURCHASE, which
     * showPrileLor maps to different confirmation types. A failure to launch the store flow is
     * only logged, and the purchase option is still reported to analytics.
     */
    fun launchPurchase(activity: FragmentActivity, iapProduct: IapProduct) {
        paymentMode = if (iapProduct.isGoogleSubscription) FLOW_CLOSE else FLOW_AUTOPURCHASE

        try {
            productId = iapProduct.sku
            billingService.launchPurchaseFlow(activity, iapProduct)
        } catch (e: Exception) {
            Timber.e(e)
        }
        analyticsTracker.showPurchaseOption(toPurchaseItem(iapProduct), catalogIssue)
    }

    /**
     * Uses the argument response. An enabled issue is opened. An issue that is not enabled and not
     * available is downloaded. One that is not enabled but available gets neither event.
     * finishPayment always follows.
     */
    fun notifyIssueResult() {
        val i = _getIssueResponse
        when {
            i.isEnabled -> postEvent(ViewEvent.OpenAvailableNewspaper(i))
            !i.isAvailable -> postEvent(ViewEvent.DownloadAvailableNewspaper(i))
        }
        finishPayment()
    }

    fun verifyPurchase(purchase: Purchase?, isAcknowledged: Boolean?, fromAccount: Boolean) {
        Timber.tag("Payment").d("order item=$purchase")
        // Server submission runs for acknowledged purchases with no issue cid, which means
        // subscription purchases rather than single issues, and for a purchase of a product the
        // screen's issue is not sold as (a restored purchase of another title): the service
        // processes it for the product bought.
        if (purchase != null && (isAcknowledged == true && issuesResponseValue.getCid() == null ||
                    purchase.products.none { it in issuesResponseValue.getProductIds() })) {
            // Shows Loading while the purchase is submitted to the service.
            purchaseResultLiveData.value = Loading.instance
            val service = issuesResponseValue.service!!
            // The product id is the first one in the purchase, or empty when it has none. It is
            // sent with the token and purchase time.
            disposables.add(inAppDataSource.submitPurchases(
                    service,
                    "<purchase><product-id>${if (purchase.products.isNotEmpty()) purchase.products.first() else ""}</product-id><token>${purchase.purchaseToken}</token><purchase-time>${purchase.purchaseTime}</purchase-time></purchase>")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        val response = result.response
                        // An ErrorResult becomes Error. Otherwise the receipt whose product-id
                        // equals the first purchased id is looked up, and only an is-processed
                        // value of exactly "True" counts as processed.
                        purchaseResultLiveData.value = if (response is ErrorResult) {
                            Error(response.exception)
                        } else {
                            val processed = (response as? SuccessResult)?.xml?.findChild("receipts")?.children?.firstOrNull {
                                it.attr("product-id") == purchase.products.firstOrNull()
                            }?.attr("is-processed")

                            if (processed == "True") {
                                EventBus.accept(SubscriptionUpdatedEvent())
                                // What the service processed (a restored issue) comes into the library with its sync.
                                app.core.TaskRunner.instance.execute(download.SyncLibraryTask(DraviNoApp.getExistingInstance().myLibraryCatalog))
                                val success = Success((result.response as? SuccessResult)?.xml)
                                // Subscriptions are acknowledged and other products consumed.
                                // Success is published at once, without waiting for the
                                // acknowledge or consume callback.
                                if (isAcknowledged == true) {
                                    billingService.acknowledgePurchase(purchase, PurchaseFinisher(this, purchase))
                                } else {
                                    billingService.consumePurchase(purchase, PurchaseFinisher(this, purchase))
                                }
                                success
                            } else {
                                // Refused: the reader is told the purchase could not be restored.
                                Error(Throwable(DraviNoApp.getExistingInstance().appContext.getString(ch.laregione.app.R.string.restore_purchases_failed)))
                            }
                        }
                    }, {
                        // A failed submission publishes its throwable as Error.
                        purchaseResultLiveData.value = Error(it)
                    }))
        } else {
            // The screen confirms the purchase and calls back with the outcome. When it is not
            // confirmed, nothing changes.
            postEvent(ViewEvent.PurchaseCallback(issuesResponseValue, purchase) { confirmed: Boolean ->
                if (confirmed) {
                    // The order of the purchase was verified: the issue is the reader's now. A store purchase's order
                    // waits for the issue's download; one that leaves the issue in the library undownloaded (the reader
                    // declined its download on mobile data) does not open it: it waits there, as the first commit leaves it.
                    _getIssueResponse.isEnabled = purchase == null || _getIssueResponse.getCid() == null || DraviNoApp.getExistingInstance()
                        .myLibraryCatalog.findByPrefixAndDate(_getIssueResponse.getCid(), _getIssueResponse.date)?.hasDownloadFlag() != false
                    if (purchase != null) {
                        // After a store purchase, the splash login is no longer shown.
                        PreferencesHelper.putBoolean(userSettings.mainPrefs, "need_to_show_splash_login", false)
                        if (isAcknowledged == true) {
                            // An already acknowledged subscription skips the acknowledge call and
                            // finishes at once.
                            if (purchase.isAcknowledged) {
                                Timber.tag("Payment").d("item already acknowledged: ${issuesResponseValue.issueTitle} ${issuesResponseValue.date} ")
                                notifyIssueResult()
                            } else {
                                billingService.acknowledgePurchase(purchase, AcknowledgeCallback(this, fromAccount, purchase))
                            }
                        } else {
                            // Non-subscription purchases are consumed. ConsumeCallback receives
                            // fromAccount and the purchase.
                            billingService.consumePurchase(purchase, ConsumeCallback(this, fromAccount, purchase))
                        }
                    } else {
                        Timber.tag("Payment").d("item purchased-3: ${issuesResponseValue.issueTitle} ${issuesResponseValue.date}")
                        // Without a store purchase, the call from authorizeService (fromAccount)
                        // finishes with the issue; otherwise the confirmation path runs.
                        if (fromAccount) {
                            notifyIssueResult()
                        } else {
                            showPrileLor()
                        }
                    }
                }
            })
        }
    }

    /**
     * Announces that the catalog node for this service and cid changed, then closes the screen
     * with RESULT_OK.
     */
    fun finishPayment() {
        EventBus.accept(CatalogNode.Updated(issuesResponseValue.service, issuesResponseValue.getCid()))
        postEvent(ViewEvent.Finish(Activity.RESULT_OK))
    }

    /**
     * Loads the user's subscription status for the chosen service and stores the service on the
     * response first. A premium user with known issue details confirms the issue without a store
     * purchase, and one without details closes with OK. A non-premium user refetches the issue
     * when a cid exists, with ResponseHandler taking the result; otherwise the options reload with
     * events.
     */
    fun authorizeService(service: Service) {
        loadingLiveData.value = true
        disposables.add(SubscriptionStatus.loadUserSubscriptionStatus(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { p ->
                    Timber.tag("Payment").d("handleAuthorizationResult preferredService=$service, userSubscriptionStatus=$p")
                    issuesResponseValue.service = service
                    if (p != null && p.isPremium) {
                        loadingLiveData.value = false
                        if (hasIssueDetails && canAutoPurchase) {
                            verifyPurchase(null, null, true)
                        } else {
                            postEvent(ViewEvent.Finish(Activity.RESULT_OK))
                        }
                    } else if (issuesResponseValue.getCid() != null) {
                        val cid = issuesResponseValue.getCid()!!
                        val date = issuesResponseValue.date
                        val response = issuesResponseValue
                        val responseService = issuesResponseValue.service!!
                        disposables.add(issueRepository.fetchIssues(cid, date, response.isEnabled, responseService)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(ResponseHandler(this)))
                    } else {
                        loadPaymentOptions(true)
                    }
                })
    }

    /**
     * Hands a completed purchase to the billing callback (purchase and trial analytics).
     */
    fun onPurchasesUpdated(purchase: Purchase) {
        // Does nothing when no callback is installed, that is, before initialize.
        billingService.callback?.invoke(purchase)
    }

    fun postEvent(b: ViewEvent) {
        // Allows calls from any thread; each event is set on the main thread in the order posted,
        // so an event followed at once by Finish (showPrileLor, notifyIssueResult) is delivered too.
        AndroidSchedulers.mainThread().scheduleDirect { events.value = b }
    }

    /**
     * When the confirmation is required, it posts a confirmation screen built from the flow, the
     * bundle or issue and the schedule. Otherwise it goes to notifyIssueResult. finishPayment runs
     * after either branch.
     */
    fun showPrileLor() {
        if (isPrileLorRequired) {
            val bundle = bundle
            val info = bundleInfo
            val confirmationBundle = android.os.Bundle()
            confirmationBundle.putBoolean(ScreenExtraShowCancelationWarning, false)
            // Type per flow: LANDING_TO_PAYMENT and AUTOPURCHASE give 2. ISSUE_TO_PAYMENT and
            // CLOSE give 1. Prepaid gives 2 only for a PrepaidIssueDateList bundle and 1
            // otherwise. OFFLINE_TO_PAYMENT and 0 give 0.
            confirmationBundle.putInt(ScreenExtraPrileLorFragmentType, when (paymentMode) {
                FLOW_LANDING_TO_PAYMENT -> 2
                FLOW_ISSUE_TO_PAYMENT -> 1
                FLOW_AUTOPURCHASE -> 2
                FLOW_OFFLINE_PREPAID_TO_PAYMENT -> when {
                    (bundle != null && bundle.accessType == Bundle.AccessType.PrepaidIssueDateList) -> 2
                    else -> 1
                }
                FLOW_CLOSE -> 1
                else -> 0
            })

            // Both flags are copied from the effective response's isEnabled and isAvailable.
            confirmationBundle.putBoolean(ScreenExtraIncludeSupplements, issuesResponseValue.isEnabled)
            confirmationBundle.putBoolean(ScreenExtraSkipDownload, issuesResponseValue.isAvailable)

            // The prepaid bundle info wins and also sets issueSchedule. Otherwise the issue's cid
            // and date are used when both are known. Otherwise no newspaper info is passed.
            confirmationBundle.putParcelable(ScreenExtraNewspaperInfo, when {
                info != null -> {
                    val newspaperInfo = NewspaperInfo().apply {
                        title = info.title
                        date = info.date
                        region = ServiceUtils.currentService()?.name
                    }
                    issueSchedule = info.bundleType
                    newspaperInfo
                }
                issuesResponseValue.getCid() != null && issuesResponseValue.date != null -> {
                    NewspaperInfo().apply {
                        title = issuesResponseValue.getCid()
                        date = issuesResponseValue.date
                        region = issuesResponseValue.service?.name
                    }
                }
                else -> {
                    null
                }
            })
            // The schedule is stored as its ordinal, or -1 when there is none.
            confirmationBundle.putInt(ScreenExtraIssueSchedule, issueSchedule?.ordinal ?: -1)

            // Request code -1 means no result is expected back.
            postEvent(ViewEvent.OpenScreen(ViewEvent.AccountScreen.Confirmation, confirmationBundle, -1))
        } else {
            notifyIssueResult()
        }
        finishPayment()
    }

    companion object {
        /**
         * The request codes are matched in onActivityResult. The FLOW_ values are the possible
         * paymentMode values.
         */
        const val REQUEST_CODE_PAYMENT_CONFIRM = 2000
        const val REQUEST_CODE_SIGN_IN = 2002
        private const val FLOW_FROM_LANDING_TO_ACCOUNT = 2
        const val FLOW_LANDING_TO_PAYMENT = 3
        const val FLOW_ISSUE_TO_PAYMENT = 4
        const val FLOW_AUTOPURCHASE = 5
        const val FLOW_OFFLINE_TO_PAYMENT = 6
        const val FLOW_OFFLINE_PREPAID_TO_PAYMENT = 7
        const val FLOW_CLOSE = 8

        /**
         * Keys of the extras put into the confirmation, sign-in and argument bundles.
         */
        const val ScreenExtraSkipDownload = "SKIP_DOWNLOAD"
        const val ScreenExtraIncludeSupplements = "INCLUDE_SUPPLEMENTS"
        const val ScreenExtraShowCancelationWarning = "SHOW_CANCELATION_WARNING"
        const val ScreenExtraPrileLorFragmentType = "PrileLorFragmentType"

        const val ScreenExtraIssueSchedule = "ISSUE_SCHEDULE_KEY"
        const val ScreenExtraNewspaperInfo = "NEWSPAPER_INFO"
        const val ScreenExtraIssuesResponse = "get_issues_result"

        const val ScreenExtraReturnToPayment = "return_to_payment"

        /**
         * Argument keys read by initialize for the purchase step, the confirmation requirement and
         * the issue schedule.
         */
        const val PaymentViewModelContentTypeKey = "PaymentViewModelContentTypeKey"
        const val PaymentViewModelPrileLorKey = "PaymentViewModelPrileLorKey"
        const val PaymentViewModelIssueScheduleKey = "PaymentViewModelIssueScheduleKey"
    }
}
