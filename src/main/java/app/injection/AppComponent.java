/*
 * Wires the application's dependency graph. Nested adapters pull single services out of the parent
 * AppComponent2, and the constructor composes them into factories, Providers.singleton wrappers
 * and finally a map-backed view-model factory. Construction order matters because later providers
 * take earlier ones as arguments. The chain ends with PremiumPaymentViewModel and PaymentViewModel
 * registered in a two-entry map behind viewModelFactorySource. Each adapter calls one parent
 * getter on every get(). Most of them null-check the result with Preconditions, while
 * SettingsProvider, ScopeProvider and UserProvider return whatever the parent gives.
 */
package app.injection;

import java.util.LinkedHashMap;

import app.AndroidViewModelFactory;
import app.EmptyHolder;
import app.ImageLoaderProvider;
import app.analytics.CompositeAnalyticsTracker;
import app.bootstrap.AppComponent2;
import app.books2.ServiceSubscriptions;
import app.bundles4.BundleStore;
import app.catalog2.ProviderFactory;
import app.catalog2.ProviderFactory2;
import app.config.AppConfig;
import app.config.UserPreferences;
import app.core.StringProvider;
import app.db.tables.NewspaperDao;
import dagger.internal.Preconditions;
import app.factory.ServiceFactory;
import app.listeners2.ListenerProvider;
import app.navigation2.PremiumPaymentViewModel;
import app.prilelor.ScreenDependenciesProvider;
import app.navigation2.ScreenViewModelFactory;
import app.prilelor.ComponentProvider;
import app.prilelor.PaymentViewModel;
import app.request2.NetworkClient;
import app.runtime.DeviceInfo;
import app.store.LibraryFactory;
import app.store.ProfileFactory;
import app.store.SubscriptionRepository;
import app.store.UserProfileRepository;

import account.AccountSettingsParser;
import account.AccountSettingsParserProvider;
import account.AccountDetailsParser;
import account.AccountDetailsParserProvider;
import account.RegistrationFieldsBuilder;
import account.RegistrationFieldsBuilderProvider;
import account.UserProfileParser;
import account.UserProfileParserProvider;

import billing.PurchaseConfigurator;
import billing.PurchaseHistoryFetcher;
import billing.PurchaseSubmitter;

import collect.MapCapacity;

import provider.SwitchingProvider;

import subscriptions.SubscriptionsCache;
import subscriptions.SubscriptionsCacheProvider;
import subscriptions.SubscriptionsCache;
import subscriptions.SubscriptionsCacheProvider;

import injection.ProviderMapFactory;
import injection.Provider;
import inject.Providers;

public final class AppComponent implements ComponentOwner {

    /**
     * The parent component that is passed to every nested adapter created in the constructor.
     */
    public final AppComponent2 parent;
    public final SettingsProvider settingsSource;
    public final ScopeProvider feedSource;
    public final ImageLoaderProvider imageLoaderSource;
    public final AccountProvider accountSource;
    public final ReaderProvider scopeSource;
    public final Provider<PurchaseSubmitter> pageSource;
    public final NetworkProvider colorSource;
    public final LayoutProvider layoutSource;
    public final Provider<BundleStore> bundleSource;
    public final Provider<PurchaseHistoryFetcher> purchaseHistorySource;
    public final Provider<SubscriptionsCache> subscriptionsSource;
    public final UserProvider userSource;
    public final Provider<AccountDetailsParser> accountSource2;
    public final Provider<SubscriptionRepository> subscriptionRepositorySource;
    public final Provider<PurchaseConfigurator> purchaseConfigSource;
    public final Provider<SubscriptionsCache> cacheSource;
    public final Provider<UserProfileParser> userProfileSource;
    public final Provider<RegistrationFieldsBuilder> registrationSource;
    public final Provider<AccountSettingsParser> profileSource;
    public final Provider<UserProfileRepository> userProfileRepositorySource;
    public final ScreenViewModelFactory screenViewModelFactory;
    public final ComponentProvider componentProvider;
    public final Provider<AndroidViewModelFactory> viewModelFactorySource;

