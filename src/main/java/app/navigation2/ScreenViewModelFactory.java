/*
 * Dependency factory that builds a new PremiumPaymentViewModel on each get call from nine
 * providers held as fields. The constructor stores the providers by position. get asks each
 * provider for its value in a fixed order and passes the values to the view model constructor in
 * that order.
 */
package app.navigation2;

import app.analytics.CompositeAnalyticsTracker;

import app.billing.BillingManager;

import app.config.AppConfig;

import app.core.StringProvider;

import app.db.tables.NewspaperDao;

import app.injection.AppComponent;

import app.prilelor.ScreenDependenciesProvider;
import app.prilelor.StoreViewModel;

import app.store.IssueFetcher;

import billing.PurchaseSubmitter;

import com.evsanor.dravino.android.core.ServiceManager;

import factories.ProviderFactory;

import provision.ValueProvider;

public final class ScreenViewModelFactory implements ProviderFactory {
    public final ValueProvider<IssueFetcher> appConfigProvider;
    public final ValueProvider<AppConfig> accountProvider;
    public final ValueProvider<BillingManager> networkProvider;
    public final ValueProvider<PurchaseSubmitter> bookmarkProvider;
    public final ValueProvider<StringProvider> sessionProvider;
    public final ValueProvider<CompositeAnalyticsTracker> cacheProvider;
    public final ValueProvider<ServiceManager> userProvider;
    public final ValueProvider<NewspaperDao> dispatcherProvider;
    public final ValueProvider<StoreViewModel> settingsProvider;

    /**
     * Arguments map by position: the first supplies the IssueFetcher, the second the
     * BillingManager, the third the AppConfig, the fourth the PurchaseSubmitter, the fifth the
     * StringProvider, and the last four the analytics tracker, service manager, newspaper dao and
     * StoreViewModel. Go by the declared types, not the field names.
     */
    public ScreenViewModelFactory(injection.Provider provider, injection.Provider provider2, injection.Provider provider3, injection.Provider provider4, injection.Provider provider5, AppComponent.LicenseProvider provider6, AppComponent.CatalogProvider provider7, AppComponent.ThemeProvider provider8, ScreenDependenciesProvider provider9) {
        this.appConfigProvider = provider;
        this.networkProvider = provider2;
        this.accountProvider = provider3;
        this.bookmarkProvider = provider4;
        this.sessionProvider = provider5;
        this.cacheProvider = provider6;
        this.userProvider = provider7;
        this.dispatcherProvider = provider8;
        // The cast through the raw ValueProvider type is unchecked for the type argument, so a
        // provider of the wrong type fails only when get passes its value on.
        this.settingsProvider = (ValueProvider<StoreViewModel>) (ValueProvider) provider9;
    }

    @Override // factories.ProviderFactory
    public final Object get() {
        return new PremiumPaymentViewModel(this.appConfigProvider.get(), this.networkProvider.get(), this.accountProvider.get(), this.bookmarkProvider.get(), this.sessionProvider.get(), this.cacheProvider.get(), this.userProvider.get(), this.dispatcherProvider.get(), this.settingsProvider.get());
    }
}
