/*
 * Builds the object graph behind the app's screens in one constructor. Small Source classes turn
 * the accessors of an AppComponent2 into Factory objects, and those feed a chain of factories and
 * repositories, many wrapped by Providers.memoize. Each is built from objects assigned before it.
 * The view-model factories go into a ProviderMapFactory keyed by view model class, and a
 * SwitchingProvider over that map is what fragments get as their ViewModelProvider.Factory. The
 * inject and bindToFragment methods fill fragment fields from this graph and from AppComponent2.
 * The static slot and the three getters at the top reach the running app through DraviNoApp
 * instead.
 */
package app;

import about.AboutHelper;
import app.about.AboutViewModel;
import account.AccountDetailsParser;
import account.AccountDetailsParserProvider;
import app.analytics.CompositeAnalyticsTracker;
import billing.PurchaseHistoryFetcher;
import catalog.books.BookRepository;
import bookservices.BooksServices;
import app.books.sync.BookSyncBundle;

import app.books.sync.ConfigProviderFactory;
import app.bootstrap.AppComponent2;
import app.bundles4.BundleStore;
import catalogapi.ApiCall;

import app.factory.TrackerFactory;
import app.comments2.AppViewModel;
import app.config.AppConfig;
import app.config.DeviceId;
import app.config.UserPreferences;
import app.catalog3.ContentCardsProvider;
import app.featured.FeaturedContentRepository;
import app.core.AlertDialogProvider;
import app.core.AppDialogs;
import app.core.DatabaseHelper;
import app.core.ServiceReachability;
import app.core.StringProvider;
import app.db.tables.NewspaperDao;
import app.deeplink.DeepLinkHandlerProvider;
import devicemanagement.ContextBoundFactory;
import devicemanagement.DeviceManagementViewModel;
import app.collection.viewmodel.CollectionViewModelFactory;
import app.devsettings.ServiceDependencyProvider;
import di.DiHelper;
import di.ProviderBinder;
import app.download.AdapterFactory;
import app.download.MyLibraryCatalog;
import app.factory.ConfigurationFactory;
import app.factory.ManagerFactory;
import app.factory.ProviderBoundFactory;
import app.factory.ServiceFactory;
import features.FeatureViewModel;
import features.FeatureViewModelProvider;
import app.feed.FeedViewHolderFactory;
import dalravan.DalraVanApi;
import ey.FeaturedApi;
import app.downloads.ServiceGsonHolder;
import app.downloads.ServiceHolder;
import app.downloads.ServiceStoreHolder;
import app.hotspot.HotspotManager;
import app.publications.hub.BooksSearchViewModel;
import app.publications.hub.CatalogFactory;
import app.publications.hub.HubViewModel;
import app.publications.hub.ListFactory;
import app.publications.hub.PublicationViewModel;
import app.publications.hub.PublicationsHubViewModel;
import app.publications.hub.ScreenFactory;
import app.publications.hub.ReaderFactory;
import app.publications.hub.SearchViewModel;
import app.publications.hub.SearchFiltersViewModel;
import app.publications.hub.SwitchFactory;
import injection.Factory;
import injection.ProviderMapFactory;
import inject.Providers;
import app.books.CoreDependencies;
import app.books.DependencyProvider;
import library.BooksViewModel;
import library.LibraryViewModelFactory;
import app.devsettings.MirovikSettings;
import listeners.ListenerFactory;
import app.viewmodel2.MyLibraryViewModel;
import app.viewmodel2.ViewModelFactory;
import app.api.NetworkPinger;
import app.service.OnlineServicesRepository;
import openbook.BookOpener;
import app.catalog.api.PageSource;
import app.prilelor.NewspaperViewModel;
import app.prilelor.NewspaperViewModelProvider;
import provider.SubscriptionsViewModel;
import provider.SwitchingProvider;
import providerfactory.ProviderFactory;
import app.request2.NetworkClient;
import app.publications.search.PublicationsSearchViewModel;
import search.SearchModelFactory;
import app.settings2.ServiceProviderFactory;
import app.permissions.PermissionHelperWrapper;
import permission.PermissionHelper;
import sources.SourceFactory;
import status.ServiceStatusProvider;
import app.store.ProfileFactory;
import app.store.SubscriptionRepository;
import subscriptions.SubscriptionsCache;
import subscriptions.SubscriptionsCacheProvider;
import app.catalog3.ContentCardsRepository;
import app.books2.ServiceSubscriptions;
import app.dalravan.DalraVanRepository;
import app.billing.trial.TrialServiceFactory;
import app.webviewer.ArticleDetailsViewModel;
import app.webviewer.ItemFactory;