    /**
     * emptyHolder is used only to build imageLoaderSource; every other input comes from component,
     * and fields are assigned in dependency order.
     */
    public AppComponent(EmptyHolder emptyHolder, AppComponent2 component) {
        parent = component;
        settingsSource = new SettingsProvider(component);
        feedSource = new ScopeProvider(component);
        // The image loader takes the notification adapter feedSource, so feedSource must be
        // created first.
        imageLoaderSource = new ImageLoaderProvider(emptyHolder, feedSource);
        accountSource = new AccountProvider(component);
        scopeSource = new ReaderProvider(component);
        // The purchase submitter is built over the NetworkClient adapter scopeSource, created on
        // the line before.
        this.pageSource = Providers.singleton(new ListenerProvider(scopeSource, 2));
        this.colorSource = new NetworkProvider(component);
        layoutSource = new LayoutProvider(component);
        // The ServiceSubscriptions adapter stays local because only the bundle store below uses
        // it.
        TokenProvider analyticsTracker = new TokenProvider(component);
        bundleSource = Providers.singleton(new ServiceFactory(feedSource, analyticsTracker));
        // Purchase history reuses the same NetworkClient adapter as the purchase submitter.
        purchaseHistorySource = Providers.singleton(new ProviderFactory(scopeSource, 3));
        subscriptionsSource = Providers.singleton(SubscriptionsCacheProvider.InstanceHolder.instance);
        userSource = new UserProvider(component);
        accountSource2 = Providers.singleton(AccountDetailsParserProvider.SingletonHolder.INSTANCE);
        // ProfileFactory takes five providers built above, in this order: purchase history,
        // subscriptions cache, user data source, account-details parser and the AppConfig adapter.
        this.subscriptionRepositorySource = Providers.singleton(
                new ProfileFactory(purchaseHistorySource, subscriptionsSource, userSource, accountSource2, accountSource));
        // The DeviceInfo adapter stays local because only the purchase configurator below uses it.
        AnalyticsProvider deviceInfo = new AnalyticsProvider(component);
        purchaseConfigSource = Providers.singleton(new ProviderFactory2(scopeSource, deviceInfo, 1));
        // cacheSource wraps the same SubscriptionsCacheProvider holder instance as
        // subscriptionsSource, in a separate Providers.singleton call.
        cacheSource = Providers.singleton(SubscriptionsCacheProvider.InstanceHolder.instance);
        userProfileSource = Providers.singleton(UserProfileParserProvider.SingletonHolder.INSTANCE);
        registrationSource = Providers.singleton(RegistrationFieldsBuilderProvider.SingletonHolder.INSTANCE);
        profileSource = Providers.singleton(AccountSettingsParserProvider.SingletonHolder.INSTANCE);
        // LibraryFactory gets the purchase configurator, then a new AuthStore created here inside
        // a ConstantProvider, then the profile parser, the registration builder and the settings
        // parser.
        userProfileRepositorySource = Providers.singleton(
                new LibraryFactory(purchaseConfigSource, new injection.ConstantProvider<>(new storage.AuthStore()), userProfileSource, registrationSource, profileSource));
        // Local aliases of fields already assigned, handed to the two factories below.
        ImageLoaderProvider imageLoader = imageLoaderSource;
        AccountProvider account = accountSource;
        LayoutProvider layout = layoutSource;
        // One ScreenDependenciesProvider instance is shared by both componentProvider and
        // screenViewModelFactory.
        ScreenDependenciesProvider dependencies = new ScreenDependenciesProvider(bundleSource,
                this.subscriptionRepositorySource, userSource, imageLoader, account, userProfileRepositorySource, layout);
        // The CompositeAnalyticsTracker adapter is also passed to both factories.
        LicenseProvider subscriptions = new LicenseProvider(component);
        SettingsProvider settings = settingsSource;
        Provider<PurchaseSubmitter> purchaseSubmitter = this.pageSource;
        NetworkProvider strings = this.colorSource;
        this.componentProvider = new ComponentProvider(settings, imageLoader, account, purchaseSubmitter,
                strings, layout, dependencies, subscriptions);
        // The service manager and newspaper DAO adapters are needed only by
        // screenViewModelFactory.
        CatalogProvider serviceManager = new CatalogProvider(component);
        ThemeProvider newspapers = new ThemeProvider(component);
        this.screenViewModelFactory = new ScreenViewModelFactory(settings, imageLoader, account, purchaseSubmitter, strings,
                subscriptions, serviceManager, newspapers, dependencies);
        // Sized for the two view-model entries; LinkedHashMap keeps insertion order, with
        // PremiumPaymentViewModel first.
        LinkedHashMap map = new LinkedHashMap<>(MapCapacity.forExpectedSize(2));
        ScreenViewModelFactory screenFactory = this.screenViewModelFactory;
        // Each factory is null-checked before insertion, so a null aborts construction with a
        // NullPointerException carrying the message "provider".
        Preconditions.checkNotNull(screenFactory, "provider");
        map.put(PremiumPaymentViewModel.class, screenFactory);
        ComponentProvider components = this.componentProvider;
        Preconditions.checkNotNull(components, "provider");
        map.put(PaymentViewModel.class, components);
        // viewModelFactorySource is assigned last because it wraps the map that holds both
        // factories.
        ProviderMapFactory mapProvider = new ProviderMapFactory<>(map);
        viewModelFactorySource = Providers.singleton(new SwitchingProvider(mapProvider, 2));
    }

