/*
 * Builds the app-wide services and shares them: each one is a lazy property built on first read
 * from the constructor's context holder and the other lazy properties, so the order of
 * construction follows use, not declaration. The AppComponent2 overrides return those properties,
 * so all callers of one component share one instance of each. attach puts the component into
 * DraviNoApp and its AppServices, mostly as providers that build on demand, but its direct reads
 * (deviceId, databaseHelper, analytics, feedPresenter, adsRepository, serviceSubscriptions,
 * appConfig) build those chains at once. The inject methods fill fields of views and the trial
 * presenter, some from the component in ComponentOwner.ComponentHolder.
 */
package app.bootstrap

import android.content.Context
import androidx.fragment.app.w_2
import ads.AdsRepository
import app.AppInfoProvider
import app.AppModule
import app.AppServices
import app.ContextHolder
import app.DraviNoApp
import app.HomeFeedLoader
import app.UserRepository
import app.ads.AdManagerViewFactory
import app.ads.placeholder.ViewFactory
import app.analytics.AnalyticsEventTracker
import app.analytics.CompositeAnalyticsTracker
import app.api.NetworkPinger
import app.api.TrialEligibilityLoader
import app.auth2.AuthorizationManager
import app.books2.ClientConfig
import app.books2.ServiceSubscriptions
import app.callback.ExceptionReporter
import app.collections.api.CollectionRepository
import app.config.AppConfig
import app.config.AppConfigUpdater
import app.config.DeviceId
import app.config.RemoteConfigRepository
import app.config.UserPreferences
import app.core.AppDialogs
import app.core.DatabaseHelper
import app.core.ServiceReachability
import app.core.StringProvider
import app.db.tables.NewspaperDao
import app.db.tables.NewspaperGroupTable
import app.db.tables.NewspapersToCategoriesTable
import app.db.tables.NewspapersToCountriesTable
import app.download.MyLibraryCatalog
import app.download3.DownloadManager
import app.download3.DownloadServiceClient
import app.factory.CommonUtils
import app.feed.FeedViewHolderFactory
import app.feed2.AccountManager
import app.feed2.FeedPresenter
import app.hotspot.HotspotManager
import app.inject.InstanceFactory
import app.menu.AppFragmentRouter
import app.menu.NavBarBuilder
import app.menu.OemFragmentFactory
import app.navigation.NavigationBarHost
import app.navigation.Router
import app.permissions.PermissionHelperWrapper
import app.reading.layout.PageChooser
import app.request2.NetworkClient
import app.request2.ServerList
import app.resourcedownload.ResourceUrlDownloader
import app.runtime.DeviceInfo
import app.search.SearchDatabase
import app.datasource.AnalyticsDataSource
import app.injection.ComponentOwner
import app.mapper.IssuesMapper
import app.sources.DqDataSource
import app.store.IssueFetcher
import app.store.UserProfileRepository
import hp.ApplyRadianAccessUseCase
import appcore.ActivityRegistry
import appcore.StorageModule
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.analytics.customprofiles.CustomProfileTracker
import com.evsanor.dravino.android.deeplinking.DeepLinkHandler
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView
import app.collections.api.CommentRepository
import com.google.android.gms.internal.measurement.p6_2
import dagger.Lazy
import injection.ScopedProvider
import injection.Factory
import print.PrintModule
import ralnetia.MigrationRunner
import subscriptions.SubscriptionsCache

/**
 * The application component: builds each application-wide service once, on first use, and hands
 * them to [AppServices] and [DraviNoApp] in [attach]. The screen components read the services
 * through [AppComponent2].
 */
