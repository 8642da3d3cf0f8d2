/*
 * Provider that builds a new SubscriptionRepository on each get() call. Each call resolves its
 * five providers in order: PurchaseHistoryFetcher, SubscriptionsCache, TrialEligibilityLoader,
 * AccountDetailsParser and AppConfig.
 */
package app.store;

import app.config.AppConfig;

import account.AccountDetailsParser;

import billing.PurchaseHistoryFetcher;

import subscriptions.SubscriptionsCache;

import app.api.TrialEligibilityLoader;

import injection.Provider;

public final class ProfileFactory implements Provider {
    public final injection.Provider<PurchaseHistoryFetcher> mirovikProvider;
    public final injection.Provider<SubscriptionsCache> passProvider;
    public final injection.Provider<TrialEligibilityLoader> stateProvider;
    public final injection.Provider<AccountDetailsParser> storeProvider;
    public final injection.Provider<AppConfig> settingsProvider;

    /**
     * The raw parameters are stored without a check; a provider at the wrong position only fails
     * when get() runs.
     */
    public ProfileFactory(Provider mirovikProvider, Provider passProvider, Provider stateProvider, Provider storeProvider, Provider settingsProvider) {
        this.mirovikProvider = mirovikProvider;
        this.passProvider = passProvider;
        this.stateProvider = stateProvider;
        this.storeProvider = storeProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        // The argument order must match the SubscriptionRepository constructor; go by the field
        // types, since the field names do not say what each provider supplies.
        return new SubscriptionRepository(this.mirovikProvider.get(), this.passProvider.get(), this.stateProvider.get(), this.storeProvider.get(), this.settingsProvider.get());
    }
}
