/*
 * Holds the process-wide service graph as a singleton. Its constructor runs one-time global setup
 * in a fixed order: logging and error handlers, a default tag derived from the package name,
 * storage and connectivity receivers, display metrics, server selection, a TLS check, and logout
 * and service-change subscriptions. That constructor does not set the lateinit fields, so each
 * must be assigned before it is read. Most accessors resolve a dagger Lazy, and the factory
 * methods combine those dependencies into per-activity order objects.
 */
package app

import ads.AdsRepository
import app.analytics.CompositeAnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.util.DisplayMetrics
import android.view.WindowManager
import app.api.NdRequest
import app.auth2.AuthorizationManager
import app.article3.BaseActivity
import app.books2.ClientConfig
import app.books2.Marker
import app.books2.ServiceSubscriptions
import app.download.MyLibraryCatalog
import ch.laregione.app.R
import app.collections.api.CollectionRepository
import collectionutil.CollectionUtils
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.analytics.customprofiles.CustomProfileTracker
import com.evsanor.dravino.android.deeplinking.DeepLinkHandler
import app.config.AppConfig
import app.config.AppConfigUpdater
import app.config.DeviceId
import app.config.RemoteConfigRepository
import app.config.UserPreferences
import app.core.AppDialogs
import core.ConnectivityReceiver
import app.core.DatabaseHelper
import app.core.NetworkUtils
import app.core.OrderHelper
import app.core.ServiceReachability
import core.StorageReceiver
import app.core.StorageUtils
import app.db.tables.NewspaperDao
import app.db.tables.NewspaperGroupTable
import app.db.tables.NewspapersToCategoriesTable
import app.db.tables.NewspapersToCountriesTable
import dagger.Lazy as LazyValue
import app.download3.DownloadCommands
import app.callback.ErrorCallback
import app.cache.EventBus
import events.LogoutEvent
import events.ServiceChangedEvent
import features.FeatureModule
import app.feed.FeedViewHolderFactory
import app.resourcedownload.ResourceUrlDownloader
import handlers.DefaultErrorHandler
import hooks.Callback
import app.hotspot.HotspotManager
import logging.Logger
import app.logging.FileLogTree
import logout.LogoutListener
import app.navigation.NavigationBarHost
import app.navigation.Router
import openbook.OrderController
import app.reading.layout.PageChooser
import io.reactivex.plugins.RxJavaPlugins
import app.feed2.FeedPresenter
import app.store.UserProfileRepository
import schedulers.Schedulers
import app.search.SearchDatabase
import com.google.android.gms.security.ProviderInstaller
import servicechange.ServiceChangeListener
import session.AppSubscriptions
import signals.Emitter
import textutil.StringUtils
import app.analytics2.UiHelper
import app.ads.placeholder.ViewFactory
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext

class AppServices(context: Context) {
    lateinit var downloadCommands: DownloadCommands
    lateinit var activityHolder: androidx.fragment.app.w_2

    lateinit var appContext: Context
    /**
     * Backs userSettings. AppInfoProvider reads the push id through it, so it must be assigned
     * before a network client is built.
     */
    lateinit var userSettingsProvider: LazyValue<UserPreferences>
    lateinit var databaseHelper: DatabaseHelper

    lateinit var myLibraryCatalog: LazyValue<MyLibraryCatalog>

    lateinit var resourceUrlDownloader: LazyValue<ResourceUrlDownloader>
    lateinit var viewFactory: LazyValue<ViewFactory>
    lateinit var appDialogs: LazyValue<AppDialogs>
    lateinit var appConfig: LazyValue<AppConfig>
    lateinit var newspapersToCountriesTable: LazyValue<NewspapersToCountriesTable>
    lateinit var newspapersToCategoriesTable: LazyValue<NewspapersToCategoriesTable>
    lateinit var router: LazyValue<Router>

    lateinit var navigationBarHost: LazyValue<NavigationBarHost>
    lateinit var newspaperDao: LazyValue<NewspaperDao>
    lateinit var newspaperGroupTable: LazyValue<NewspaperGroupTable>

    lateinit var searchDatabase: LazyValue<SearchDatabase>


    lateinit var analyticsTracker: CompositeAnalyticsTracker

        lateinit var errorCallback: ErrorCallback

    lateinit var customProfileTracker: LazyValue<CustomProfileTracker>

    lateinit var featureModule: LazyValue<FeatureModule>

    lateinit var hotspotManager: LazyValue<HotspotManager>

    lateinit var feedPresenter: FeedPresenter

    lateinit var deviceId: DeviceId

