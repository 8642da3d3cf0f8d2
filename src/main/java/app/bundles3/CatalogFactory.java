/*
 * Supplies a BundleHubViewModel built from nine injected providers. The constructor keeps each
 * provider as given. Each get call asks every provider for a value and passes the nine results to
 * a new view model, so no view model is shared between calls. Whether the dependencies inside it
 * are shared depends on the providers passed in.
 */
package app.bundles3;

import app.analytics.CompositeAnalyticsTracker;
import app.bundles4.BundleStore;
import app.billing.BillingManager;
import app.config.AppConfig;
import app.config.UserPreferences;
import app.core.StringProvider;
import app.prilelor.StoreViewModel;
import app.store.IssueFetcher;

import billing.PurchaseSubmitter;

import injection.Provider;

public final class CatalogFactory implements Provider {

    public final injection.Provider<BundleStore> bundleStoreProvider;
    public final injection.Provider<StringProvider> stringProvider;
    public final injection.Provider<IssueFetcher> issueFetcherProvider;
    public final injection.Provider<BillingManager> billingManagerProvider;
    public final injection.Provider<AppConfig> appConfigProvider;
    public final injection.Provider<PurchaseSubmitter> purchaseSubmitterProvider;
    public final injection.Provider<UserPreferences> userPreferencesProvider;
    public final injection.Provider<StoreViewModel> storeViewModelProvider;
    public final injection.Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;

    /**
     * The parameters are raw Provider types, so their element types are not checked here. Each one
     * must yield the type its field declares.
     */
    public CatalogFactory(Provider bundleStoreProvider, Provider stringProvider, Provider issueFetcherProvider, Provider billingManagerProvider, Provider appConfigProvider, Provider purchaseSubmitterProvider, Provider userPreferencesProvider, Provider storeViewModelProvider, Provider analyticsTrackerProvider) {
        this.bundleStoreProvider = bundleStoreProvider;
        this.stringProvider = stringProvider;
        this.issueFetcherProvider = issueFetcherProvider;
        this.billingManagerProvider = billingManagerProvider;
        this.appConfigProvider = appConfigProvider;
        this.purchaseSubmitterProvider = purchaseSubmitterProvider;
        this.userPreferencesProvider = userPreferencesProvider;
        this.storeViewModelProvider = storeViewModelProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    @Override
    public Object get() {

        // The providers are called in argument order, from the bundle store to the analytics
        // tracker, so any side effects in their get methods happen in that order.
        return new BundleHubViewModel(

            bundleStoreProvider.get(),
            stringProvider.get(),
            issueFetcherProvider.get(),
            billingManagerProvider.get(),
            appConfigProvider.get(),
            purchaseSubmitterProvider.get(),
            userPreferencesProvider.get(),
            storeViewModelProvider.get(),
            analyticsTrackerProvider.get()
        );
    }

}