import androidx.lifecycle.ViewModelProvider;
import app.publications2.PublicationsFragment;
import app.publications2.SearchFragment;
import app.article.ArticleFragment;
import app.di2.ComponentRegistry;
import app.di2.DependencyGraph;
import com.braze.Braze;
import com.google.gson.Gson;
import com.evsanor.dravino.android.core.ServiceManager;
import com.evsanor.dravino.android.ui.IssueViewModel;

/**
 * Every built object is held in a public final field, so nothing in the graph can be swapped after
 * construction. AppComponentContract declares no methods for this class to implement.
 */
public final class AppComponent implements AppComponentContract {

    /** The component start-up has built; the catalogue screens take theirs from here. */
    public static AppComponent component;

    /** The component start-up has built (see {@link #component}). */
    public static AppComponent getInstance() {
        // Returns the static slot as it stands. A static reference field starts as null, so this
        // is null until something assigns component.
        return component;
    }

    /** The accounts (services) of the running app. */
    public ServiceManager getServiceManager() {
        // Looked up from the running app on each call, not through serviceManagerSource, so it
        // returns whatever the app holds at that moment.
        return DraviNoApp.getExistingInstance().getServiceManager();
    }

    /** The reader's preferences of the running app. */
    public app.config.UserPreferences getUserSettings() {
        return DraviNoApp.getExistingInstance().getUserSettings();
    }

    /** The application context. */
    public android.content.Context getContext() {
        // Read from the app's appContext field. contextProvider returns a different accessor,
        // AppComponent2.getNotificationProvider().
        return DraviNoApp.getExistingInstance().appContext;
    }

    /**
     * The source of every app-wide object below. It is assigned first in the constructor because
     * each Source class and inject method reads it.
     */
    public final AppComponent2 appComponent;

    /**
     * Taken by contextBoundFactory, onlineServicesProvider, brazeProvider, imageLoaderProvider and
     * bundleStoreProvider.
     */
    public final ContextProvider contextProvider;

    /**
     * Registered for DeviceManagementViewModel in the view model map and taken by nothing else.
     */
    public final ContextBoundFactory contextBoundFactory;

    /**
     * Taken by seven factories: switchingProvider, deepLinkHandler, radioPresenter,
     * catalogFactory, managerFactory, readerFactory and listFactory.
     */
    public final StringProviderSource stringProvider;

    /**
     * Registered for SubscriptionsViewModel. A second SwitchingProvider instance, over the whole
     * map, backs viewModelFactoryProvider.
     */
    public final SwitchingProvider switchingProvider;

    /**
     * Taken by aboutHelper, onlineServicesProvider and serviceStoreProvider.
     */
    public final DeviceIdSource deviceIdSource;

    /**
     * Fourteen objects below take this source, from aboutHelper to apiCall, more than any other
     * input here.
     */
    public final AppConfigSource appConfigSource;

    /**
     * Registered for AboutViewModel, built from the device id and app config sources.
     */
    public final AboutHelper aboutHelper;

    /**
     * Taken by ten objects, among them providerFactory, trialServiceFactory, the four book data
     * providers, readerFactory and apiCall.
     */
    public final ServiceManagerSource serviceManagerSource;

    /**
     * Registered for AppViewModel. A second ProviderFactory instance, over networkClientSource,
     * backs purchaseHistoryFetcherProvider.
     */
    public final ProviderFactory providerFactory;

    /**
     * Taken by onlineServicesProvider and serviceGsonProvider, so it is built before both.
     */
    public final Factory<Gson> gsonProvider;

    /**
     * Taken by booksServicesProvider, trialRepositoryProvider and historyServiceProvider.
     */
    public final Factory<OnlineServicesRepository> onlineServicesProvider;

    public final Factory<BooksServices> booksServicesProvider;

    public final Factory<NetworkPinger> networkPingerProvider;

    /**
     * Taken by trialServiceFactory and apiCall.
     */
    public final Factory<ServiceReachability> serviceReachabilityProvider;

    /**
     * Taken by dependencyProvider, the local app.dalravan.ProviderFactory and trialSourceFactory.
     * dataTrialServiceFactory, and the object inside serviceHolderProvider, are other
     * TrialServiceFactory instances with other inputs.
     */
    public final TrialServiceFactory trialServiceFactory;

    public final DependencyProvider dependencyProvider;

    /**
     * Taken by coreDependenciesProvider, serviceProviderFactory and apiCall.
     */
    public final UserPreferencesSource userPreferencesSource;

    public final Factory<CoreDependencies> coreDependenciesProvider;

