package app.prilelor

import app.api.TrialEligibilityLoader
import app.billing.BillingManager
import app.billing2.BillingCallbacks as BillingClientListener
import app.bundles4.BundleStore
import app.config.AppConfig
import app.config.UserPreferences
import app.store.SubscriptionRepository
import app.store.UserProfileRepository
import io.reactivex.disposables.CompositeDisposable

class StoreViewModel(val bundleRepository: BundleStore, val subscriptionRepository: SubscriptionRepository, val trialEligibilityService: TrialEligibilityLoader,
                     val billingService: BillingManager, val appConfiguration: AppConfig, val userProfileRepository: UserProfileRepository,
                     val userSettings: UserPreferences) {
    var thumbnailUrl: String = ""

    /** The loads the payment screens start through this delegate; disposed with the payment view model. */
    val disposables = CompositeDisposable()

    /** The payment data of the last successful load of the payment options. */
    var paymentData: PaymentData? = null

    /** Ends the loads started through this delegate (the payment view model is cleared). */
    fun onCleared() {
        disposables.dispose()
    }

    /**
     * The billing listener is attached only when in-app purchases are enabled, matching the empty
     * product-details path in IssuesLoader.
     */
    init {
        if (appConfiguration.featureFlags.isIapAllowed) {
            billingService.billingClient.startConnection(BillingClientListener(billingService))
        }
    }
}