class CoreComponent(
    val contextHolder: ContextHolder,
    val activityRegistry: ActivityRegistry,
    val commonUtils: CommonUtils,
    val feedFactory: FeedViewHolderFactory,
    val storageModule: StorageModule,
    val printModule: PrintModule,
    val measurementModule: p6_2,
    val secondFeedFactory: FeedViewHolderFactory
) : AppComponent2 {

    /**
     * Read once, when the component is built; every service below gets this same context.
     */
    val context: Context = contextHolder.context

    /**
     * Kotlin's lazy is synchronized by default, so two threads reading a property first at the
     * same time still get one instance. For example, a first read of databaseHelper builds
     * userPreferences, which first builds appConfig and deviceId.
     */
    val appConfig: AppConfig by lazy { AppConfig(context) }
    val deviceId: DeviceId by lazy { DeviceId(context) }
    val userPreferences: UserPreferences by lazy { UserPreferences(context, appConfig, deviceId) }
    val databaseHelper: DatabaseHelper by lazy { DatabaseHelper(context, userPreferences, deviceId, appConfig) }
    val stringProvider: StringProvider by lazy { StringProvider(context) }
    val subscriptionsCache: SubscriptionsCache by lazy { SubscriptionsCache() }
    /**
     * The deepest shared node: reading it forces context, appConfig, deviceId, userPreferences,
     * databaseHelper and subscriptionsCache to exist first.
     */
    val serviceManager: ServiceManager by lazy {
        ServiceManager(context, databaseHelper, deviceId, appConfig, subscriptionsCache)
    }
    /**
     * The NetworkPinger is made inside this initializer and held by nobody else.
     */
    val serviceReachability: ServiceReachability by lazy {
        ServiceReachability(NetworkPinger(appConfig), serviceManager)
    }
    val remoteConfigRepository: RemoteConfigRepository by lazy { RemoteConfigRepository(context, serviceManager) }
    val appConfigUpdater: AppConfigUpdater by lazy { AppConfigUpdater(context, appConfig, remoteConfigRepository) }
    /**
     * InstanceFactory takes the value of remoteConfigRepository when it is called, so building
     * hotspotManager also builds remoteConfigRepository and serviceManager.
     */
    val hotspotManager: HotspotManager by lazy {
        HotspotManager(
            context, serviceReachability, appConfig, userPreferences, AppDialogs,
            InstanceFactory(remoteConfigRepository)
        )
    }
    /**
     * The set holds a single tracker, so a first read of analytics builds hotspotManager and its
     * whole chain.
     */
    val analytics: CompositeAnalyticsTracker by lazy {
        CompositeAnalyticsTracker(setOf(AnalyticsEventTracker(hotspotManager)))
    }
    /**
     * Also handed out by cacheProvider(), so both names give the same instance.
     */
    val autoTranslation: AccountManager by lazy { AccountManager(appConfig, userPreferences, analytics) }
    val feedPresenter: FeedPresenter by lazy {
        FeedPresenter(serviceReachability, hotspotManager, appConfig, autoTranslation)
    }
    val myLibraryCatalog: MyLibraryCatalog by lazy { MyLibraryCatalog(serviceManager) }
    val newspaperDao: NewspaperDao by lazy { NewspaperDao() }
    val clientConfig: ClientConfig by lazy { ClientConfig(context, serviceManager) }
    /** The KYM router when the build has KYM, else the standard fragment router (see [ReaderFactory]). */
    val router: Router by lazy {
        // The Factory lambdas defer each read until ReaderFactory asks, so only the services the
        // chosen router uses are built.
        ReaderFactory(
            feedFactory, Factory { context }, Factory { appConfig }, Factory { serviceManager }, Factory { newspaperDao },
            Factory { serviceReachability }, Factory { clientConfig }
        ).get() as Router
    }
    /** Tab navigation for KYM builds, else the configured navigation bar (see [ProviderFactory]). */
    val navigationBarHost: NavigationBarHost by lazy {
        // router is passed through a Factory, so building the navigation bar host doesn't build
        // the router unless the provider asks for it.
        ProviderFactory(feedFactory, Factory { appConfig }, Factory { router }).get() as NavigationBarHost
    }
    val searchDatabase: SearchDatabase by lazy { SearchDatabase(databaseHelper) }
    val authorizationManager: AuthorizationManager by lazy {
        AuthorizationManager(userPreferences, deviceId, serviceManager, MigrationRunner())
    }
    val adsRepository: AdsRepository by lazy { AdsRepository(context, appConfig, serviceManager) }
    val serviceSubscriptions: ServiceSubscriptions by lazy { ServiceSubscriptions(context, serviceManager) }
    val downloadManager: DownloadManager by lazy { DownloadManager() }
    val trialEligibilityLoader: TrialEligibilityLoader by lazy { TrialEligibilityLoader(serviceManager) }
    val viewFactory: ViewFactory by lazy { AdManagerViewFactory() }
    val permissionHelper: PermissionHelperWrapper by lazy { PermissionHelperWrapper(context) }
    /**
     * Renames the JVM getter; without it the property's getPageChooser() would clash with the
     * override below.
     */
    @get:JvmName("lazyPageChooser")
    val pageChooser: PageChooser by lazy {
        // The screen size is taken once, at first use: if a phone is 1080 by 2340 pixels in
        // portrait then, the chooser keeps those numbers after a rotation.
        val metrics = context.resources.displayMetrics
        PageChooser(context, metrics.widthPixels, metrics.heightPixels)
    }
    val runtimeDeviceInfo: DeviceInfo by lazy { DeviceInfo(deviceId) }
    val serverList: ServerList by lazy { ServerList() }
    val networkClient: NetworkClient by lazy {
        AppInfoProvider(
            AppModule(), Factory { context }, Factory { runtimeDeviceInfo }, Factory { serverList }
        ).get() as NetworkClient
    }
    /**
     * Both data sources share the one networkClient.
     */
    val issueFetcher: IssueFetcher by lazy {
        IssueFetcher(AnalyticsDataSource(networkClient), IssuesMapper(), DqDataSource(networkClient))
    }

    /**
     * Each override returns the lazy property, so repeated calls give the same object and only the
     * first call builds it.
     */
    override fun getNotificationProvider(): Context = context
    override fun getDiskCache(): ServiceManager = serviceManager
    override fun getColorProvider(): StringProvider = stringProvider
    override fun billingProvider(): DeviceId = deviceId
    override fun getBookmarkProvider(): AppConfig = appConfig
    override fun getKeyboardProvider(): UserPreferences = userPreferences
    override fun feedProvider(): DatabaseHelper = databaseHelper
    override fun getLocaleProvider(): MyLibraryCatalog = myLibraryCatalog
    override fun deepLinkProvider(): CompositeAnalyticsTracker = analytics
    override fun getPageLoaderProvider(): PermissionHelperWrapper = permissionHelper
    override fun getCacheProvider(): HotspotManager = hotspotManager
    override fun downloadManagerProvider(): ServiceSubscriptions = serviceSubscriptions
    override fun getBlockProvider(): NetworkClient = networkClient
    override fun articleProvider(): NewspaperDao = newspaperDao
    override fun getDataBlockProvider(): DeviceInfo = runtimeDeviceInfo
    override fun getLocationProvider(): IssueFetcher = issueFetcher
    override fun dataSourceModule(): TrialEligibilityLoader = trialEligibilityLoader
    override fun getPageChooser(): PageChooser = pageChooser
    override fun bookmarkRepository(): ViewFactory = viewFactory
    override fun cacheProvider(): AccountManager = autoTranslation
    override fun adsRepository(): AdsRepository = adsRepository

    /**
     * Hands the services to the application: each one is still built on first use, except the
     * analytics tracker and the few services the process needs at once.
     */
    fun attach(app: DraviNoApp) {
        // Reading deviceId and databaseHelper here builds them, and with them appConfig and
        // userPreferences, during attach.
        app.component = this
        app.deviceId = deviceId
        app.databaseHelper = databaseHelper
        val services = app.services
        services.appContext = context
        services.deviceId = deviceId
        services.databaseHelper = databaseHelper
        // The lambda is not run here; the property is read only when the provider is asked, so the
        // services keep building on first use.
        services.appConfig = lazyOf { appConfig }
        services.userSettingsProvider = lazyOf { userPreferences }
        services.serviceManagerProvider = lazyOf { serviceManager }
        services.serviceReachability = lazyOf { serviceReachability }
        services.myLibraryCatalog = lazyOf { myLibraryCatalog }
        services.newspaperDao = lazyOf { newspaperDao }
        // These three tables are not component properties: each is created inside its own provider
        // and no other member of the component holds it.
        services.newspaperGroupTable = lazyOf { NewspaperGroupTable(databaseHelper) }
        services.newspapersToCountriesTable = lazyOf { NewspapersToCountriesTable() }
        services.newspapersToCategoriesTable = lazyOf { NewspapersToCategoriesTable() }
        services.searchDatabase = lazyOf { searchDatabase }
        services.appDialogs = lazyOf { AppDialogs }
        services.router = lazyOf { router }
        services.navigationBarHost = lazyOf { navigationBarHost }
        services.hotspotManager = lazyOf { hotspotManager }
        services.authorizationManager = lazyOf { authorizationManager }
        services.clientConfig = lazyOf { clientConfig }
        services.remoteConfigRepository = lazyOf { remoteConfigRepository }
        services.appConfigUpdater = lazyOf { appConfigUpdater }
        // Created inside the provider, not kept as a component property.
        services.resourceUrlDownloader = lazyOf { ResourceUrlDownloader(context, deviceId, serviceManager) }
        services.customProfileTracker = lazyOf { CustomProfileTracker(context) }
        services.viewFactory = lazyOf { viewFactory }
        services.pageChooser = lazyOf { pageChooser }
        services.deepLinkHandler = lazyOf { deepLinkHandler }
        // Deferred, so ComponentOwner.ComponentHolder.instance needs to be set only before the
        // first request, not before attach.
        services.userProfileRepository = lazyOf { userProfileRepository() }
        // From here on the values are built now, not on demand.
        services.downloadCommands = DownloadServiceClient(context)
        services.analyticsTracker = analytics
        services.errorCallback = ExceptionReporter(appConfig)
        // Reading feedPresenter builds serviceReachability, hotspotManager, autoTranslation and
        // analytics if they don't exist yet.
        services.feedPresenter = feedPresenter
        services.collectionRepository = CollectionRepository()
        services.adsRepository = adsRepository
        services.serviceSubscriptions = serviceSubscriptions
        // Read back from services, so the app is given the reporter that was just set there.
        app.errorReporter = services.errorCallback
        // A new UserRepository and HomeFeedLoader are made on every call of attach.
        app.userRepository = UserRepository(userPreferences)
        app.homeFeedLoader = HomeFeedLoader(appConfig, serviceManager)
    }

    /**
     * Declared after attach but still lazy, so the provider set in attach builds it only when
     * asked.
     */
    val deepLinkHandler: DeepLinkHandler by lazy {
        DeepLinkHandler(appConfig, myLibraryCatalog, stringProvider, ApplyRadianAccessUseCase())
    }

    /** What the issue calendar works on: the application context. */
    fun issueRepository(): ContextHolder = contextHolder

    /** The user profile repository of the payment screens' component. */
    fun userProfileRepository(): UserProfileRepository =
        (ComponentOwner.ComponentHolder.instance as app.injection.AppComponent).userProfileRepositorySource.get()

    /** Members injection of the trial offer: its eligibility loader and the profile and subscriptions repositories. */
    override fun inject(presenter: app.dialog.TrialPresenter) {
        // The fields take these values as named: subscriptions gets the trial eligibility loader,
        // tracker the user profile repository, analytics the subscription repository.
        presenter.subscriptions = dataSourceModule()
        presenter.tracker = userProfileRepository()
        // Casts the held component to app.injection.AppComponent, so that holder must be set
        // before a trial presenter is injected.
        presenter.analytics = (ComponentOwner.ComponentHolder.instance as app.injection.AppComponent).subscriptionRepositorySource.get()
    }

    /** Members injection of the article tools block. */
    fun inject(view: ArticleToolsBlock) {
        // Comes from the running app instance, not from this component, so DraviNoApp needs to
        // exist already.
        view.collectionsService = DraviNoApp.getExistingInstance().collectionRepository
        view.config = appConfig
        view.userSettings = userPreferences
        view.serviceManager = serviceManager
    }

    /** Members injection of the comment form: the comments API of the services. */
    fun inject(view: AddCommentView) {
        // Each injected comment form gets its own CommentRepository over the shared
        // serviceManager.
        view.commentApi = CommentRepository(serviceManager)
    }

    /**
     * Nothing is built here: create runs only when the returned provider is asked for its value.
     */
    private fun <T> lazyOf(create: () -> T): Lazy<T> = ScopedProvider(injection.Provider { create() })
}