    public final Factory<ServiceStoreHolder> serviceStoreProvider;

    public final Factory<ServiceHolder> serviceHolderProvider;

    public final Factory<ServiceGsonHolder> serviceGsonProvider;

    /**
     * The book store most of the library screens share. Nine factories take it, and bindToFragment
     * and createBookOpener also read it directly.
     */
    public final Factory<BookRepository> bookRepositoryProvider;

    public final SourceFactory sourceFactory;

    public final ServiceStatusProvider serviceStatusProvider;

    public final app.books.sync.SwitchingProvider bookSyncSwitchingProvider;

    /**
     * Taken by bookSyncBundleProvider, viewModelFactory and deepLinkHandler.
     */
    public final MyLibraryCatalogSource myLibraryCatalogSource;

    public final Factory<BookSyncBundle> bookSyncBundleProvider;

    public final ViewModelFactory viewModelFactory;

    public final AnalyticsTrackerSource analyticsTrackerSource;

    /**
     * Taken only by the local app.dalravan.ProviderFactory that feeds pageSourceProvider.
     */
    public final Factory<DalraVanApi> trialRepositoryProvider;

    /**
     * Taken by pageSourceProvider, dalravanServiceFactory, collectionViewModelFactoryProvider,
     * deepLinkHandlerProvider and apiCall.
     */
    public final HotspotManagerSource hotspotManagerSource;

    public final Factory<DalraVanRepository> pageSourceProvider;

    /**
     * Taken by libraryViewModelFactory, radioPresenter, listFactory and apiCall.
     */
    public final app.garmelor.ServiceFactory dalravanServiceFactory;

    public final LibraryViewModelFactory libraryViewModelFactory;

    public final SwitchFactory switchFactory;

    public final SettingsSource settingsSource;

    public final Factory<Braze> brazeProvider;

    public final Factory<ContentCardsRepository> contentCardsProvider;

    /**
     * A separate object from deepLinkHandlerProvider below, which wraps another
     * DeepLinkHandlerProvider instance with other inputs. This one goes only to radioPresenter.
     */
    public final DeepLinkHandlerProvider deepLinkHandler;

    public final ServiceProviderFactory serviceProviderFactory;

    /**
     * Taken by dataTrialServiceFactory and apiCall.
     */
    public final ImageLoaderProvider imageLoaderProvider;

    public final DataSourceModuleSource dataSourceModuleSource;

    public final TrialServiceFactory dataTrialServiceFactory;

    public final Factory<MirovikSettings> collectionViewModelFactoryProvider;

    public final Factory<FeaturedApi> historyServiceProvider;

    public final SourceFactory trialSourceFactory;

    /**
     * Taken by radioPresenter, serviceProviderFactoryWithListener, booksDependencyProvider and
     * listFactory.
     */
    public final Factory<FeaturedContentRepository> deepLinkHandlerProvider;

    /**
     * Registered for PublicationsHubViewModel and built from eleven of the objects above.
     */
    public final ScreenFactory radioPresenter;

    public final ListenerFactory listenerFactory;

    public final ServiceProviderFactory serviceProviderFactoryWithListener;

    public final CatalogFactory catalogFactory;

    /**
     * Taken by searchModelFactory, managerFactory and listFactory.
     */
    public final app.books2.DependencyProvider booksDependencyProvider;

    public final SearchModelFactory searchModelFactory;

    public final ManagerFactory managerFactory;

    public final ServiceSubscriptionsSource serviceSubscriptionsSource;

    public final Factory<BundleStore> bundleStoreProvider;

    public final ReaderFactory readerFactory;

    public final ListFactory listFactory;

    public final NetworkClientSource networkClientSource;

    public final Factory<PurchaseHistoryFetcher> purchaseHistoryFetcherProvider;

    public final Factory<SubscriptionsCache> subscriptionsCacheProvider;

    public final Factory<AccountDetailsParser> accountRepositoryProvider;

    /**
     * Taken only by apiCall. It combines three providers and two sources.
     */
    public final Factory<SubscriptionRepository> subscriptionRepositoryProvider;

    public final DeviceSettingsSource deviceSettingsSource;

    public final NewspaperDaoSource newspaperDaoSource;

    /**
     * Registered for IssueViewModel. It takes eleven objects from across the graph, so it comes
     * last among the map's factories.
     */
    public final ApiCall apiCall;

    /**
     * The class-to-factory map that viewModelFactoryProvider wraps.
     */
    public final ProviderMapFactory providerMap;

    /** The factory of every view model of this component, by class. */
    public final Factory<ViewModelProvider.Factory> viewModelFactoryProvider;