    lateinit var serviceManagerProvider: LazyValue<ServiceManager>
    lateinit var serviceReachability: LazyValue<ServiceReachability>
    lateinit var authorizationManager: LazyValue<AuthorizationManager>
    lateinit var collectionRepository: CollectionRepository
    lateinit var userProfileRepository: LazyValue<UserProfileRepository>
    lateinit var pageChooser: LazyValue<PageChooser>
    lateinit var adsRepository: AdsRepository

    lateinit var serviceSubscriptions: ServiceSubscriptions

    lateinit var marker: Marker

    lateinit var clientConfig: LazyValue<ClientConfig>
    lateinit var remoteConfigRepository: LazyValue<RemoteConfigRepository>
    lateinit var appConfigUpdater: LazyValue<AppConfigUpdater>
    lateinit var deepLinkHandler: LazyValue<DeepLinkHandler>

    val items: ArrayList<Any?> = ArrayList()
    var callback: Callback = androidx.work.l_2(9)

    init {
        // Planted first so that failures caught later in this constructor, such as a failed
        // receiver registration, go through the file log tree.
        FileLogTree(context).apply { Logger.forest.plant(this) }

        val uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous default handler is passed to ExceptionLogger rather than dropped.
        Thread.setDefaultUncaughtExceptionHandler(ExceptionLogger(uncaughtExceptionHandler))

        RxJavaPlugins.setErrorHandler(DefaultErrorHandler(20))

        val packageParts: List<String> = StringUtils.split(context.packageName, arrayOf("."), 0, 6)
        val isSmartEditionBuild = context.resources.getBoolean(R.bool.smart_edition)

        // Example: in a smart-edition build with package x.y.z.w the tag is z. A smart-edition
        // package of at most two parts falls to CollectionUtils.elementOf, and any other build
        // uses a fixed name. The tag later names the storage folder and the preferences file, so
        // it must be set before both.
        AppConfig.defaultTag = (if (isSmartEditionBuild && packageParts.size > 2) {
            packageParts[2]
        } else if (isSmartEditionBuild) {
            CollectionUtils.elementOf(packageParts) as String
        } else {
            "DraviNo"
        })

        UiHelper.ensureMainHandler()

        // StorageUtils needs its context and receiver set before the receiver is registered and
        // before updateStorageState reads the storage state.
        StorageUtils.appContext = context;StorageUtils.helper = StorageReceiver()
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            // Media mount broadcasts carry a file: URI, and an intent with data matches only
            // filters that name its scheme. Without this line the receiver would get nothing.
            addDataScheme("file")
        }

        // A failed registration is only logged under the DataStorage tag; startup continues and
        // the storage state is still read.
        try {
            context.registerReceiver(StorageUtils.helper, intentFilter)
        } catch (e: Exception) {
            val logger = Logger.forest
            logger.tag("DataStorage")
            logger.error(e)
        }

        StorageUtils.updateStorageState()
        StorageUtils.folderName = (AppConfig.defaultTag)


        // Masking keeps only the size-class bits of screenLayout, such as small, normal, large or
        // xlarge.
        val screenLayoutSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

