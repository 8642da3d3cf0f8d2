package app.prilelor

import app.api.TrialEligibilityLoader
import app.billing.BillingManager
import app.billingclient.BillingClientListener
import app.bundles4.BundleStore
import app.config.AppConfig
import app.config.UserPreferences
import app.store.SubscriptionRepository
import app.store.UserProfileRepository

class StoreViewModel(val bundleRepository: BundleStore, val subscriptionRepository: SubscriptionRepository, val trialEligibilityService: TrialEligibilityLoader,
                     val billingService: BillingManager, val appConfiguration: AppConfig, val userProfileRepository: UserProfileRepository,
                     val userSettings: UserPreferences) {
    var thumbnailUrl: String = ""

    /**
     * The billing listener is attached only when in-app purchases are enabled, matching the empty
     * product-details path in IssuesLoader.
     */
    init {
        if (appConfiguration.featureFlags.isIapAllowed) {
            billingService.billingClient.m(BillingClientListener(billingService))
        }
    }
}