    public final Factory<AppDialogs> appDialogsProvider;

    /**
     * The first five parameters feed only the factories that name them below, while appComponent2
     * feeds every Source class. Statements run in dependency order: each object is built after
     * every object it takes. Because the fields are blank finals read by simple name, the compiler
     * rejects any reordering that reads one before it is assigned.
     */
    public AppComponent(
            FeedViewHolderFactory feedViewHolderFactory,
            FlagHolder flagHolder,
            EmptyHolder emptyHolder,
            CategoryGroup categoryGroup,
            DalraVanModule dalraVanModule,
            AppComponent2 appComponent2) {

        // Assigned first, since every Source constructor below takes it.
        this.appComponent = appComponent2;

        this.contextProvider = new ContextProvider(
                appComponent);

        this.contextBoundFactory = new ContextBoundFactory(
                contextProvider);

        this.stringProvider = new StringProviderSource(
                appComponent);

        // Registered in the map for SubscriptionsViewModel, over stringProvider alone.
        this.switchingProvider = new SwitchingProvider(
                stringProvider,
                0);

        this.deviceIdSource = new DeviceIdSource(
                appComponent);

        this.appConfigSource = new AppConfigSource(
                appComponent);

        this.aboutHelper = new AboutHelper(
                deviceIdSource,
                appConfigSource);

        this.serviceManagerSource = new ServiceManagerSource(
                appComponent);

        this.providerFactory = new ProviderFactory(
                serviceManagerSource,
                1);

        // The first memoized object. Both onlineServicesProvider and serviceGsonProvider need it
        // to exist already.
        this.gsonProvider = Providers.memoize(new ServiceDependencyProvider(feedViewHolderFactory, 3));

        // Needs three objects built above: context, device id and gson.
        this.onlineServicesProvider = Providers.memoize(
                new ConfigurationFactory(
                        feedViewHolderFactory,
                        contextProvider,
                        deviceIdSource,
                        gsonProvider,
                        0));

        this.booksServicesProvider = Providers.memoize(
                new ServiceFactory(
                        feedViewHolderFactory,
                        onlineServicesProvider, 0));

        this.networkPingerProvider = Providers.memoize(
                new AdapterFactory(
                        appConfigSource,
                        1));

        // serviceReachabilityProvider needs networkPingerProvider, and trialServiceFactory needs
        // serviceReachabilityProvider, which fixes the order of these three statements.
        this.serviceReachabilityProvider = Providers.memoize(
                new ProviderBinder(
                        networkPingerProvider,
                        serviceManagerSource));

        this.trialServiceFactory = new TrialServiceFactory(
                serviceManagerSource,
                serviceReachabilityProvider,
                1);

        this.dependencyProvider = new DependencyProvider(
                serviceManagerSource,
                booksServicesProvider,
                trialServiceFactory);

        this.userPreferencesSource = new UserPreferencesSource(
                appComponent);

        // Kept local because only the ServiceFactory on the next statement takes it.
        DatabaseHelperSource databaseHelperProvider = new DatabaseHelperSource(
                appComponent);

        // A local ServiceFactory, separate from the instances behind booksServicesProvider and
        // bundleStoreProvider, and used only by coreDependenciesProvider.
        ServiceFactory serviceFactory = new ServiceFactory(
                flagHolder, databaseHelperProvider, 2);

        this.coreDependenciesProvider = Providers.memoize(
                new BooksRepositoryProvider(
                        flagHolder,
                        appConfigSource,
                        userPreferencesSource,
                        serviceFactory));

        this.serviceStoreProvider = Providers.memoize(
                new LicenseDataSourceProvider(
                        flagHolder,
                        serviceManagerSource,
                        deviceIdSource));

        // Built from its own TrialServiceFactory over flagHolder and serviceManagerSource, not
        // from the trialServiceFactory field.
        this.serviceHolderProvider = Providers.memoize(
                new TrialServiceFactory(flagHolder, serviceManagerSource));

        this.serviceGsonProvider = Providers.memoize(
                new ServiceProvider(
                        flagHolder,
                        serviceManagerSource,
                        gsonProvider));

        // Takes five providers assigned just above, so this statement must stay after all of them.
        this.bookRepositoryProvider = Providers.memoize(
                new LibraryRepositoryProvider(
                        flagHolder,
                        dependencyProvider,
                        coreDependenciesProvider,
                        serviceStoreProvider,
                        serviceHolderProvider,
                        serviceGsonProvider));

        // sourceFactory, serviceStatusProvider and bookSyncSwitchingProvider each wrap the book
        // repository for the viewModelFactory built below.
        this.sourceFactory = new SourceFactory(
                bookRepositoryProvider,
                serviceManagerSource,
                1);

        this.serviceStatusProvider = new ServiceStatusProvider(
                bookRepositoryProvider,
                1);

        this.bookSyncSwitchingProvider = new app.books.sync.SwitchingProvider(
                bookRepositoryProvider,
                0);

        this.myLibraryCatalogSource =new MyLibraryCatalogSource(
                appComponent);

        this.bookSyncBundleProvider = Providers.memoize(
                new ConfigProviderFactory(
                        bookRepositoryProvider,
                        myLibraryCatalogSource));

        this.viewModelFactory = new ViewModelFactory(
                sourceFactory,
                bookRepositoryProvider,
                serviceStatusProvider,
                bookSyncSwitchingProvider,
                bookSyncBundleProvider,
                myLibraryCatalogSource);

        this.analyticsTrackerSource = new AnalyticsTrackerSource(
                appComponent);

        this.trialRepositoryProvider = Providers.memoize(
                new ProviderBoundFactory(
                        feedViewHolderFactory,
                        onlineServicesProvider));

        // Local, used only by pageSourceProvider. It joins trialRepositoryProvider with
        // trialServiceFactory.
        app.dalravan.ProviderFactory factory_ = new app.dalravan.ProviderFactory(
                trialRepositoryProvider,
                trialServiceFactory);

        this.hotspotManagerSource = new HotspotManagerSource(
                appComponent);

        this.pageSourceProvider = Providers.memoize(
                new DalraVanProvider(
                        dalraVanModule,
                        factory_,
                        hotspotManagerSource));

        this.dalravanServiceFactory = new app.garmelor.ServiceFactory(
                pageSourceProvider,
                hotspotManagerSource,
                0);

        // Registered for BooksViewModel. It combines the book store, source factory, analytics and
        // the service factory built just above.
        this.libraryViewModelFactory = new LibraryViewModelFactory(
                bookRepositoryProvider,
                sourceFactory,
                analyticsTrackerSource,
                dalravanServiceFactory,
                0);

        this.switchFactory = new SwitchFactory(
                appConfigSource,
                0);

        this.settingsSource = new SettingsSource(
                appComponent);

        // The Braze object comes from a ManagerFactory over the module and context. managerFactory
        // further down is a different ManagerFactory instance that makes a view model.
        this.brazeProvider = Providers.memoize(
                new ManagerFactory(
                        dalraVanModule,
                        contextProvider,
                        2));

        this.contentCardsProvider = Providers.memoize(
                new ContentCardsProvider(
                        brazeProvider));

        // Registered nowhere itself; radioPresenter takes it.
        this.deepLinkHandler = new DeepLinkHandlerProvider(
                appConfigSource,
                myLibraryCatalogSource,
                stringProvider);

        this.serviceProviderFactory = new ServiceProviderFactory(
                userPreferencesSource,
                settingsSource,
                appConfigSource);

        this.imageLoaderProvider = new ImageLoaderProvider(
                emptyHolder,
                contextProvider);

        this.dataSourceModuleSource = new DataSourceModuleSource(
                appComponent);

        // A third TrialServiceFactory, over the image loader and data source module, taken only by
        // radioPresenter.
        this.dataTrialServiceFactory = new TrialServiceFactory(
                imageLoaderProvider,
                dataSourceModuleSource,
                0);

        this.collectionViewModelFactoryProvider = Providers.memoize(
                new CollectionViewModelFactory(
                        dalraVanModule,
                        hotspotManagerSource));

        this.historyServiceProvider = Providers.memoize(
                new TrackerFactory(
                        dalraVanModule,
                        onlineServicesProvider, 1));

        // A second SourceFactory, over historyServiceProvider and trialServiceFactory, taken only
        // by deepLinkHandlerProvider.
        this.trialSourceFactory = new SourceFactory(
                historyServiceProvider,
                trialServiceFactory,
                0);

        this.deepLinkHandlerProvider = Providers.memoize(
                new DeepLinkHandlerProvider(
                        dalraVanModule,
                        trialSourceFactory,
                        appConfigSource,
                        hotspotManagerSource));

        this.radioPresenter = new ScreenFactory(
                appConfigSource,
                bookRepositoryProvider,
                stringProvider,
                settingsSource,
                contentCardsProvider,
                deepLinkHandler,
                serviceProviderFactory,
                dataTrialServiceFactory,
                collectionViewModelFactoryProvider,
                dalravanServiceFactory,
                deepLinkHandlerProvider);

        this.listenerFactory = new ListenerFactory(
                categoryGroup, 3);

        // A second ServiceProviderFactory, over the category group, listener factory and featured
        // content provider, taken only by catalogFactory.
        this.serviceProviderFactoryWithListener = new ServiceProviderFactory(
                categoryGroup,
                listenerFactory,
                deepLinkHandlerProvider);

        this.catalogFactory = new CatalogFactory(
                serviceProviderFactoryWithListener,
                bookRepositoryProvider,
                appConfigSource,
                stringProvider);

        this.booksDependencyProvider = new app.books2.DependencyProvider(
                categoryGroup,
                deepLinkHandlerProvider,
                2);

        this.searchModelFactory = new SearchModelFactory(
                booksDependencyProvider,
                appConfigSource);

        this.managerFactory = new ManagerFactory(
                stringProvider,
                booksDependencyProvider);

        this.serviceSubscriptionsSource = new ServiceSubscriptionsSource(
                appComponent);

        // A ServiceFactory over context and subscriptions, separate from the other ServiceFactory
        // instances. Only readerFactory takes it.
        this.bundleStoreProvider = Providers.memoize(
                new ServiceFactory(
                        contextProvider,
                        serviceSubscriptionsSource));

        this.readerFactory = new ReaderFactory(
                bundleStoreProvider,
                stringProvider,
                appConfigSource,
                serviceManagerSource);

        this.listFactory = new ListFactory(
                bookRepositoryProvider,
                stringProvider,
                dalravanServiceFactory,
                booksDependencyProvider,
                deepLinkHandlerProvider,
                appConfigSource);

        this.networkClientSource = new NetworkClientSource(
                appComponent);

        this.purchaseHistoryFetcherProvider = Providers.memoize(new ProviderFactory(networkClientSource, 3));

        // Takes an instance from the holder class instead of building one in this constructor, as
        // accountRepositoryProvider and appDialogsProvider do.
        this.subscriptionsCacheProvider = Providers.memoize(
                SubscriptionsCacheProvider.InstanceHolder.instance);

        this.accountRepositoryProvider = Providers.memoize(
                AccountDetailsParserProvider.SingletonHolder.INSTANCE);

        this.subscriptionRepositoryProvider = Providers.memoize(
                new ProfileFactory(
                        purchaseHistoryFetcherProvider,
                        subscriptionsCacheProvider,
                        dataSourceModuleSource,
                        accountRepositoryProvider,
                        appConfigSource));

        this.deviceSettingsSource = new DeviceSettingsSource(
                appComponent);

        this.newspaperDaoSource = new NewspaperDaoSource(
                appComponent);

        // Built after subscriptionRepositoryProvider, deviceSettingsSource and newspaperDaoSource
        // because it takes all three.
        this.apiCall = new ApiCall(
                serviceReachabilityProvider,
                serviceManagerSource,
                subscriptionRepositoryProvider,
                imageLoaderProvider,
                deviceSettingsSource,
                newspaperDaoSource,
                hotspotManagerSource,
                analyticsTrackerSource,
                appConfigSource,
                userPreferencesSource,
                dalravanServiceFactory);

        // The capacity of 18 matches the number of entries put below; keep them in step when
        // adding a view model.
        final ProviderMapFactory.Builder builder = new ProviderMapFactory.Builder<>(18);
        // Each entry maps a view model class to the factory object built above for it.
        builder.putProvider(DeviceManagementViewModel.class, contextBoundFactory);
        // The ItemFactory, FeatureViewModelProvider and NewspaperViewModelProvider entries use
        // holder instances, not objects built in this constructor.
        builder.putProvider(ArticleDetailsViewModel.class, ItemFactory.Holder.INSTANCE);
        builder.putProvider(SubscriptionsViewModel.class, switchingProvider);
        builder.putProvider(FeatureViewModel.class, FeatureViewModelProvider.InstanceHolder.INSTANCE);
        builder.putProvider(AboutViewModel.class, aboutHelper);
        builder.putProvider(NewspaperViewModel.class, NewspaperViewModelProvider.SingletonHolder.instance);
        builder.putProvider(AppViewModel.class, providerFactory);
        builder.putProvider(MyLibraryViewModel.class, viewModelFactory);
        builder.putProvider(BooksViewModel.class, libraryViewModelFactory);
        builder.putProvider(HubViewModel.class, switchFactory);
        builder.putProvider(PublicationsHubViewModel.class, radioPresenter);
        builder.putProvider(SearchViewModel.class, catalogFactory);
        builder.putProvider(PublicationsSearchViewModel.class, searchModelFactory);
        builder.putProvider(SearchFiltersViewModel.class, managerFactory);
        builder.putProvider(PublicationViewModel.class, readerFactory);
        builder.putProvider(BooksSearchViewModel.class, listFactory);
        builder.putProvider(IssueViewModel.class, apiCall);
        // The registration screen (RegistrationFragment) takes its view model from this component
        builder.putProvider(app.di4.RegistrationViewModel.class, (q10.a_2<Object>) () -> {
            // Runs on each request for this view model, so every call builds a new
            // RegistrationViewModel. It reads its analytics, configuration, device id, settings
            // and accounts from the running app, not from the graph above.
            DraviNoApp app = DraviNoApp.getExistingInstance();
            return new app.di4.RegistrationViewModel(app.getAnalytics(), app.getAppConfiguration(), app.deviceId,
                    app.getUserSettings(), app.getServiceManager());
        });
        // Must be assigned before viewModelFactoryProvider, which takes it.
        this.providerMap = new ProviderMapFactory<>(builder.providers);

        this.viewModelFactoryProvider = Providers.memoize(
                new SwitchingProvider(
                        providerMap,
                        2));

        this.appDialogsProvider = Providers.memoize(
                AlertDialogProvider.InstanceHolder.INSTANCE);

    }