        // The string equals Context.WINDOW_SERVICE.
        val display = (context.getSystemService("window") as WindowManager).defaultDisplay

        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)

        // Display values are copied once, at startup, into static fields of FeedViewHolderFactory.
        FeedViewHolderFactory.density = displayMetrics.density
        FeedViewHolderFactory.scaledDensity = displayMetrics.scaledDensity
        FeedViewHolderFactory.screenSize = screenLayoutSize

        FeedViewHolderFactory.screenWidthDp = context.resources.configuration.screenWidthDp

        // NetworkUtils gets its emitter, offline flag and context before the connectivity receiver
        // below is registered and can deliver a change.
        NetworkUtils.stateEmitter = Emitter();NetworkUtils.offlineMode = context.resources.getBoolean(R.bool.offline_mode);NetworkUtils.context = (context)

        val connectivityIntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(ConnectivityReceiver(), connectivityIntentFilter)

        // Read only to make sure the request class is initialized before use.
        val processHelper = NdRequest.processHelper

        NdRequest.isInstantApp = context.packageManager.isInstantApp


        // serverUrls maps a server key to its path. currentServerKey picks the entry; it starts at
        // Productive, whose path comes from resources.
        val serverUrls = NdRequest.serverUrls

        serverUrls["Productive"] = context.getString(R.string.server_path)
        serverUrls["test/dq"] = "test/dq/services"
        serverUrls["test/devbox"] = "test/devbox-dq/services"
        serverUrls["test/qa"] = "test/qa/services"
        NdRequest.currentServerKey = "Productive"

        // Example: with debug_mode true and debug_mode.server_mode set to test/qa,
        // currentServerKey becomes test/qa; if the mode key is missing it stays Productive. The
        // file name is the default tag, so this step must follow the tag assignment.
        val sharedPreferences = context.getSharedPreferences(AppConfig.defaultTag, Context.MODE_PRIVATE)
        val isDebugMode = sharedPreferences.getBoolean("debug_mode", false)
         if (isDebugMode) {
            NdRequest.currentServerKey = sharedPreferences.getString("debug_mode.server_mode", "Productive")
        }

        try {

            // Only checks that a TLS SSLContext can be obtained. If it cannot, the error is
            // reported and ProviderInstaller tries to install an up-to-date security provider; a
            // failure there is only logged as a warning.
            SSLContext.getInstance("TLS")
        } catch(e: NoSuchAlgorithmException){
            Logger.report(e)
            try {
                ProviderInstaller.installIfNeeded(context)
            } catch(e2: Exception){
                val logger = Logger.forest
                logger.tag("ProviderInstaller")
                logger.warning(e2)
            }
        }

        // Both event streams are observed on Schedulers.background, and their subscriptions are
        // kept in the shared AppSubscriptions disposables.
        val disposables = AppSubscriptions.disposables
        val eventBus = EventBus.instance
        val logoutEvents = eventBus.observe(LogoutEvent::class.java)
        val scheduler = Schedulers.background
        disposables.add(logoutEvents
          .observeOn(scheduler)
          .subscribe(LogoutListener(3)))
        disposables.add(eventBus.observe(ServiceChangedEvent::class.java)
          .observeOn(scheduler)
          .subscribe(ServiceChangeListener(6)))

  }

    /**
     * Each accessor calls get() on a dagger Lazy, which builds the value on the first call and
     * returns that same instance afterwards. Reading one before its field is assigned throws.
     */
    val appConfiguration: AppConfig
        get() = appConfig.get()

    val licenseRepository: ClientConfig
        get() = clientConfig.get()

    val authorizationService: AuthorizationManager
        get() = authorizationManager.get()

    val hotspotController: HotspotManager
        get() = hotspotManager.get()

    val catalog: MyLibraryCatalog
        get() = myLibraryCatalog.get()

    val navigationBar: NavigationBarHost
        get() = navigationBarHost.get()

    val appRouter: Router
        get() = router.get()

    val newspapers: NewspaperDao
        get() = newspaperDao.get()

    /** The issues kept on this device (the library); the order form looks an issue up there first. */
    val localStore: MyLibraryCatalog
        get() = catalog

    /**
     * Builds a new OrderHelper per call. Most lazies are resolved now, but customProfileTracker is
     * wrapped in a provider so it is resolved only when OrderHelper asks for it.
     */
    fun createOrderHelper(activity: Activity): OrderHelper {
        return OrderHelper(
            activity, newspapers, hotspotManager.get(), appConfig.get(), myLibraryCatalog.get(), router.get(),
            appDialogs.get(), analyticsTracker, injection.Provider { customProfileTracker.get() }, licenseRepository, serviceSubscriptions
        )
    }

    fun createOrderController(activity: BaseActivity): OrderController {
        // Each controller gets its own new OrderHelper, while appDialogs and myLibraryCatalog are
        // passed as Lazy handles rather than values.
        return OrderController(activity, createOrderHelper(activity), router.get(), appDialogs, myLibraryCatalog)
    }

    /** A new order-and-download request of an issue, started from a screen of [activity]. */
    fun newDownloadRequest(activity: BaseActivity): IssueDownloadRequest = IssueDownloadRequest(activity)

    val searchDb: SearchDatabase
        get() = searchDatabase.get()

    val serviceManager: ServiceManager
        get() = serviceManagerProvider.get()

    val reachability: ServiceReachability
        get() = serviceReachability.get()

    val dialogs: AppDialogs
        get() = appDialogs.get()

    val userSettings: UserPreferences
        get() = userSettingsProvider.get()

    companion object {
        @JvmField
        var instance: AppServices? = null

        // Only valid once the context-taking overload has run; every caller reads a member of it.
        @JvmStatic @Synchronized fun getInstance(): AppServices {
            return instance!!
        }

        // Synchronized so that concurrent first calls create a single instance. The context is
        // used only on the first call and ignored afterwards.
        @JvmStatic @Synchronized fun getInstance(context: Context): AppServices {
            if (this.instance == null) {
                this.instance = AppServices(context)
            }

            return this.instance!!
        }
    }
}
