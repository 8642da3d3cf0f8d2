/*
 * Wires the app's object graph in the constructor's init block, working against the existing
 * DraviNoApp instance. A CoreComponent is built and published to EventRegistry.component first.
 * Every later block reads that component back to build the view-model provider map, the scoped and
 * per-feature component holders, and the final AppComponent. Between those steps the block
 * registers migrations, event subscriptions, sign-in providers, the catalog client and trackers.
 * It does this mostly by writing into fields of the app object and into static holders, so code
 * reading those holders sees these values only once the constructor has reached the matching step.
 */
package app.bootstrap

import about.AboutHelper
import app.comments2.AppViewModel
import provider.SubscriptionsViewModel
import provider.SwitchingProvider
import providerfactory.ProviderFactory
import app.about.AboutViewModel
import actions.SessionAction
import ads.AdsAction
import ads.AdsConsumer
import ads.AdsInitializer
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.w_2
import appcore.ActivityRegistry
import app.ComponentImpl
import app.ContextHolder
import appcore.EmptyHttpServiceConnections
import appcore.FeatureFlags
import appcore.HomeComponent
import appcore.HomeComponentImpl
import app.DraviNoApp
import appcore.SettingsComponent
import appcore.SettingsComponentImpl
import appcore.SettingsModule
import appcore.StorageModule
import app.login.social.AuthProvider
import auth.FacebookAuthProvider
import app.login.social.GoogleAuthProvider
import app.login.social.LibraryAuthProvider
import auth.SimpleAuthProvider
import app.login.social.ExternalBrowserAuthProvider
import app.onboarding4.ProviderComparator as EmailProvider
import app.login.social.TwitterAuthProvider
import base.SchedulerProvider
import app.cache.EventBus
import app.events.IxnoTorChangedEvent
import app.sync.ActionHandler
import catalog.CatalogClient
import catalog.CatalogJson
import catalog.CatalogService
import catalogapi.CatalogApi
import catalogcache.CatalogCacheHandler
import catalogsync.CatalogSyncHandler
import ch.laregione.app.R
import com.google.android.gms.internal.measurement.p6_2
import com.evsanor.dravino.android.oem.fragment.kym.KymWebLinkExtender
import app.factory.CommonUtils
import consumers.ActionConsumer
import devicemanagement.DeviceManagementViewModel
import di.EventRegistry
import downloads.DownloadsMigration
import factory.LibraryProviders
import app.feed.FeedViewHolderFactory
import gifts.GiftComponent
import gifts.GiftComponentImpl
import inject.AppModules
import inject.ArticleComponent
import inject.ArticleComponentImpl
import inject.ProviderModule
import app.di.AppComponentProvider
import app.di.AztecWriter
import app.di.ProviderModule as RadioModule
import app.di.ServiceLocator
import inject.ViewModelProviders
import issues.IssuesProviders
import issues.IssuesViewModel
import java.util.LinkedHashMap
import json.GsonModule
import kotlin.jvm.internal.j0_2
import kym.KymService
import app.issues.MyLibraryViewModel as LibraryViewModel
import logging.LogConfig
import media.MediaViewModel
import media.MediaViewModel_Factory
import messages.ConfigUpdatedMessage
import ralnetia.MigrationStrategy as MergeStrategy
import ralnetia.MyNewspapersMigration
import modules.PreferenceModule
import app.prilelor.NewspaperViewModel
import app.prilelor.NewspaperViewModelProvider
import notifications.NotificationsManager
import onboarding.OnboardingComponent
import onboarding.OnboardingComponentImpl
import print.PrintModule
import reader.ReaderViewModel
import reader.ReaderViewModel_Factory
import regions.RegionsViewModel
import regions.RegionsViewModel_Factory
import scoped.ActivityScoped
import scoped.ActivityScopedImpl
import search.SearchComponent
import search.SearchComponentImpl
import app.core.Resource
import services.ServiceWatcher
import app.twitterauth.TwitterAuthHelper
import startup.DeviceInfo
import app.startup2.TrackersHolder

