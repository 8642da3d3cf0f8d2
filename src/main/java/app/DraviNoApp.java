package app;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.w_2;

import java.util.ArrayList;

import ads.AdsRepository;
import app.analytics.CompositeAnalyticsTracker;
import app.articles.ArticleEventUploader;
import app.wrapper.NewspaperHolder;
import com.evsanor.dravino.android.core.net.HttpPostConnections;
import radio.RadioIssueRepository;
import app.article3.BaseActivity;
import app.auth2.AuthorizationManager;
import app.books2.ClientConfig;
import app.books2.ServiceSubscriptions;
import app.bootstrap.AppInitializer;
import app.bootstrap.CoreComponent;
import app.callback.ErrorCallback;
import app.collections.api.CollectionRepository;
import app.cache.EventBus;
import app.config.AppConfig;
import app.config.FeatureFlags;
import app.config.RemoteConfigRepository;
import app.config.DeviceId;
import app.config.UserPreferences;
import app.core.AppDialogs;
import app.core.AppStarter;
import app.core.DatabaseHelper;
import app.core.ServiceReachability;
import app.db.tables.ArticleStore;
import app.db.tables.NewspaperDao;
import app.db.tables.NewspaperGroupTable;
import app.db.tables.NewspapersToCategoriesTable;
import app.db.tables.NewspapersToCountriesTable;
import app.download.MyLibraryCatalog;
import app.download3.DownloadManager;
import app.feed.FeedViewHolderFactory;
import app.feed2.FeedPresenter;
import app.injection.ComponentOwner;
import app.hotspot.HotspotManager;
import app.navigation.NavigationBarHost;
import app.navigation.Router;
import app.reading.layout.PageChooser;
import app.search.SearchDatabase;
import app.startup.AppStartup;
import app.startup2.TrackersHolder;
import app.store.UserProfileRepository;
import com.evsanor.dravino.android.core.ServiceManager;
import com.evsanor.dravino.android.core.analytics.customprofiles.CustomProfileTracker;
import com.evsanor.dravino.android.deeplinking.DeepLinkHandler;
import app.resourcedownload.ResourceUrlDownloader;
import injection.ScopedProvider;
import com.evsanor.dravino.android.oem.fragment.kym.KymWebLinkExtender;
import dagger.Lazy;
import di.OemComponentHolder;
import module.OemComponent;
import notifications.NotificationsManager;
import openbook.OrderController;
import ralnetia.AccountSettingsMigration;
import session.SessionState;
import startup.DeviceInfo;

/**
 * The application. Start-up runs in {@link #ensureInitialized()}: device monitors
 * ({@link AppStartup}), the process-wide services ({@link AppServices}: logging, storage and
 * connectivity receivers, server list), the dependency graph and the SDK set-up
 * ({@link AppInitializer}), then logging, cookies, notification channels and the delayed temp-file
 * cleanup ({@link AppStarter}). Every other class reaches the shared services through
 * {@link #getExistingInstance()}.
 */
public class DraviNoApp extends Application {

    /**
     * The running instance, set when start-up begins; null before the application was created.
     */
    public static DraviNoApp existingInstance;

    public Context appContext;

    /** Holds the process-wide services; the core component fills its lazy values. */
    public AppServices services;

    /** The application-level component all other components are built from. */
    public CoreComponent component;

    public DeviceId deviceId;
    public DatabaseHelper databaseHelper;
    public DeviceInfo deviceInfo;
    public ErrorCallback errorReporter;
    public w_2 fragmentHelper;
    public KymWebLinkExtender kymWebLinkExtender;
    public NotificationsManager notificationsManager;

    /** Account settings migrations run after sign-in; start-up adds the built-in ones. */
    public final ArrayList<AccountSettingsMigration> migrations = new ArrayList<>();

    /** The application session: sign-in state shared by the start-up screens. */
    public final Lazy<SessionState> appSessionProvider = new ScopedProvider<>(SessionState::getInstance);

    /** Asks for a store review once the reader has used the app for a while. */
    public final ReviewManager reviewManager = new ReviewManager(this);

