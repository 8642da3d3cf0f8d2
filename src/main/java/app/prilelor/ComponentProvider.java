/*
 * Factory that assembles a new PaymentViewModel on each get call by reading eight providers and
 * passing their values straight to its constructor. One of them is a ScreenDependenciesProvider,
 * so each PaymentViewModel also receives a StoreViewModel built by that factory's get method.
 */
package app.prilelor;

import app.analytics.CompositeAnalyticsTracker;
import app.billing.BillingManager;
import app.config.AppConfig;
import app.config.UserPreferences;
import app.core.StringProvider;
import app.store.IssueFetcher;

import billing.PurchaseSubmitter;

import factory.Factory;

import injection.Provider;

public final class ComponentProvider implements Factory {
    public final Provider<IssueFetcher> userProvider;
    public final Provider<BillingManager> profileProvider;
    public final Provider<AppConfig> paymentProvider;
    public final Provider<PurchaseSubmitter> adsProvider;
    public final Provider<StringProvider> contextProvider;
    public final Provider<UserPreferences> networkProvider;
    public final Provider<StoreViewModel> viewModelProvider;
    public final Provider<CompositeAnalyticsTracker> syncProvider;

    /**
     * Most parameters are raw Provider values stored in typed fields unchecked, so a provider of
     * the wrong type fails with ClassCastException only when get reads it.
     */
    public ComponentProvider(
            Provider userProvider,
            Provider profileProvider,
            Provider paymentProvider,
            Provider adsProvider,
            Provider contextProvider,
            Provider networkProvider,
            ScreenDependenciesProvider viewModelProvider,
            Provider syncProvider) {
        this.userProvider = userProvider;
        this.profileProvider = profileProvider;
        this.paymentProvider = paymentProvider;
        this.adsProvider = adsProvider;
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
        // The double cast lets the ScreenDependenciesProvider be stored as a Provider of
        // StoreViewModel; it is unchecked, so a mismatch surfaces only when get runs.
        this.viewModelProvider = (Provider<StoreViewModel>) (Provider) viewModelProvider;
        this.syncProvider = syncProvider;
    }

    @Override
    public Object get() {
        // Each provider is read once per call, in the order the PaymentViewModel constructor takes
        // its arguments.
        IssueFetcher issueFetcher = userProvider.get();
        BillingManager billingManager = profileProvider.get();
        AppConfig appConfig = paymentProvider.get();
        PurchaseSubmitter purchaseSubmitter = adsProvider.get();
        StringProvider stringProvider = contextProvider.get();
        UserPreferences userPreferences = networkProvider.get();
        StoreViewModel storeViewModel = viewModelProvider.get();
        CompositeAnalyticsTracker compositeAnalyticsTracker = syncProvider.get();
        return new PaymentViewModel(issueFetcher, billingManager, appConfig, purchaseSubmitter, stringProvider, userPreferences, storeViewModel, compositeAnalyticsTracker);
    }
}