    /** Members injection of the publications screen. */
    public final void inject(PublicationsFragment fragment) {
        // The publications screen gets three things: the map-backed factory, the AppComponent2
        // bookmark repository as its advertisement view builder, and a PermissionHelper.
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        fragment.advertisementViewBuilder = appComponent.bookmarkRepository();
        // A new PermissionHelper is built on each injection, over getNotificationProvider(), the
        // same accessor ContextProvider returns.
        fragment.permissionHelper = new PermissionHelper(appComponent.getNotificationProvider());
    }

    /** Members injection of the search screen: its view models, the book opener and the books. */
    public final void bindToFragment(SearchFragment fragment) {
        fragment.viewModelProvider = viewModelFactoryProvider.get();
        // createBookOpener builds a new BookOpener on each call, so each search fragment gets its
        // own.
        fragment.navigator = createBookOpener();
        // The fragment field named settings receives the book repository.
        fragment.settings = bookRepositoryProvider.get();
    }

    /**
     * Members injection of the article screen: its view models come from the article screens'
     * graph (the reader's view model among them), its ads from the application's ad services.
     */
    public final void inject(ArticleFragment fragment) {
        // The view model factory here comes from the DependencyGraph held by ComponentRegistry,
        // not from this component's map. The cast throws ClassCastException if that holder holds
        // another type.
        fragment.setViewModelProvider(((DependencyGraph) ComponentRegistry.RegistryHolder.INSTANCE).viewModelFactory.get());
        fragment.setAdvertisementFramework(appComponent.bookmarkRepository());
        fragment.setAdsRepository(DraviNoApp.getExistingInstance().getAdsRepository());
        // The tracker is AppComponent2.deepLinkProvider(), the accessor AnalyticsTrackerSource
        // returns, here passed on without DiHelper.check.
        fragment.setAnalyticsTracker(appComponent.deepLinkProvider());
    }

