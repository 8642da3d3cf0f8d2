/*
 * Factory that builds a new StoreViewModel on every get call from seven providers read in
 * constructor order. ComponentProvider uses it as the source of the StoreViewModel given to each
 * PaymentViewModel, so every PaymentViewModel it builds gets its own store model.
 */
package app.prilelor;

import app.api.TrialEligibilityLoader;
import app.bundles4.BundleStore;
import app.billing.BillingManager;
import app.config.AppConfig;
import app.config.UserPreferences;
import app.store.SubscriptionRepository;
import app.store.UserProfileRepository;

import factory.Factory;

import injection.Provider;

public final class ScreenDependenciesProvider implements Factory, provision.ValueProvider {
    public final Provider<BundleStore> repositoryProvider;
    public final Provider<SubscriptionRepository> settingsProvider;
    public final Provider<TrialEligibilityLoader> billingProvider;
    public final Provider<BillingManager> usageProvider;
    public final Provider<AppConfig> accountProvider;
    public final Provider<UserProfileRepository> cacheProvider;
    public final Provider<UserPreferences> trialProvider;

    /**
     * The raw providers are stored without type checks; a provider of the wrong type fails with
     * ClassCastException only when get reads it.
     */
    public ScreenDependenciesProvider(Provider repositoryProvider, Provider settingsProvider, Provider billingProvider, Provider usageProvider, Provider accountProvider, Provider cacheProvider, Provider trialProvider) {
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.billingProvider = billingProvider;
        this.usageProvider = usageProvider;
        this.accountProvider = accountProvider;
        this.cacheProvider = cacheProvider;
        this.trialProvider = trialProvider;
    }

    @Override
    public Object get() {
        // Each call reads every provider once; whether these values are shared or new depends on
        // those providers, not on this class.
        BundleStore bundleStore = repositoryProvider.get();
        SubscriptionRepository subscriptionRepository = settingsProvider.get();
        TrialEligibilityLoader trialEligibilityLoader = billingProvider.get();
        BillingManager billingManager = usageProvider.get();
        AppConfig appConfig = accountProvider.get();
        UserProfileRepository userProfileRepository = cacheProvider.get();
        UserPreferences userPreferences = trialProvider.get();
        return new StoreViewModel(bundleStore, subscriptionRepository, trialEligibilityLoader, billingManager, appConfig, userProfileRepository, userPreferences);
    }
}