    /**
     * Returns the parent's getLocationProvider() result on each call, without a null check.
     */
    public static final class SettingsProvider implements Provider {

        public final AppComponent2 component;

        public SettingsProvider(AppComponent2 component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            return component.getLocationProvider();
        }
    }

    /**
     * Returns getNotificationProvider() unchecked; the image loader and the bundle store depend on
     * it.
     */
    public static final class ScopeProvider implements Provider {

        public final AppComponent2 component;

        public ScopeProvider(AppComponent2 component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            return component.getNotificationProvider();
        }
    }

    /**
     * Returns the parent's AppConfig from getBookmarkProvider(), throwing NullPointerException if
     * it is null.
     */
    public static final class AccountProvider implements Provider {

        public final AppComponent2 component;

        public AccountProvider(AppComponent2 component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            AppConfig result = component.getBookmarkProvider();
            Preconditions.checkNotNull(result);
            return result;
        }
    }

    /**
     * Implements factory.FactoryProvider and returns the NetworkClient, null-checked; the purchase
     * submitter, purchase history and purchase configurator all read it.
     */
    public static final class ReaderProvider implements factory.FactoryProvider {

        public final AppComponent2 component;

        public ReaderProvider(AppComponent2 component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            NetworkClient result = component.getBlockProvider();
            Preconditions.checkNotNull(result);
            return result;
        }
    }

    /**
     * Returns the StringProvider from getColorProvider(), failing fast on null.
     */
    public static final class NetworkProvider implements Provider {

        public final AppComponent2 component;

        public NetworkProvider(AppComponent2 component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            StringProvider result = component.getColorProvider();
            Preconditions.checkNotNull(result);
            return result;
        }
    }

    /**
     * Returns the UserPreferences from getKeyboardProvider(), failing fast on null.
     */
    public static final class LayoutProvider implements Provider {

        public final AppComponent2 component;

        public LayoutProvider(AppComponent2 component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            UserPreferences result = component.getKeyboardProvider();
            Preconditions.checkNotNull(result);
            return result;
        }
    }

    /**
     * Returns the ServiceSubscriptions from downloadManagerProvider(), failing fast on null.
     */
    public static final class TokenProvider implements Provider {

        public final AppComponent2 component;

        public TokenProvider(AppComponent2 component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            ServiceSubscriptions result = component.downloadManagerProvider();
            Preconditions.checkNotNull(result);
            return result;
        }
    }

    /**
     * Returns dataSourceModule() as given, without a null check.
     */
    public static final class UserProvider implements Provider {

        public final AppComponent2 component;

        public UserProvider(AppComponent2 component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            return component.dataSourceModule();
        }
    }

    /**
     * Implements factory.FactoryProvider and returns the null-checked DeviceInfo from
     * getDataBlockProvider().
     */
    public static final class AnalyticsProvider implements factory.FactoryProvider {

        public final AppComponent2 component;

        public AnalyticsProvider(AppComponent2 component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            DeviceInfo result = component.getDataBlockProvider();
            Preconditions.checkNotNull(result);
            return result;
        }
    }

    /**
     * Returns the CompositeAnalyticsTracker from deepLinkProvider(), failing fast on null.
     */
    public static final class LicenseProvider implements Provider {

        public final AppComponent2 component;

        public LicenseProvider(AppComponent2 component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            CompositeAnalyticsTracker result = component.deepLinkProvider();
            Preconditions.checkNotNull(result);
            return result;
        }
    }

    /**
     * Returns the ServiceManager from getDiskCache(), failing fast on null.
     */
    public static final class CatalogProvider implements Provider {

        public final AppComponent2 component;

        public CatalogProvider(AppComponent2 component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            com.evsanor.dravino.android.core.ServiceManager result = component.getDiskCache();
            Preconditions.checkNotNull(result);
            return result;
        }
    }

    /**
     * Returns the NewspaperDao from articleProvider(), failing fast on null.
     */
    public static final class ThemeProvider implements Provider {

        public final AppComponent2 component;

        public ThemeProvider(AppComponent2 component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            NewspaperDao result = component.articleProvider();
            Preconditions.checkNotNull(result);
            return result;
        }
    }
}