    /**
     * Combines the book repository with getDiskCache(), the same ServiceManager that
     * serviceManagerSource returns.
     */
    public final BookOpener createBookOpener() {

        BookRepository bookRepository = bookRepositoryProvider.get();
        ServiceManager diskCache = appComponent.getDiskCache();
        // The same DiHelper.check step that most Source classes apply before returning.
        DiHelper.check(diskCache);
        return new BookOpener(
                bookRepository,
                diskCache);
    }

    /**
     * Returns getNotificationProvider() on each get(). Like DataSourceModuleSource and
     * DeviceSettingsSource, it skips DiHelper.check.
     */
    public static final class ContextProvider implements Factory {

        public final AppComponent2 appComponent;

        public ContextProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            return appComponent.getNotificationProvider();
        }

    }

    /**
     * The Source classes from here on share one pattern. get() calls one AppComponent2 accessor on
     * every call, keeps no result between calls, and in most of them passes the value through
     * DiHelper.check before returning it.
     */
    public static final class StringProviderSource implements Factory {

        public final AppComponent2 appComponent;

        public StringProviderSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            StringProvider colorProvider = appComponent.getColorProvider();
            DiHelper.check(colorProvider);
            return colorProvider;
        }

    }

    /**
     * Returns billingProvider(), typed DeviceId.
     */
    public static final class DeviceIdSource implements Factory {

        public final AppComponent2 appComponent;

        public DeviceIdSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            DeviceId billingProvider = appComponent.billingProvider();
            DiHelper.check(billingProvider);
            return billingProvider;
        }

    }

    /**
     * Returns getBookmarkProvider(), typed AppConfig.
     */
    public static final class AppConfigSource implements Factory {

        public final AppComponent2 appComponent;

        public AppConfigSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            AppConfig bookmarkProvider = appComponent.getBookmarkProvider();
            DiHelper.check(bookmarkProvider);
            return bookmarkProvider;
        }

    }

    /**
     * Also the accessor that createBookOpener reads directly.
     */
    public static final class ServiceManagerSource implements Factory {

        public final AppComponent2 appComponent;

        public ServiceManagerSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            ServiceManager diskCache = appComponent.getDiskCache();
            DiHelper.check(diskCache);
            return diskCache;
        }

    }

    /**
     * Returns getKeyboardProvider(), typed UserPreferences.
     */
    public static final class UserPreferencesSource implements Factory {

        public final AppComponent2 appComponent;

        public UserPreferencesSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            UserPreferences keyboardProvider = appComponent.getKeyboardProvider();
            DiHelper.check(keyboardProvider);
            return keyboardProvider;
        }

    }

    /**
     * Only the local ServiceFactory behind coreDependenciesProvider takes this source.
     */
    public static final class DatabaseHelperSource implements Factory {

        public final AppComponent2 appComponent;

        public DatabaseHelperSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            DatabaseHelper feedProvider = appComponent.feedProvider();
            DiHelper.check(feedProvider);
            return feedProvider;
        }

    }

    /**
     * Returns getLocaleProvider(), typed MyLibraryCatalog.
     */
    public static final class MyLibraryCatalogSource implements Factory {

        public final AppComponent2 appComponent;

        public MyLibraryCatalogSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            MyLibraryCatalog localeProvider = appComponent.getLocaleProvider();
            DiHelper.check(localeProvider);
            return localeProvider;
        }

    }

    /**
     * Returns deepLinkProvider(), typed CompositeAnalyticsTracker; inject(ArticleFragment) reads
     * the same accessor.
     */
    public static final class AnalyticsTrackerSource implements Factory {

        public final AppComponent2 appComponent;

        public AnalyticsTrackerSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            CompositeAnalyticsTracker deepLinkProvider = appComponent.deepLinkProvider();
            DiHelper.check(deepLinkProvider);
            return deepLinkProvider;
        }

    }

    /**
     * Returns getPageLoaderProvider(), typed PermissionHelperWrapper.
     */
    public static final class SettingsSource implements Factory {

        public final AppComponent2 appComponent;

        public SettingsSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            PermissionHelperWrapper pageLoaderProvider = appComponent.getPageLoaderProvider();
            DiHelper.check(pageLoaderProvider);
            return pageLoaderProvider;
        }

    }

    public static final class HotspotManagerSource implements Factory {

        public final AppComponent2 appComponent;

        public HotspotManagerSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            HotspotManager cacheProvider = appComponent.getCacheProvider();
            DiHelper.check(cacheProvider);
            return cacheProvider;
        }

    }

    /**
     * Returns dataSourceModule() without DiHelper.check.
     */
    public static final class DataSourceModuleSource implements Factory {

        public final AppComponent2 appComponent;

        public DataSourceModuleSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            return appComponent.dataSourceModule();
        }

    }

    public static final class ServiceSubscriptionsSource implements Factory {

        public final AppComponent2 appComponent;

        public ServiceSubscriptionsSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            ServiceSubscriptions downloadManagerProvider = appComponent.downloadManagerProvider();
            DiHelper.check(downloadManagerProvider);
            return downloadManagerProvider;
        }

    }

    /**
     * Also read by ScopedComponent.NetworkClientProvider through the same accessor.
     */
    public static final class NetworkClientSource implements Factory {

        public final AppComponent2 appComponent;

        public NetworkClientSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            NetworkClient blockProvider = appComponent.getBlockProvider();
            DiHelper.check(blockProvider);
            return blockProvider;
        }

    }

    /**
     * Returns getLocationProvider() without DiHelper.check.
     */
    public static final class DeviceSettingsSource implements Factory {

        public final AppComponent2 appComponent;

        public DeviceSettingsSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            return appComponent.getLocationProvider();
        }

    }

    public static final class NewspaperDaoSource implements Factory {

        public final AppComponent2 appComponent;

        public NewspaperDaoSource(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {

            NewspaperDao articleProvider = appComponent.articleProvider();
            DiHelper.check(articleProvider);
            return articleProvider;
        }

    }
}