/**
 * Builds the application's dependency graph and registers the startup services,
 * auth providers, catalog client and analytics trackers.
 */
class AppInitializer(context: Context, adHolders: TrackersHolder.TrackersParams) {

    /**
     * Assigned once, near the end of init, to an AppComponent built on the component read back
     * from EventRegistry; as a val it stays fixed for the life of this object.
     */
    val contentRepository: AppComponent

    companion object {
        /**
         * Declared lateinit, so reading it before anything assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: AppInitializer
    }

    /**
     * Order matters here: EventRegistry.component is set before any of the later
     * EventRegistry.component!! reads, and each of those reads would throw NullPointerException if
     * the component were still null.
     */
    init {
        // May return null. In that case app!! below throws NullPointerException at the attach
        // step, after EventRegistry.component has already been set.
        val app = DraviNoApp.getExistingInstance()
        val contextHolder = ContextHolder(context)
        val firstPreferenceModule = PreferenceModule()
        val secondPreferenceModule = PreferenceModule()
        val storageModule = StorageModule(firstPreferenceModule, secondPreferenceModule)
        val activityRegistry = ActivityRegistry()
        val commonUtils = CommonUtils(0)
        val feedFactory = FeedViewHolderFactory(6)
        val printModule = PrintModule(15)
        val measurementModule = p6_2(11)
        val secondFeedFactory = FeedViewHolderFactory(2)
        // Core graph built from the context holder, registry and modules above; the same
        // coreComponent is also wrapped in CoreAppComponent for the radio screen's locator further
        // down.
        val coreComponent = CoreComponent(
            contextHolder,
            activityRegistry,
            commonUtils,
            feedFactory,
            storageModule,
            printModule,
            measurementModule,
            secondFeedFactory
        )
        EventRegistry.component = coreComponent
        coreComponent.attach(app!!)
        val mergeStrategy: MergeStrategy
        // Adding MyNewspapersMigration and starting ServiceWatcher run while holding the app
        // object's monitor, as one step with respect to other code synchronizing on app. The val
        // mergeStrategy can be assigned inside the block because synchronized is inline and runs
        // its body exactly once; the same value is reused later for DownloadsMigration.
        synchronized(app) {
            val migrations = app.migrations
            mergeStrategy = MergeStrategy.Merge
            migrations.add(MyNewspapersMigration(mergeStrategy))
            ServiceWatcher.start(app)
        }

        // Every ComponentImpl source built below draws its values from this global component.
        val global = EventRegistry.component!!
        val schedulerProvider = SchedulerProvider(19)
        val componentImpl = ComponentImpl()
        val serviceManagerProvider = ComponentImpl.ServiceManagerSource(global)
        // Each view-model provider is stored on componentImpl first and then read back into the
        // map, so the field and the map entry are the same object.
        componentImpl.deviceManagementProvider = ViewModelProviders(schedulerProvider, serviceManagerProvider, 2)
        val issuesRepositoryProvider = ComponentImpl.IssuesRepositoryProvider(global)
        componentImpl.issuesProvider = IssuesProviders<IssuesViewModel>(issuesRepositoryProvider, 0)
        val regionsRepositoryProvider = ComponentImpl.RegionsRepositoryProvider(global)
        val appConfigProvider = ComponentImpl.AppConfigSource(global)
        componentImpl.regionsProvider = RegionsViewModel_Factory(regionsRepositoryProvider, appConfigProvider)
        val libraryRepositoryProvider = ComponentImpl.LibraryRepositoryProvider(global)
        componentImpl.libraryProvider = LibraryProviders(libraryRepositoryProvider, 1)
        val capacity = a1.a_2.i(7)
        // Keyed by view-model class, and LinkedHashMap keeps insertion order. Ten classes go in.
        // The four component-built providers (device management, issues, regions, library) each
        // pass through checkProvider first. The Reader, Media and Newspaper singletons and the
        // About, comments and subscriptions providers are stored directly.
        val map = LinkedHashMap<Class<*>, Any>(capacity)
        val deviceManagementProvider = componentImpl.deviceManagementProvider
        ProviderModule.checkProvider(deviceManagementProvider, "provider")
        map[DeviceManagementViewModel::class.java] = deviceManagementProvider
        map[ReaderViewModel::class.java] = ReaderViewModel_Factory.InstanceHolder.INSTANCE
        val issuesProvider = componentImpl.issuesProvider
        ProviderModule.checkProvider(issuesProvider, "provider")
        map[IssuesViewModel::class.java] = issuesProvider
        map[MediaViewModel::class.java] = MediaViewModel_Factory.InstanceHolder.INSTANCE
        val regionsProvider = componentImpl.regionsProvider
        ProviderModule.checkProvider(regionsProvider, "provider")
        map[RegionsViewModel::class.java] = regionsProvider
        map[NewspaperViewModel::class.java] = NewspaperViewModelProvider.SingletonHolder.instance
        // AboutHelper shares appConfigProvider with the regions factory and gets its own
        // DeviceIdSource over the global component.
        map[AboutViewModel::class.java] = AboutHelper(ComponentImpl.DeviceIdSource(global), appConfigProvider)
        // The comments dialog's and the subscriptions list's view models, from this component's providers.
        componentImpl.providerFactory = ProviderFactory(serviceManagerProvider, 1)
        map[AppViewModel::class.java] = componentImpl.providerFactory
        componentImpl.switchingProvider = SwitchingProvider(ComponentImpl.StringProviderSource(global), 0)
        map[SubscriptionsViewModel::class.java] = componentImpl.switchingProvider
        val libraryProvider = componentImpl.libraryProvider
        ProviderModule.checkProvider(libraryProvider, "provider")
        map[LibraryViewModel::class.java] = libraryProvider
        // Wrapped only after all ten entries are in, then nested into IssuesProviders with
        // argument 2 to form the view-model factory provider.
        val mapFactory = zy.d_2(map)
        componentImpl.viewModelFactoryProvider = zy.b_2.b(IssuesProviders(mapFactory, 2))
        // Published last, so a reader of AppModules.component finds every provider field,
        // including viewModelFactoryProvider, already set.
        AppModules.component = componentImpl

        // Each emission of the session state's changes stream is passed to an ActionConsumer
        // wrapping a SessionAction for this session; the subscription is made once, here.
        val appSession = app.appSessionProvider.get()
        val sessionChanges = appSession.state.changes
        val sessionAction = SessionAction(appSession, 11)
        sessionChanges.subscribe(ActionConsumer(25, sessionAction))

        val scopedComponent = EventRegistry.component!!
        val scopedRegistry = ActivityRegistry()
        // The activity-scoped graph gets a fresh ActivityRegistry rather than the one held by
        // coreComponent.
        ActivityScoped.Holder.instance = ActivityScopedImpl(scopedRegistry, scopedComponent)
        // One w_2 object is stored both as app.fragmentHelper and as services.activityHolder, so
        // both fields point to the same instance.
        app.fragmentHelper = w_2(9)
        app.services.activityHolder = app.fragmentHelper
        app.deviceInfo = DeviceInfo(context)

        // The kym web link extender is created only when the configuration enables kym; otherwise
        // app.kymWebLinkExtender is left as it was.
        if (app.appConfiguration.kym.enabled) {
            app.kymWebLinkExtender = KymWebLinkExtender(context, KymService(app.serviceManager), app.serviceManager)
        }

        // Added outside the synchronized block, after MyNewspapersMigration, with the same Merge
        // strategy.
        app.migrations.add(DownloadsMigration(mergeStrategy))
        LogConfig.init(FeedViewHolderFactory.defaults())
        app.notificationsManager = NotificationsManager(context, app.appConfiguration, app.serviceManager)
        AdsInitializer.init(context)
        // Ads react to each ConfigUpdatedMessage observed on the event bus through an AdsConsumer
        // wrapping a context-bound AdsAction.
        val configUpdates = EventBus.instance.observe(ConfigUpdatedMessage::class.java)
        val adsAction = AdsAction(context, 0)
        configUpdates.h(AdsConsumer(0, adsAction))
        // Each change of the automatic delivery setting schedules the hourly delivery job, or cancels it.
        EventBus.instance.observe(IxnoTorChangedEvent::class.java).h { ActionHandler(context, 0).invoke(it) }

        val result = app.licenseRepository
        // Google sign-in is registered only when this check returns 0; any other code leaves the
        // google key unset.
        val googleApiCode = com.google.android.gms.common.a_2.b.c(context, com.google.android.gms.common.a_2.a)
        if (googleApiCode == 0) {
            result.accountSystems["google"] = GoogleAuthProvider()
        }
        // TextUtils.isEmpty is true for null or empty text, so an empty facebook_app_id string
        // skips Facebook sign-in entirely.
        if (!TextUtils.isEmpty(context.getString(R.string.facebook_app_id))) {
            val facebookProvider = FacebookAuthProvider()
            facebookProvider.isEnabled = true
            result.accountSystems["facebook"] = facebookProvider
        }
        // Twitter is keyed by its provider id, whereas Google and Facebook use literal keys; its
        // name and description come from string resources.
        if (!TextUtils.isEmpty(context.getString(R.string.twitter_app_id))) {
            val twitterId = "twitter"
            val twitterName = context.getString(R.string.auth_twitter)
            val twitterDescription = context.getString(R.string.onboarding_authorization_twitter)
            val twitterProvider = TwitterAuthProvider(twitterId, twitterName, twitterDescription)
            twitterProvider.authHelper = TwitterAuthHelper()
            result.accountSystems[twitterProvider.id] = twitterProvider
        }
        // The library, Financial Times and e-mail providers are registered unconditionally, each
        // under its own id.
        val libraryAuthProvider: AuthProvider = LibraryAuthProvider(context)
        result.accountSystems[libraryAuthProvider.id] = libraryAuthProvider
        val ftProvider: AuthProvider = ExternalBrowserAuthProvider("ft", "Financial Times", "Financial Times")
        result.accountSystems[ftProvider.id] = ftProvider
        // Signing in with the e-mail address and password: the sign-in form.
        val emailProvider = EmailProvider(context)
        result.accountSystems[emailProvider.id] = emailProvider

        val newspaperSubscriptions = app.serviceSubscriptions
        val selectedService = newspaperSubscriptions.serviceManager.selectedService
        // With no selected service, nothing is pushed or observed. A known subscription is emitted
        // straight into that service's state as Resource.Success with false as the second
        // argument; otherwise observeService starts watching the service.
        if (selectedService != null) {
            val subscriptionState = selectedService.subscription
            if (subscriptionState != null) {
                newspaperSubscriptions.getServiceState(selectedService).onNext(Resource.Success(subscriptionState, false))
            } else {
                newspaperSubscriptions.observeService(selectedService)
            }
        }
        val userPreferences = app.userSettings
        val shouldShowOnboarding = app.appConfiguration.onboardingSettings.isOnboardingSupported
        // apply updates the in-memory preferences at once and writes to disk later, so
        // initOnboardingFlags, called next, already sees this value of
        // show_onboarding_experiment_state if it reads it.
        userPreferences.statePrefs.edit().putBoolean("show_onboarding_experiment_state", shouldShowOnboarding).apply()
        app.userSettings.initOnboardingFlags()

        // Catalog settings are read through DraviNoApp.getInstance(). The client is set up only
        // when both the base URL and the API key are non-empty; for example, an empty apiKey skips
        // the whole catalog block.
        val baseUrl = DraviNoApp.getInstance().appConfiguration.catalogSettings.baseUrl
        val apiKey = DraviNoApp.getInstance().appConfiguration.catalogSettings.apiKey
        if (baseUrl.isNotEmpty() && apiKey.isNotEmpty()) {
            var catalogClient = CatalogService.client
            // The client is cached in CatalogService.client, so it is built only on the first
            // pass; later passes reuse it with the base URL and key it was built with.
            if (catalogClient == null) {
                val httpClientBuilder = okhttp3.OkHttpClient.Builder()
                val loggingInterceptor = okhttp3.logging.HttpLoggingInterceptor()
                // Level NONE means the interceptor logs no requests or responses.
                loggingInterceptor.level = okhttp3.logging.HttpLoggingInterceptor.Level.NONE
                httpClientBuilder.addInterceptor(loggingInterceptor)
                val okHttpClient = httpClientBuilder.build()
                val moshiBuilder = uy.y_2.a_2()
                // CatalogJson.AdapterFactory is inserted at index 0 of the builder's list, ahead
                // of any entries already there.
                moshiBuilder.a.add(0, CatalogJson.AdapterFactory)
                val moshi = uy.y_2(moshiBuilder)
                val retrofitBuilder = retrofit2.Retrofit.Builder()
                retrofitBuilder.client(okHttpClient)
                retrofitBuilder.baseUrl(baseUrl)
                retrofitBuilder.addConverterFactory(r80.a_2(moshi))
                val api = retrofitBuilder.build().create(CatalogApi::class.java)
                catalogClient = CatalogClient(api, moshi, apiKey)
                CatalogService.client = catalogClient
            }
            // Both handlers are registered on every pass through this block, including when the
            // cached client is reused.
            catalogClient.register(CatalogSyncHandler())
            catalogClient.register(CatalogCacheHandler())
        }

        val searchComponent = EventRegistry.component!!
        // Each feature holder below is built on the same global component, read again from
        // EventRegistry.
        SearchComponent.Holder.instance = SearchComponentImpl(searchComponent)

        val homeComponent = EventRegistry.component!!
        val homeModules = AppModules(0)
        val homeProviders = ProviderModule(0)
        HomeComponent.Holder.instance = HomeComponentImpl(homeModules, homeProviders, homeComponent)

        val articleComponent = EventRegistry.component!!
        val articleLambda = j0_2(1)
        val articleProviders = ProviderModule(0)
        val articleModules = AppModules(0)
        ArticleComponent.Holder.instance = ArticleComponentImpl(articleLambda, articleProviders, articleModules, articleComponent)

        val onboardingComponent = EventRegistry.component!!
        OnboardingComponent.Holder.instance = OnboardingComponentImpl(onboardingComponent)

        val giftComponent = EventRegistry.component!!
        GiftComponent.Holder.instance = GiftComponentImpl(giftComponent)

        val settingsComponent = EventRegistry.component!!
        val featureFlags = FeatureFlags(false)
        val settingsFeedFactory = FeedViewHolderFactory(2)
        val settingsRegistry = ActivityRegistry()
        val httpServiceConnections = EmptyHttpServiceConnections()
        val settingsModule = SettingsModule()
        // Settings get fresh FeatureFlags(false), FeedViewHolderFactory(2) and ActivityRegistry
        // instances, distinct from those in coreComponent.
        SettingsComponent.Holder.instance = SettingsComponentImpl(
            settingsFeedFactory,
            featureFlags,
            settingsRegistry,
            httpServiceConnections,
            settingsModule,
            settingsComponent
        )

        val appComponentGlobal = EventRegistry.component!!
        val appRegistry = ActivityRegistry()
        val appModules = AppModules(5)
        val gsonModule = GsonModule()
        // Built after all the feature holders, again with a fresh ActivityRegistry.
        contentRepository = AppComponent(appRegistry, appModules, gsonModule, appComponentGlobal)
        // The radio screen's component (its view model, the radio's repositories), which it reads as AppComponentProvider.component.
        ServiceLocator.Holder.instance = AppComponentProvider(context, RadioModule(), AztecWriter, CoreAppComponent(coreComponent))

        // One tracker is created per provider and added in iteration order; an empty provider list
        // adds none.
        for (trackerProvider in adHolders.trackerProviders) {
            val trackerRegistry = app.trackerRegistry
            val tracker = trackerProvider.createTracker()
            trackerRegistry.addTracker(tracker)
        }
    }
}