    /** Hides the on-screen keyboard of the activity in front. */
    public final SoftKeyboard softKeyboard = new SoftKeyboard();

    /** Opens publications and articles in the reader from screens that hold only an activity. */
    public final ReaderLauncher readerLauncher = new ReaderLauncher(this);

    /** The analytics the reading statistics of the flow screens report to. */
    public final Lazy<CompositeAnalyticsTracker> readingStatsProvider = new ScopedProvider<>(this::getAnalytics);

    /** Counts the article cards seen on screen in this session. */
    public final Lazy<ArticleStats> articleStatsProvider = new ScopedProvider<>(ArticleStats::new);

    /** The signed-in reader's own state; set when the services are attached. */
    public UserRepository userRepository;

    /** What start-up loads the first home feed page with; set when the services are attached. */
    public HomeFeedLoader homeFeedLoader;

    /** Whether the app counts as active (in use); each catalogue thumbnail bound sets it inactive. */
    public final AppState appState = new AppState();

    /** Whether the thumbnails' ribbon is on; showing a limited publication turns it on. */
    public final RibbonController ribbonController = new RibbonController();

    /** The app's active flag (see {@link #appState}). */
    public static final class AppState {
        private volatile boolean active = true;

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }
    }

    /** The ribbon's on/off switch (see {@link #ribbonController}). */
    public static final class RibbonController {
        private volatile boolean enabled;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    private Lazy<ArticleStore> articleStore;

    private boolean initialized;

    public static DraviNoApp getExistingInstance() {
        return existingInstance;
    }

    public static DraviNoApp getInstance() {
        return getExistingInstance();
    }

    /**
     * Returns the running instance, running start-up first when the application object behind
     * the given context has not been initialized yet.
     */
    public static DraviNoApp getOrCreateInstance(Context context) {
        if (existingInstance == null && context.getApplicationContext() instanceof DraviNoApp) {
            ((DraviNoApp) context.getApplicationContext()).ensureInitialized();
        }
        return existingInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ensureInitialized();
    }

    /**
     * Runs start-up once; later calls return at once.
     */
    public synchronized void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
        existingInstance = this;
        appContext = this;

        AppStartup.initialize(this);
        services = AppServices.getInstance(this);

        AppInitializer.Companion.setInstance(new AppInitializer(this, new TrackersHolder.TrackersParams()));
        registerComponents(component);

        AppStarter.initApp(this);
    }

    /**
     * Publishes the screen components built from the application component where the screens
     * look for them.
     */
    private static void registerComponents(CoreComponent core) {
        OemComponentHolder.instance = new OemComponentHolder(new OemComponent(core));
        ComponentOwner.ComponentHolder.instance = new app.injection.AppComponent(new EmptyHolder(), core);
        AppComponent.component = new AppComponent(new FeedViewHolderFactory(6), new FlagHolder(false),
                new EmptyHolder(), new CategoryGroup(), new DalraVanModule(), core);
        AppComponentContract.Holder.instance = AppComponent.component;
    }

    public AppConfig getAppConfiguration() {
        return services.getAppConfiguration();
    }

    public UserPreferences getUserSettings() {
        return services.getUserSettings();
    }

    public ServiceManager getServiceManager() {
        return services.getServiceManager();
    }

    public ServiceReachability getServiceReachability() {
        return services.getReachability();
    }

    public Router getRouter() {
        return services.getAppRouter();
    }

    public NavigationBarHost getNavigationBarHost() {
        return services.getNavigationBar();
    }

    /** Where the start-up adds the build's analytics trackers; they join {@link #getAnalytics()}. */
    public TrackersHolder.Registry getTrackerRegistry() {
        return new TrackersHolder.Registry(getAnalytics());
    }

    public CompositeAnalyticsTracker getAnalytics() {
        return services.analyticsTracker;
    }

    public AppDialogs getAppDialogs() {
        return services.getDialogs();
    }

    public MyLibraryCatalog getMyLibraryCatalog() {
        return services.getCatalog();
    }

    /** The order helper of a screen (issue purchase and opening), bound to that activity. */
    public app.core.OrderHelper createActivityComponent(android.app.Activity activity) {
        return services.createOrderHelper(activity);
    }

    public NewspaperDao getNewspaperDao() {
        return services.getNewspapers();
    }

    public Lazy<NewspapersToCountriesTable> getNewspapersToCountriesTable() {
        return services.newspapersToCountriesTable;
    }

    public Lazy<NewspapersToCategoriesTable> getNewspapersToCategoriesTable() {
        return services.newspapersToCategoriesTable;
    }

    public Lazy<NewspaperGroupTable> getNewspaperGroupTable() {
        return services.newspaperGroupTable;
    }

    private ArticleEventUploader articleEventUploader;
    private RadioIssueRepository radioIssueRepository;
    private IssueTranslationStore dataStore;

    /** Where the translations issues were loaded in are kept; made on first use. */
    public synchronized IssueTranslationStore getDataStore() {
        if (dataStore == null) {
            dataStore = new IssueTranslationStore(appContext);
        }
        return dataStore;
    }

    /** Sends the reading sessions' article events; one for the app, made on first use. */
    public synchronized ArticleEventUploader getArticleEventUploader() {
        if (articleEventUploader == null) {
            articleEventUploader = new ArticleEventUploader(HttpPostConnections.INSTANCE);
        }
        return articleEventUploader;
    }

    /** Radio editions of issues, cached by cid; one for the app, made on first use. */
    public synchronized RadioIssueRepository getRadioIssueRepository() {
        if (radioIssueRepository == null) {
            radioIssueRepository = new RadioIssueRepository(component.getNetworkClient(), new NewspaperHolder(getNewspaperDao()));
        }
        return radioIssueRepository;
    }

    public HotspotManager getHotspotController() {
        return services.getHotspotController();
    }

    public AdsRepository getAdsRepository() {
        return services.adsRepository;
    }

    /** The client configuration: sign-in providers, external systems and their activity results. */
    public ClientConfig getLicenseRepository() {
        return services.getLicenseRepository();
    }

    /** Registers and deauthorizes the device for a service. */
    public AuthorizationManager getServiceRepository() {
        return services.getAuthorizationService();
    }

    public SearchDatabase getSearchDatabase() {
        return services.getSearchDb();
    }

    public DownloadManager getDownloadManager() {
        return component.getDownloadManager();
    }

    public CollectionRepository getCollectionRepository() {
        return services.collectionRepository;
    }

    public FeedPresenter getFeedPresenter() {
        return services.feedPresenter;
    }

    public PageChooser getPageChooser() {
        return services.pageChooser.get();
    }

    public ServiceSubscriptions getServiceSubscriptions() {
        return services.serviceSubscriptions;
    }

    public UserProfileRepository getUserProfileRepository() {
        return services.userProfileRepository.get();
    }

    /** Flags of the remote configuration, read on first use, and the hotspot access state. */
    public FeatureFlags getFeatureFlags() {
        return new FeatureFlags(services.remoteConfigRepository, services.hotspotManager);
    }

    /** The local store of articles and their collection selections. */
    public synchronized ArticleStore getArticleStore() {
        if (articleStore == null) {
            articleStore = new ScopedProvider<>(() -> new ArticleStore(databaseHelper));
        }
        return articleStore.get();
    }

    /** The application event bus; objects register there for the events they handle. */
    public EventBus.Bus eventManager() {
        return EventBus.INSTANCE;
    }

    public Lazy<CustomProfileTracker> getCustomProfileTracker() {
        return services.customProfileTracker;
    }

    public DeepLinkHandler getDeepLinkHandler() {
        return services.deepLinkHandler.get();
    }

    public ResourceUrlDownloader getResourceUrlDownloader() {
        return services.resourceUrlDownloader.get();
    }

    /** The application component, which also injects views that are not built by a screen. */
    public CoreComponent getAppComponent() {
        return component;
    }

    /**
     * Builds the controller that orders and opens issues for the given activity.
     */
    public OrderController createOrderController(BaseActivity activity) {
        return services.createOrderController(activity);
    }
}
