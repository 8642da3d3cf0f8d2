/*
 * Builds the publications hub screen. buildHubItems walks the configured list of sections and asks
 * the category, filter, issue, featured and books loaders for what each section needs. It writes
 * the resulting list of hub views, with banners and ads, to uiStateFlow. Each loader gets a
 * callback that calls buildHubItems again, so a finished load can rebuild the list, and a build
 * stops at the first section whose data is still loading. loadCategories(refresh) fills the state
 * the build reads (categoriesCache, localStoreFilters, hasSubscriptions, the country and language
 * lists) with blocking queries and posts the filter data to LiveData. processFilterArgs turns
 * navigation arguments from a Bundle into HubAction events, which reach the screen through a
 * conflated channel exposed as eventFlow.
 */
package app.publications.hub

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads.AdPosition
import ads.AdUnit
import ads.Placement as AdsPlacement
import catalog.books.BookRepository
import app.branding.DalraVanConfigurationItem
import app.branding.NotificationTitlesItem
import branding.FeaturedHeader
import app.db.tables.NewspaperDao
import ch.laregione.app.R
import app.flowutils.send as sendEvent
import app.garmelor.DalraVanGateway
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.deeplinking.DeepLinkHandler
import com.evsanor.dravino.android.deeplinking.DeepLinkItem
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem as FeaturedContent
import com.evsanor.dravino.android.publications.model.CidFilter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.Mode
import com.evsanor.dravino.android.publications.model.PubHubConfiguration
import com.evsanor.dravino.android.publications.model.Section
import com.evsanor.dravino.android.publications.model.Type
import com.evsanor.dravino.android.publications.model.toNewspaperFilterSortType
import app.core.Resource
import app.core.StringProvider
import app.core.isSuccess as isLoaded
import app.core.isLoading
import app.config.AppConfig
import di.AppComponent
import app.featured.FeaturedContentRepository
import mirovik.MirovikInfo as HotzoneStatus
import app.devsettings.Lifecycle as MirovikRepository
import hubstate.HubState
import filterpopup.FilterUiState
import io.reactivex.Completable
import app.homefeed2.FeedLambda
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import loaders.CategoriesLoader
import app.catalog3.ContentCardsRepository
import app.catalog3.LatestIssuesRepository
import app.catalog3.NewspaperFilterLoader
import app.banner.FilterItem
import app.banner.CatalogCache as LocalStoreFilterManager
import app.settings2.NotificationPermissionChecker
import app.permissions.PermissionHelperWrapper
import services.ServiceNames
import app.api.SubscriptionStatus as SubscriptionStatusResolver
import app.billing.trial.TrialEligibilityDeps
import java.util.Date
import kotlin.math.min
import android.os.Parcelable
import android.text.TextUtils
import app.catalog2.Country
import app.catalog2.Language
import kotlin.collections.firstOrNull as g0
import kotlin.collections.firstOrNull
import t80.a_2
import app.api.TrialEligibilityLoader
import app.billing.BillingManager
import app.billing.trial.EligibilityCombiner
import app.billing.trial.UserTrialEligibility
import app.core.NetworkUtils
import app.events.LocationChangedEvent
import app.events.SubscriptionChangedEvent
import app.notifications.NotificationPermissionState
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse
import events.DownloadEvent
import events.ServiceChangedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import logging.Logger

/**
 * Serves the PublicationsHub contract through getState, observeFilterState, observeFilterUiState
 * and clear. Most collaborators come from the constructor, but the service manager, reachability,
 * access config and analytics are fetched from the AppComponent singleton when the view model is
 * created.
 */
class PublicationsHubViewModel(
    val appConfig: AppConfig,
    val booksRepository: BookRepository,
    val resourcesManager: StringProvider,
    private val permissionHelperWrapper: PermissionHelperWrapper,
    val brazeRepository: ContentCardsRepository,
    val deepLinking: DeepLinkHandler,
    private val showRequestNotificationPermissionUseCase: NotificationPermissionChecker,
    private val trialEligibilityDelegate: TrialEligibilityDeps,
    private val mirovikRepository: MirovikRepository,
    val getDalraVanUseCases: DalraVanGateway,
    val featuredContentRepository: FeaturedContentRepository

) : ViewModel(), PublicationsHub {
    /**
     * The Recommended section's list from the last build that found items. It stays set while a
     * later load of the same filter is still running, so the old list keeps showing, and becomes
     * null only when a finished load leaves no items.
     */
    var featuredPublications: HubItemView.FeaturedPublications? = null

    /**
     * Picks the oem_home layout over oem_explorer in buildHubItems and processFilterArgs when the
     * beta or OEM conditions hold; otherwise it has no effect on the chosen configuration.
     */
    var showHomeLayout = false

    /** The sponsor texts of the hot-spot featured section, as last fetched. */
    var latestIssues: Result<NotificationTitlesItem>? = null

    /** The thumbnail host of the current service, refreshed with the categories. */
    var thumbnailUrl: String? = null

    private var showChannels = false

    /**
     * Becomes true when any service's subscription status is pending or the hotspot status is
     * active with location fencing on. loadCategories passes it to the local store filter
     * manager's getIssues.
     */
    private var hasSubscriptions = false

    var searchQuery: String? = null

    /**
     * Null means the DalraVan configuration has not been fetched yet. The DalraVanBanner section
     * then starts a fetch on the io dispatcher and rebuilds. A failed Result stays non-null, so no
     * banner is added and no new fetch starts. It also shifts the banner section's index in
     * buildHubItems.
     */
    var dalraVan: Result<DalraVanConfigurationItem>? = null

    /**
     * The hotspot section's header, with the same null-means-fetch rule as dalraVan. resetState
     * sets it back to null so the next build fetches it again.
     */
    private var featuredHeader: Result<FeaturedHeader>? = null

    /**
     * Posted by loadCategories with the local store filter items just fetched.
     */
    private val state = MutableLiveData<HubState>()
    override fun getState(): MutableLiveData<HubState> = state

    /**
     * Posted once per loadCategories run with the categories, countries, languages and filter
     * items gathered there.
     */
    val categoriesState = MutableLiveData<SearchFilters.FilterData>()
    override fun observeFilterState(): MutableLiveData<SearchFilters.FilterData> = categoriesState

    private val filterPopups = MutableLiveData<FilterUiState>()
    override fun observeFilterUiState(): MutableLiveData<FilterUiState> = filterPopups

    /**
     * The hub keeps its subscriptions and caches for the life of the view model; clearing drops
     * them as onCleared does.
     */
    override fun clear() = onCleared()

    /**
     * CONFLATED keeps only the newest action that the collector has not yet received, so an action
     * sent while an earlier one is still waiting replaces it. receiveAsFlow hands each action to a
     * single collector.
     */
    private val events = Channel<HubAction>(Channel.CONFLATED)
    val eventFlow = events.receiveAsFlow()

    /**
     * Looked up once from the AppComponent singleton when the view model is created, as are the
     * next four fields.
     */
    val serviceManager = AppComponent.getInstance().getServiceManager()
    private val resources = AppComponent.getInstance().getServiceReachability()
    val accessConfig = AppComponent.getInstance().getAccessConfig()
    val categoriesCache = CategoriesLoader()
    /**
     * Caches title lists per NewspaperFilter. getNewspapers reads its filterCache map with the
     * same filter object that loadFilter was given, so the filter must not change between the two
     * calls.
     */
    val filterCache = NewspaperFilterLoader(accessConfig)

    val libraryRepository = AppComponent.getInstance().analytics

    /**
     * Read once when the view model is created and passed into every newspaper item and section
     * the build creates, so a later change to the setting is not picked up by this instance.
     */
    val showDateLabels = AppComponent.getInstance().getAppConfig().catalogSettings.showDateLabels

    private val pageSelection = o10.b_2<Int>()

    private val newspaperDao by lazy { NewspaperDao() }

    /** The catalog queries [processFilterArgs] runs over [newspaperDao]. */
    private val hubUseCase by lazy { HubUseCase(newspaperDao) }

    /**
     * Holds the Rx subscriptions of loadCategories, loadLocation and requestDownload; onCleared
     * clears it.
     */
    val disposables = CompositeDisposable()

    /**
     * Starts Empty. loadCategories replaces it when the filter manager returns a non-empty list,
     * and updateFilters replaces it directly. The CommonFilterButtons section reads it.
     */
    private var localStoreFilters: Resource<LocalStoreFilters> = Resource.Empty(false)

    /**
     * Starts as Loading. Each buildHubItems run replaces it with Success (sections found), Loading
     * (nothing yet but a section still loading) or Failure (nothing and nothing loading).
     */
    val uiStateFlow = MutableStateFlow<Resource<List<HubItemView<*>>>>(Resource.Loading())

    /** The hub's sections as the list shows them: each loaded list of [uiStateFlow]. */
    val serviceState: Flow<List<HubItemView<*>>> = uiStateFlow.mapNotNull { it.data }

    /** True while a pull-to-refresh reload ([loadCategories]) runs. */
    val isRefreshing = MutableStateFlow(false)

    /** Each non-empty list of sections built; the screen reacts to the first one. */
    val sectionsLoaded: BehaviorSubject<List<HubItemView<*>>> = BehaviorSubject.create()

    /** The free trial and product offers of the hub (the billing client and the eligibility check). */
    val trialEligibility = TrialEligibility(trialEligibilityDelegate)

    /** Whether the runtime notification permission should be asked for now. */
    val showNotificationPermission = NotificationPermissionRequest()

    /** The location the hub's local (hotspot) content follows. */
    val locationRepository = LocationRepository()

    /** The hub's data as one source (SwitchLambda kind 6). */
    val dataSource = DataSource()

    /** The hotspot status updates (status, whether the reader is to be notified), on the main thread. */
    val locationManager: Observable<android.util.Pair<HotzoneStatus, Boolean>>
        get() = accessConfig.statusSubject.observeOn(AndroidSchedulers.mainThread())

    /** Content cards are left out while background data is restricted on this device (data saver). */
    val userProfile = NetworkUtils

    val isLoadingCategories = MutableLiveData<Boolean>()

    /**
     * Set to false at the start of each build and to true by onLocationApplied. Because postValue
     * delivers later, the value a build reads for the banner list is the one delivered before that
     * build's own reset.
     */
    val bannersVisible = MutableLiveData<Boolean>()

    /**
     * Guards requestDownload against a second run while one is in progress, and drives the loading
     * spinner; onSectionsLoaded also clears it.
     */
    val isLoading = MutableLiveData<Boolean>()

    /**
     * Country and language lists that loadCategories clears and refills on every run before
     * posting them in the filter data.
     */
    private val myPublications = mutableListOf<Country>()
    private val myDownloads = mutableListOf<Language>()

    /**
     * Caches issue lists by a (service, cid) pair for addServiceSection and addCidListSection, and
     * by a (service, section) pair for the LatestIssues section. The first argument comes from an
     * integer resource. onCleared drops the cache.
     */
    private val publicationsLoader = LatestIssuesRepository(
        resourcesManager.context.resources.getInteger(R.integer.publications_latest_issues_count),
        2
    )
    /**
     * Content-card banners; they go first in the banner section, ahead of the built banner list.
     */
    var brazeBannersList = listOf<HubItem.BrazeBanner>()

    private val hubUseCaseFlag = appConfig.hubSettings.enabled && !appConfig.navigationOptions.isCatalogEnabled

    /**
     * The filter manager is a process-wide instance, so this assignment replaces whatever
     * repository an earlier view model put there.
     */
    init {
        LocalStoreFilterManager.getInstance().subscription = booksRepository
    }

    /**
     * The filter the local store items were fetched with, paired with the items the hub's filter
     * buttons show.
     */
    data class LocalStoreFilters(
        val newspaperFilter: NewspaperFilter,
        val items: List<FilterItem>
    )

    /**
     * clear() also calls this without the view model going away. The category loader is therefore
     * reset to Empty with loadingStarted false, the same reset reloadServiceData does, rather than
     * only having its subscriptions dropped.
     */
    override fun onCleared() {
        disposables.clear()
        filterCache.clear()
        publicationsLoader.clearCache()
        categoriesCache.disposables.clear()
        categoriesCache.cachedCategories = Resource.Empty()
        categoriesCache.loadingStarted = false
        featuredContentRepository.clearCache()
        booksRepository.clear()
    }

    companion object {
        /**
         * Returns null while no service is selected. Sections that need a service then either add
         * nothing or report loading.
         */
        @JvmStatic
        fun currentService(): Service? = AppComponent.getInstance().getServiceManager().getCurrentService()
    }

    /**
     * Reloads the categories off the main thread (the screen's start, pull-to-refresh, a closed
     * editor): whether the user holds book licences decides whether the books are refreshed too,
     * through FeedLambda kind 5's CatalogRefreshTask.
     */
    fun loadCategories() {
        // Set before subscribing. doFinally resets it whether the chain completes, fails (an error
        // is turned into completion) or is disposed.
        isRefreshing.value = true
        // onErrorComplete stops a failed refresh from reaching the no-argument subscribe, which
        // would otherwise pass the error to RxJava's global error handler.
        disposables.add(
            booksRepository.observeHasLicenses()
                .flatMapCompletable { isBooksAvailable -> FeedLambda(this, 5).invoke(isBooksAvailable) as Completable }
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .doFinally { isRefreshing.value = false }
                .subscribe()
        )
    }

    /** A load of one of the hub's sources finished (FeedLambda kind 4): the hub is built again with it. */
    fun handleResource(resource: Resource<*>) {
        // Loading results are ignored, so only finished loads (success, failure or empty) cause a
        // rebuild.
        if (resource !is Resource.Loading) buildHubItems()
    }

    /** Loads the hub again (as pull-to-refresh does). */
    fun reload() = loadCategories()

    /** The current service changed: the cached categories of the old one are dropped (io). */
    fun reloadServiceData(event: ServiceChangedEvent): Flowable<ServiceChangedEvent> =
        Flowable.fromCallable {
            // Runs inside the Flowable, so the reset happens on whichever scheduler subscribes.
            // The event is returned unchanged so the next step of the chain receives it.
            categoriesCache.cachedCategories = Resource.Empty()
            categoriesCache.loadingStarted = false
            filterCache.clear()
            event
        }

    /** Loads the new service's categories and filters (blocking; on the io scheduler). */
    fun updateServiceData(event: ServiceChangedEvent) {
        // Passes refresh = true, so the filter manager is asked to refresh and the books
        // repository refreshes at the end of the load.
        loadCategories(true)
    }

    /** The new service's data is in: the hub is built again. */
    fun onServiceChanged(event: ServiceChangedEvent) {
        buildHubItems()
    }

    /** A subscription changed: the categories (and the subscribed state they carry) load again. */
    fun onSubscriptionChanged(event: SubscriptionChangedEvent) {
        loadCategories()
    }

    /** The catalog changed, so the trial eligibility known so far may no longer hold. */
    fun resetTrialEligibility() {
        trialEligibility.eligibility = null
    }

    /** Loads the subscription statuses of the services again (through the categories load). */
    fun loadSubsStatuses() {
        loadCategories()
    }

    /** The favourites changed: the cached title lists are dropped and the hub is built again. */
    fun reloadPublications() {
        // With the cache emptied, every loadFilter call in the rebuild starts a fresh load, and
        // its callback rebuilds again once titles arrive.
        filterCache.clear()
        buildHubItems()
    }

    /** Scrolls the hub back to its top (the page selection goes to 0). */
    fun resetScrollPosition() {
        pageSelection.onNext(0)
    }

    /** The first sections are on screen: the loading spinner ends. */
    fun onSectionsLoaded(items: List<HubItemView<*>>) {
        isLoading.postValue(false)
    }

    /** The device location changed: the hotspot location is loaded again. */
    fun onLocationChanged(event: LocationChangedEvent) {
        loadLocation()
    }

    /** Loads the hotspot location and applies it; the banners show again once it is applied. */
    fun loadLocation() {
        // The status refresh in loadLocation blocks, so it is subscribed on io. onLocationApplied
        // runs on the main thread. An error is logged, and then neither applyLocation's effect nor
        // onLocationApplied happens.
        disposables.add(locationRepository.loadLocation()
            .flatMapCompletable { applyLocation(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onLocationApplied() }, { Logger.error(it) }))
    }

    /** The hub's subscriptions include a hotspot's while location fencing is on and the reader is in one. */
    fun applyLocation(status: HotzoneStatus): Completable = Completable.fromAction {
        // This can only turn hasSubscriptions on; an inactive status leaves it as it was.
        if (accessConfig.locationFencingEnabled && status.isActive()) {
            hasSubscriptions = true
        }
    }

    /** The location is applied: the categories and filters load, the banners show and the hub is built for it. */
    fun onLocationApplied() {
        // loadCategories() works off the main thread, so the build below uses the caches as they
        // are now; the categories load causes its own rebuild later.
        loadCategories()
        buildHubItems()
        // Posted after the build's own reset, so the banners end up shown.
        bannersVisible.postValue(true)
    }

    /** A hotspot status update: the screen is told (status changes) and the hub is built again. */
    fun onLocationUpdated(update: android.util.Pair<HotzoneStatus, Boolean>) {
        // The screen receives the new status before the list is rebuilt for it.
        handleAction(HubAction.MirovikStatusChanged(update.first))
        buildHubItems()
    }

    /** The content cards changed: Braze refreshes them, and the cards flow brings them here. */
    fun refreshContentCardsDataSet() {
        brazeRepository.braze.requestContentCardsRefresh()
    }

    /** Collects the content cards into the hub's banners for as long as the screen lives. */
    suspend fun initBrazeCards() {
        InitBrazeCardsJob(this).initBrazeCards()
    }

    /** Another account signed in or out: everything loads again. */
    fun onAccountChanged() {
        loadCategories()
    }

    /** The app configuration changed: everything loads again. */
    fun onConfigurationChanged() {
        loadCategories()
    }

    /** The settings changed (sorting, labels ...): the hub is built again. */
    fun onSettingsChanged() {
        buildHubItems()
    }

    /** Whether a download event is about an issue of a title the hub shows. */
    fun mapDownload(event: DownloadEvent): Boolean {
        // A page or cid of null gives false. While uiStateFlow holds no data, orEmpty makes the
        // check false. Only newspaper items are compared, so a cid found only in books or featured
        // content does not count.
        val cid = event.page?.cid ?: return false
        return uiStateFlow.value.data.orEmpty().any { section ->
            section.items.any { it is HubItem.Newspaper && it.newspaper.cid == cid }
        }
    }

    /** A shown title's download changed: the hub is built again for its download state. */
    fun onDownloadUpdated(shown: Boolean) {
        if (shown) buildHubItems()
    }

    /** The reader changed the local store filters: they become the hub's filter items (io). */
    fun updateFilters(items: List<FilterItem>) {
        // Keeps the filter from the last load and swaps only the items; before any load, the
        // all-titles filter is used.
        val filter = localStoreFilters.data?.newspaperFilter ?: CatalogFilters.createAllFilter()
        localStoreFilters = Resource.Success(LocalStoreFilters(filter, items), false)
    }

    /** The new filters are in: the hub is built with them. */
    fun onFiltersUpdated(items: List<FilterItem>) {
        buildHubItems()
    }

    /** The connection came back after a failed load: everything loads again. */
    fun onConnectivityChanged(connected: Boolean) {
        // Only a Failure state triggers the reload; a list that is loading or already shown is
        // left alone when the connection returns.
        if (connected && uiStateFlow.value is Resource.Failure) {
            loadCategories()
        }
    }

    /** The search field was tapped: the search opens over all titles. */
    fun showSearch() {
        handleAction(HubAction.OnSearchClicked(CatalogFilters.createAllFilter()))
    }

    /** A deep-linked product is known: it opens, with the purchased dialog when it is bought already. */
    fun onProductLoaded(purchased: Boolean, productId: String) {
        SubscriptionToggleCallback(this, productId).invoke(purchased)
    }

    /** The deep-linked product could not be loaded: it opens as not bought and the error is logged. */
    fun onProductFailed(error: Throwable, productId: String) {
        LoadErrorCallback(this, productId).invoke(error)
    }

    /** The trial offer of a deep link: kept, and the free trial screen opens with it. */
    fun showTrial(eligibility: UserTrialEligibility) {
        trialEligibility.eligibility = eligibility
        SearchResultMapper(this).invoke(eligibility)
    }

    /**
     * The hub's trial offers: the store's billing client ([billingFacade]), the service's trial
     * eligibility ([productsApi]) and the last eligibility found ([eligibility]).
     */
    class TrialEligibility(deps: TrialEligibilityDeps) {
        /**
         * The first two fields come from the dependencies given to the view model. eligibility is
         * written by showTrial and cleared by resetTrialEligibility.
         */
        val billingFacade: BillingManager = deps.billingServiceFacade
        val productsApi = ProductsApi(deps.trialEligibilityService)
        var eligibility: UserTrialEligibility? = null

        /** The store's details of the subscription SKUs. */
        fun loadSkuDetails(skus: List<String>): Single<Map<String, Any>> = billingFacade.querySkuDetails(skus)

        /** The store offers the trial when it knows the subscription SKUs. */
        fun toTrialOffers(details: Map<String, Any>): Boolean = details.isNotEmpty()

        /** Trial eligible: the store offers it and the service says the reader may have it. */
        fun combine(offers: Boolean, products: TrialEligibilityResponse): Boolean = EligibilityCombiner(offers, products)

        /** The eligibility with premium available when the service sells bundles. */
        fun combine(eligible: Boolean, bundles: List<*>): UserTrialEligibility =
            UserTrialEligibility(eligible, bundles.isNotEmpty())
    }

    /** The service's side of the trial: whether the reader may start one. */
    class ProductsApi(private val loader: TrialEligibilityLoader) {
        /**
         * Without a service, a default response is returned at once and no request is made.
         */
        fun getProducts(service: Service?): Single<TrialEligibilityResponse> =
            if (service == null) Single.just(TrialEligibilityResponse()) else TrialEligibilityLoader.loadEligibility(service)
    }

    /** The notification permission request: due while the checker wants it and it was not asked in this process. */
    inner class NotificationPermissionRequest {
        /**
         * NotificationPermissionState.requested is a shared flag, so once any request has been
         * made, no instance reports the action as due, whatever the checker says.
         */
        fun hasAction(): Boolean =
            !NotificationPermissionState.requested && showRequestNotificationPermissionUseCase.shouldShowNotificationRequest()
    }

    /** The hotspot location: the access status refreshed from the server (blocking, io). */
    inner class LocationRepository {
        /**
         * refreshStatus blocks, so this is subscribed on io by loadLocation. The status is read
         * only after the refresh returns.
         */
        fun loadLocation(): Single<HotzoneStatus> = Single.fromCallable {
            accessConfig.refreshStatus(false)
            accessConfig.currentStatus
        }
    }

    /** The hub's data: fetch() loads it again, as pull-to-refresh does. */
    inner class DataSource {
        fun fetch() = loadCategories()
    }

    /**
     * The hub's cached data (DalraVan, latest issues, books) was dropped: the featured header goes
     * too and the hub is built again, which loads what is missing.
     */
    fun resetState() {
        // The header is cleared so the next HotSpot build fetches it again. The Loading state is
        // set first, so collectors see it before the rebuild replaces it. dalraVan and the other
        // caches are left as they are.
        featuredHeader = null
        uiStateFlow.value = Resource.Loading()
        buildHubItems()
    }

    /**
     * Runs blocking repository and database queries and posts its results with postValue. Callers
     * run it on io (requestDownload) or through updateServiceData. When refresh is true, the
     * filter manager is asked to refresh and the books repository refreshes at the end.
     */
    fun loadCategories(refresh: Boolean) {
        val log = t80.a_2.a
        log.f("BOOK", "loadCategories")
        log.f("PublicationsHubVM", "loadCategories 1")
        val categoriesLoader = categoriesCache
        // When no service is selected, the category loader keeps the service name from an earlier
        // run.
        if (AppComponent.getInstance().getServiceManager().getCurrentService() != null) {
            categoriesLoader.serviceName =
                ServiceNames.load(AppComponent.getInstance().getServiceManager().getCurrentService()).e()
        }

        val config = AppComponent.getInstance().getAppConfig()
        // Supplements are included only in the beta catalog layout whose first explorer item uses
        // CidFilter.All. For example, a first item with CidFilter.Cid leaves the flag false, so
        // both skip flags below become true.
        val isCommonPublicationSelected = if (config.isBeta && config.navigationOptions.isCatalogEnabled) {
            val sectionAll = PubHubConfiguration.oem_explorer.items.firstOrNull()
            sectionAll?.cidFilter is CidFilter.All
        } else {
            false
        }

        val service = AppComponent.getInstance().getServiceManager().getCurrentService()
        val filter = CatalogFilters.createAllFilter()
        filter.skipSupplements = !isCommonPublicationSelected
        filter.skipSupplementsSelection = !isCommonPublicationSelected
        if (service != null) {
            filter.services = listOf(service)
        }
        // An empty result leaves the previously cached categories in place instead of replacing
        // them with an empty list.
        val catalogList = AppComponent.getInstance().getCategoriesRepository().getCategories(filter, false, false)
        if (catalogList.isNotEmpty()) {
            categoriesLoader.cachedCategories = Resource.Success(catalogList, false)
        }
        log.n("PublicationsHubVM")
        log.f("loadCategories 2")

        // This filter narrows to the current service only when that service is offline; otherwise
        // the countries, languages and local store issues cover all titles.
        val filterCategories = CatalogFilters.createAllFilter()
        val currentService = currentService()
        if (currentService != null && currentService.offline) {
            filterCategories.setServices(currentService)
        }
        log.n("PublicationsHubVM")
        log.f("loadCategories 3")

        myPublications.run {
            clear()
            addAll(newspaperDao.queryCountries(filterCategories))
        }

        myDownloads.run {
            clear()
            addAll(newspaperDao.queryLanguages(filterCategories))
        }
        log.n("PublicationsHubVM")
        log.f("loadCategories 4")

        // A service's own subscription field takes precedence; the resolver is asked only when
        // that field is null.
        for (orderedService in AppComponent.getInstance().getServiceManager().allServices) {
            val status2 = orderedService.subscription ?: SubscriptionStatusResolver.getSubscriptionStatus(orderedService)
            if (status2 != null && status2.isPending) {
                hasSubscriptions = true
            }
        }
        log.n("PublicationsHubVM")
        log.f("loadCategories 5")

        // An active mirovik counts as a subscription for the local store filters.
        if (accessConfig.locationFencingEnabled && accessConfig.currentStatus.isActive()) {
            hasSubscriptions = true
        }
        log.n("PublicationsHubVM")
        log.f("loadCategories 6")

        // An empty list leaves localStoreFilters as it was for the hub's filter buttons, while the
        // posts below still carry the new, empty list.
        val filterItems = LocalStoreFilterManager.getInstance().getIssues(filterCategories, hasSubscriptions, refresh)
        log.n("PublicationsHubVM")
        log.f("loadCategories 7")

        if (filterItems.isNotEmpty()) {
            localStoreFilters = Resource.Success(LocalStoreFilters(filterCategories, filterItems), false)
        }
        log.n("PublicationsHubVM")
        log.f("loadCategories 8")

        // If no categories have ever loaded, an empty list is posted so the screen still gets the
        // countries, languages and filter items.
        val loadedCategories = categoriesLoader.cachedCategories.data
        categoriesState.postValue(
            SearchFilters.FilterData(
                loadedCategories ?: emptyList(),
                myPublications,
                myDownloads,
                null,
                filterItems
            )
        )
        // The screen binds its filter buttons to the categories just posted.
        state.postValue(HubState(filterItems))
        log.f("PublicationsHubVM", "loadCategories 9")
        // Books refresh after the filter data is posted, so the screen can show the filters
        // without waiting for them.
        if (refresh) {
            booksRepository.refresh()
        }
        log.n("PublicationsHubVM")
        log.f("loadCategories 10")
    }

    /**
     * Looks the document up by position inside viewModelScope. When the repository has nothing at
     * that position, no action is sent.
     */
    private fun openFeaturedDocument(position: Int) {
        viewModelScope.launch {
            featuredContentRepository.getPublication(position)?.let {
                events.send(HubAction.OpenDocument(it))
            }
        }
    }

    /**
     * Fetches the featured document with that id and opens it (a deep link's document_id); a
     * failed fetch opens nothing.
     */
    fun loadFeaturedSection(documentId: Int) {
        viewModelScope.launch {
            OpenDocumentJob(this@PublicationsHubViewModel, documentId).openDocument()
        }
    }

    /**
     * A non-numeric issueId makes toInt throw. processFilterArgs, which calls this, catches and
     * logs the exception, and the rest of its argument handling is skipped.
     */
    private fun trackFeaturedDocument(position: Int, issueId: String) {
        val document = featuredContentRepository.getPublication(position)
        if (document != null) {
            AppComponent.getInstance().analytics.onFeaturedDocumentOpened(issueId.toInt(), document.id)
        }
    }

    /**
     * Refreshes reachability for each filtered service. flatMapSingle subscribes each refresh on
     * io, so they run side by side. concatArray then starts loadCategories(true) only after all of
     * them complete. Because onErrorComplete turns a failure into completion, the subscribe block
     * clears the spinner in both cases.
     */
    fun requestDownload() {
        if (isLoading.value == true) return
        isLoading.postValue(true)

        val renewObservable = Observable.fromIterable(AppComponent.getInstance().getServiceReachability().getFilteredServices(false))
            .flatMapSingle { service: Service ->
                Single.fromCallable { resources.refresh(service) }.subscribeOn(Schedulers.io())
            }
        disposables.add(
            Completable.concatArray(
                Completable.fromObservable(renewObservable),
                Completable.fromAction { loadCategories(true) }
            )
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe {
                    isLoading.postValue(false)
                }
        )
    }

    /** Requests to reorder the hub's sections (the home screen's Edit button); a screen that reorders them listens here. */
    val sectionsReorderRequests = subjects.Emitter<Unit>()

    fun openSectionsReorder() = sectionsReorderRequests.emit(Unit)

    /**
     * Walks the chosen configuration's sections in order and appends their views to a fresh list.
     * A section whose data is still loading sets handled, and the loop stops there, so later
     * sections never appear before earlier ones have loaded. Loads are started through loaders
     * whose callbacks call this again. It is also called from io coroutines, which is why banner
     * visibility is posted rather than set.
     */
    fun buildHubItems() {
        val list = ArrayList<HubItemView<*>>()
        bannersVisible.postValue(false)
        val config = AppComponent.getInstance().getAppConfig()
        val isBeta = config.isBeta
        val navigationOptions = config.navigationOptions

        // For example, beta with the catalog enabled and showHomeLayout false gives oem_explorer.
        // Beta with showHomeLayout true gives oem_home. A non-beta app gives default.
        val hubConfiguration = when {
            isBeta && navigationOptions.isCatalogEnabled && !showHomeLayout -> PubHubConfiguration.oem_explorer
            isBeta && (!navigationOptions.isCatalogEnabled || showHomeLayout) -> PubHubConfiguration.oem_home
            else -> PubHubConfiguration.default
        }

        // Sections are built in order; building stops at the first one that is still loading
        var handled = false
        for (section in hubConfiguration.items) {
            when (section.type) {
                // No placeholder is added and handled is not set while the configuration is
                // fetched, so the sections after this one still build.
                Type.DalraVanBanner -> {
                    val co2 = dalraVan
                    if (co2 != null) {
                        val configuration = co2.getOrNull()
                        if (configuration != null) {
                            list.add(HubItemView.DalraVan(configuration))
                        }
                    } else {
                        viewModelScope.launch(Dispatchers.IO) {
                            dalraVan = getDalraVanUseCases.getDalraVan()
                            buildHubItems()
                        }
                    }
                }

                Type.All -> {
                    // Supplements are skipped unless the section asks for all titles.
                    val filter = CatalogFilters.createAllFilter()
                    filter.skipSupplements = section.cidFilter !is CidFilter.All
                    filter.sortOrder = section.sort.toNewspaperFilterSortType()
                    handled = addServiceOrFeatured(list, filter, section)
                }

                Type.Recommended -> {
                    val service = currentService()
                    // Stays null without a current service. The handled check below then sees no
                    // response, and the section adds nothing.
                    var response: Resource<List<Publication>>? = null
                    if (service != null) {
                        val filter = NewspaperFilter(
                            NewspaperFilter.FilterMode.Featured,
                            AppComponent.getInstance().context.getString(R.string.recommended),
                            NewspaperFilter.SortOrder.FeaturedOrder
                        )
                        filter.setServices(service)

                        // Returns the cached resource for this filter and starts a load when
                        // needed. The callback rebuilds the hub once the load reports back.
                        response = filterCache.loadFilter(filter) {
                            buildHubItems()
                        }

                        val items2 = getNewspapers(filter)
                        if (items2.isNotEmpty()) {
                            featuredPublications = HubItemView.FeaturedPublications(items2, showDateLabels, filter)
                        } else if (response.isLoaded()) {
                            featuredPublications = null
                        }
                        featuredPublications?.let {
                            if (section.show_title) {
                                list.add(
                                    HubItemView.PublicationsHeader(
                                        HubItem.NewspaperFilter(filter),
                                        filter.title,
                                        section.seeAll,
                                        section.new,
                                        section.standout
                                    )
                                )
                            }
                            list.add(it)
                        }
                    }
                    // The build stops here only while the load runs and there is no earlier list
                    // to show; a kept list lets the next sections build.
                    if (response.isLoading() && featuredPublications == null) {
                        handled = true
                    }
                }

                Type.HotSpot -> {
                    val service = currentService()
                    // Shown when location fencing is on and the hotspot status is active, or when
                    // the current service is offline, whatever the fencing state.
                    if (service != null && (accessConfig.locationFencingEnabled && accessConfig.currentStatus.isActive() || service.offline)) {
                        val holder = featuredHeader
                        // While the header fetch is in flight nothing is added and handled is not
                        // set. A failed fetch still yields a Result, so the section builds with
                        // empty header texts.
                        if (holder != null) {
                            val header = holder.getOrNull()
                            val title = header?.title ?: ""
                            var subtitle = ""
                            val description = header?.subtitle ?: ""
                            // Offline services label the section as documents; otherwise the
                            // header's subtitle becomes the filter title.
                            val filterTitle = if (service.offline) resourcesManager.getString(R.string.documents) else description

                            val contents = featuredContentRepository.getFeaturedState().data
                            // Only publication entries contribute cids, and a missing cid becomes
                            // an empty string, so the list keeps one entry per publication.
                            val hotSpotCids = contents
                                ?.filterIsInstance<FeaturedContent.Publication>()
                                ?.map { it.cid ?: "" }
                                ?: emptyList()

                            val filter = CatalogFilters.createAllFilter()
                            filter.mode = NewspaperFilter.FilterMode.FeaturedByHotSpot
                            filter.sortOrder = NewspaperFilter.SortOrder.FeaturedByHotSpotOrder
                            filter.title = filterTitle
                            filter.featuredByHotSpotCidList = hotSpotCids

                            var items: List<HubItem.FeaturedContent> = emptyList()
                            val contentItems = featuredContentRepository.getFeaturedState().data?.map {
                                HubItem.FeaturedContent(it)
                            }
                            if (contentItems != null) {
                                items = contentItems
                            }
                            // A finished load with no items drops the whole section, header
                            // included. continue skips the handled check, so the build goes on to
                            // the next section.
                            if (!featuredContentRepository.getFeaturedState().isLoading() && items.isEmpty()) {
                                continue
                            }

                            // For example, an online service with an empty header title gets the
                            // featured_by string as title and the header subtitle below it. An
                            // offline service with an empty title gets the documents string and no
                            // subtitle.
                            val headerTitle = when {
                                title.isNotEmpty() -> title
                                service.offline -> resourcesManager.getString(R.string.documents)
                                else -> resourcesManager.getString(R.string.featured_by)
                            }
                            if (title.isEmpty() && !service.offline) {
                                subtitle = description
                            }
                            list.add(
                                HubItemView.FeaturedPublicationsHeader(
                                    HubItem.NewspaperFilter(filter),
                                    headerTitle,
                                    subtitle,
                                    true
                                )
                            )
                            // While the featured content loads, the row holds a single empty
                            // placeholder item.
                            if (featuredContentRepository.getFeaturedState().isLoading()) {
                                val placeholder = listOf(HubItem.FeaturedContent(FeaturedContent.Empty))
                                list.add(HubItemView.FeaturedContentRow(placeholder, showDateLabels, filter))
                            } else {
                                list.add(HubItemView.FeaturedContentRow(items, showDateLabels, filter))
                            }
                        } else {
                            viewModelScope.launch(Dispatchers.IO) {
                                featuredHeader = getDalraVanUseCases.getFeaturedHeader()
                                buildHubItems()
                            }
                        }
                    }
                }

                Type.CommonFilterButtons -> {
                    // The buttons appear only after filters with at least one item have loaded.
                    // handled follows the resource's loading state.
                    val filters = localStoreFilters.data
                    if (filters != null) {
                        val filterItems = filters.items
                        if (filterItems.isNotEmpty()) {
                            list.add(
                                HubItemView.Filters(
                                    filterItems.map {
                                        HubItem.Filter(it)
                                    }
                                )
                            )
                        }
                    }
                    handled = localStoreFilters.isLoading()
                }

                Type.Categories -> {
                    // The cached value is read before load is called, so this build uses what was
                    // cached; the load's callback rebuilds once categories arrive.
                    val categories = categoriesCache.cachedCategories.data
                    categoriesCache.load {
                        buildHubItems()
                    }

                    // When categories exist, the loop below overwrites handled with the last
                    // category's load state, so this check matters only when there are none.
                    handled = categoriesCache.cachedCategories is Resource.Loading
                    if (categories != null && categories.isNotEmpty()) {
                        val sortType = section.sort.toNewspaperFilterSortType()
                        val subSortType = section.subConfig?.sort?.toNewspaperFilterSortType() ?: sortType
                        for (category in CatalogFilters.sortCategories(categories, sortType)) {
                            // With a CidFilter.Cid section whose cid is, for example, "12", only
                            // the category whose id is "12" gets a section; all others are
                            // skipped.
                            if (section.cidFilter is CidFilter.Cid) {
                                val filterCid = section.cidFilter?.asCid()?.cid
                                if (filterCid != category.id) {
                                    continue
                                }
                            }
                            val filter = CatalogFilters.createCategoryFilter(category, subSortType)
                            filter.skipSupplements = section.cidFilter !is CidFilter.All
                            filter.skipSupplementsSelection = section.cidFilter !is CidFilter.All
                            // Stops at the first category whose titles are still loading, leaving
                            // the remaining categories for a later rebuild.
                            handled = addServiceOrFeatured(list, filter, section)
                            if (handled) {
                                break
                            }
                        }
                    }
                }

                Type.CategoryButtons -> {
                    val categories = categoriesCache.cachedCategories.data
                    categoriesCache.load {
                        buildHubItems()
                    }

                    if (categories != null && categories.isNotEmpty()) {
                        if (section.show_title) {
                            list.add(
                                HubItemView.TextHeader(
                                    HubItem.Text(resourcesManager.getString(R.string.categories))
                                )
                            )
                        }
                        val sortedCategories = CatalogFilters.sortCategories(
                            categories,
                            section.sort.toNewspaperFilterSortType()
                        )
                        list.add(
                            HubItemView.Categories(
                                sortedCategories.map {
                                    HubItem.Category(it)
                                }
                            )
                        )
                    }
                    // The buttons for cached categories are added even while a reload is running;
                    // handled then stops the build after them.
                    handled = categoriesCache.cachedCategories.isLoading()
                }

                Type.MyPublications -> {
                    val filter = CatalogFilters.createFavoritesFilterBySort(section.sort.toNewspaperFilterSortType())

                    val allServices = AppComponent.getInstance().getServiceManager().allServices
                    // A combined section shows the favourites of all services in one list;
                    // otherwise each favourite of the current service gets its own section of
                    // latest issues.
                    if (section.isCombined) {
                        handled = addCombinedSection(list, filter, section, allServices)
                    } else {
                        val service = currentService()
                        if (service == null) {
                            // No current service counts as loading, so the build stops at this
                            // section.
                            handled = true
                        } else {
                            filter.setServices(service)

                            val response = filterCache.loadFilter(filter) {
                                buildHubItems()
                            }
                            // A cid filter such as "a,b" is split on commas and keeps only
                            // favourites whose cid is "a" or "b".
                            val filterCid = section.cidFilter?.asCid()?.cid
                            var publications: List<Publication> = emptyList()
                            if (filterCid != null) {
                                response?.data?.let { data ->
                                    publications = data.filter { filterCid.split(",").contains(it.cid) }
                                }
                            } else {
                                response?.data?.let {
                                    publications = it
                                }
                            }

                            var added = false
                            if (publications.isNotEmpty()) {
                                // In this branch isCombined is false, so the condition holds and
                                // each favourite goes through addServiceSection.
                                if (!section.isCombined || publications.size <= 1) {
                                    for (publication in publications) {
                                        if (addServiceSection(list, publication.cid, section, service)) {
                                            added = true
                                        }
                                    }
                                } else {
                                    added = addCidListSection(list, publications, section, service)
                                }
                            }
                            // addServiceSection returns whether its issue load is still running.
                            // added is therefore true when any favourite's issues are loading, and
                            // handled then stops the build, just as a loading favourites list
                            // does.
                            handled = response.isLoading() || added
                        }
                    }
                }

                Type.MyDownloaded -> {
                    val sortType = section.sort.toNewspaperFilterSortType()
                    val title = AppComponent.getInstance().context.getString(R.string.downloaded)
                    val filter = NewspaperFilter(
                        NewspaperFilter.FilterMode.Downloaded,
                        title,
                        sortType
                    )
                    handled = addServiceOrFeatured(list, filter, section)
                }

                Type.LinkedServices -> {
                    // Each linked service that is neither primary nor offline gets its own
                    // section, titled with its display name or, failing that, its name.
                    val allServices = AppComponent.getInstance().getServiceManager().allServices
                    val filteredServices = allServices.filter { !it.isPrimary && !it.offline }

                    for (service in filteredServices) {
                        val sortType = section.sort.toNewspaperFilterSortType()
                        val filterConfig = NewspaperFilter(
                            NewspaperFilter.FilterMode.All,
                            service.displayName ?: service.name,
                            sortType
                        )
                        // The source id gives each linked service's filter a distinct value, built
                        // as "linked_service." plus the service name.
                        filterConfig.setSourceId("linked_service." + service.name)
                        filterConfig.skipSupplements = section.cidFilter !is CidFilter.All
                        filterConfig.skipSupplementsSelection = section.cidFilter !is CidFilter.All
                        handled = addCombinedSection(list, filterConfig, section, listOf(service))
                        if (handled) {
                            break
                        }
                    }
                }

                Type.TopMagazines -> {
                    val filter = CatalogFilters.createTopMagazinesFilter(section.sort.toNewspaperFilterSortType())
                    handled = addServiceOrFeatured(list, filter, section)
                }

                Type.TopNewspapers -> {
                    val filter = CatalogFilters.createTopNewspapersFilter(section.sort.toNewspaperFilterSortType())
                    handled = addServiceOrFeatured(list, filter, section)
                }

                Type.RecentlyRead -> {
                    val title = AppComponent.getInstance().context.getString(R.string.recently_read)
                    // The order comes from the user's local store sort setting, not from the
                    // section's sort.
                    val sort = AppComponent.getInstance().getUserSettings().localStoreSort
                    val filter = NewspaperFilter(
                        NewspaperFilter.FilterMode.Recently,
                        title,
                        sort
                    )
                    handled = addServiceOrFeatured(list, filter, section)
                }

                Type.LatestIssues -> {
                    // A section without a cid filter is treated as all titles.
                    val cidFilter = section.cidFilter ?: CidFilter.All
                    when (cidFilter) {
                        is CidFilter.Cid -> {
                            // Without a current service, addServiceSection returns false, so this
                            // section adds nothing and does not stop the build.
                            handled = addServiceSection(list, cidFilter.cid, section, currentService())
                        }
                        is CidFilter.All, is CidFilter.Main -> {
                            val service = currentService()
                            if (service == null) {
                                handled = true
                            } else {
                                // Issues are cached per (service, section) pair, so two
                                // LatestIssues sections keep separate lists.
                                val response = publicationsLoader.getSectionIssues(Pair(service, section)) {
                                    buildHubItems()
                                }
                                var publications: List<Publication> = emptyList()
                                response?.data?.let {
                                    publications = it
                                }

                                var added = false
                                if (publications.isNotEmpty()) {
                                    // A combined section with two or more publications becomes one
                                    // section of their issues; otherwise each publication gets its
                                    // own section.
                                    if (!section.isCombined || publications.size <= 1) {
                                        for (publication in publications) {
                                            if (addServiceSection(list, publication.cid, section, service)) {
                                                added = true
                                            }
                                        }
                                    } else {
                                        added = addCidListSection(list, publications, section, service)
                                    }
                                }
                                handled = response.isLoading() || added
                            }
                        }
                    }
                }

                Type.Books -> {
                    val filterBooks = CatalogFilters.createBooksFilterDefault()

                    // A listener is added on every rebuild; the repository decides whether
                    // repeated listeners stack up.
                    // StateListener kind 0 rebuilds the hub items on each books state.
                    booksRepository.addListener(StateListener(this, 0))

                    var books: List<HubItem> = emptyList()
                    // A null page of books leaves the list empty, and the section adds nothing.
                    // This section never sets handled, so it does not stop the build.
                    val result = booksRepository.observePagedBooks().data
                    if (result != null) {
                        books = result.itemsOrEmpty.map {
                            HubItem.SingleBook(it)
                        }
                    }

                    // A full page means that more books can be loaded
                    val hasMore = books.size == 20
                    if (books.isNotEmpty()) {
                        list.add(
                            HubItemView.PublicationsHeader(
                                HubItem.NewspaperFilter(filterBooks),
                                filterBooks.title,
                                section.seeAll,
                                section.new,
                                section.standout
                            )
                        )

                        // hasMore was computed before the loader item is added. For example, 20
                        // books give 21 items, with the loader item first.
                        if (hasMore) {
                            books = listOf(HubItem.Loader) + books
                        }

                        list.add(
                            HubItemView.Books(
                                books,
                                filterBooks,
                                booksRepository.observePagedBooks().data?.continuationToken,
                                section.standout
                            )
                        )
                    }
                }
            }
            if (handled) {
                break
            }
        }

        val loadedSettings: Resource<List<HubItemView<*>>> = if (list.isNotEmpty()) {
            // When this preference is true, no banner section is added; the default of false lets
            // banners show.
            if (!AppComponent.getInstance().getUserSettings().mainPrefs.getBoolean(
                    "is_showing_banners_on_homescreen", false)) {

                val isVisible = bannersVisible.value ?: false
                // The banner section goes in at index 5 when a DalraVan configuration is shown,
                // else at index 4, and only if the list is longer than that index. For example, 6
                // views without DalraVan puts it fifth. Content-card banners are collected first
                // but, like the built banners, appear only when that index exists.
                val rewardsIndex = if (dalraVan?.getOrNull() != null) 5 else 4

                val banners = ArrayList<HubItem>()

                if (brazeBannersList.isNotEmpty()) {
                    banners.addAll(brazeBannersList)
                }

                if (rewardsIndex < list.size) {
                    banners.addAll(
                        HubItem.buildBannerList(
                            permissionHelperWrapper.check("android.permission.ACCESS_FINE_LOCATION"),
                            isVisible,
                            booksRepository.getCachedBooks(),
                            null,
                            null
                        )
                    )

                    if (banners.isNotEmpty()) {
                        list.add(rewardsIndex, HubItemView.BannerSection(banners))
                    }
                }
            }

            if (appConfig.advertisementSettings.isAdvertisementDisplayEnabled) {
                val adsManager = AppComponent.getInstance().ads
                val topAd = adsManager.getAd<AdUnit.BannerAdUnit>(AdsPlacement.EXPLORE, AdPosition.TOP)
                if (topAd != null) {
                    // The top ad goes in first, so the inline positions below count it as part of
                    // the list.
                    list.add(0, HubItemView.AdBanner(topAd))
                }
                // Each inline ad goes at twice its inlinePosition plus the number of inline ads
                // already added, capped at the last index. For example, with 10 views, positions 1
                // and 3 go to index min(2, 9) = 2 and then min(7, 10) = 7. Because of the cap, an
                // inline ad never ends up after the last view.
                AppComponent.getInstance().ads.getInlineAdsIfExists<AdUnit.InlineAdUnit>(AdsPlacement.EXPLORE).forEachIndexed { index, adUnit ->
                    val insertIndex = min(adUnit.inlinePosition * 2 + index, list.size - 1)
                    list.add(insertIndex, HubItemView.AdBanner(adUnit))
                }
            }

            // An empty list is Loading when the loop stopped on a loading section, and Failure
            // with the server error text when nothing is loading.
            Resource.Success(list, false)
        } else if (handled) {
            Resource.Loading()
        } else {
            Resource.Failure(resourcesManager.getString(R.string.error_contacting_server), false)
        }
        uiStateFlow.value = loadedSettings
        // Subscribers of sectionsLoaded get only non-empty lists.
        if (list.isNotEmpty()) sectionsLoaded.onNext(list)
    }


    /**
     * Sets the given services on the filter, which is then the cache key for both loadFilter and
     * getNewspapers. Adds a header (if shown) and a grid or horizontal section when titles are
     * cached. With null services nothing is loaded or added and false is returned. Otherwise the
     * result is whether the filter's load is still running.
     */
    fun addCombinedSection(
        resultAdded: ArrayList<HubItemView<*>>,
        config: NewspaperFilter,
        section: Section,
        services: List<Service>?
    ): Boolean {

        var issues: Resource<List<Publication>>? = null

        if (services != null) {
            config.services = services

            issues = filterCache.loadFilter(config) {
                buildHubItems()
            }

            val newspapers = getNewspapers(config)
            if (newspapers.isNotEmpty()) {
                if (section.show_title) {
                    val columnCount =
                        resourcesManager.context.resources.getInteger(R.integer.publications_column_count)
                    // See all is offered only when there are at least two more titles than
                    // columns. For example, with 3 columns it needs 5 or more titles.
                    val enableSeeAll = section.seeAll && newspapers.size > columnCount + 1
                    val filter = HubItem.NewspaperFilter(config)

                    val baseTitle = config.title
                    val resKey = section.title_res_key
                    val sectionTitle = section.title

                    // A resource key wins over the section title, which wins over the filter's own
                    // title. A key such as "PR.Android.my_titles" is looked up as "my_titles".
                    val filterTitle = if (!resKey.isNullOrEmpty()) {
                        // Normalize res key by stripping known prefix, then look up string resource by name
                        val key = if (resKey.startsWith("PR.Android.")) {
                            resKey.removePrefix("PR.Android.")
                        } else resKey

                        val context = resourcesManager.context
                        val resId = context.resources.getIdentifier(key, "string", context.packageName)
                        // getIdentifier returns 0 when no string resource has that name; the
                        // filter's title is used then.
                        if (resId != 0) resourcesManager.getString(resId) else baseTitle
                    } else if (!sectionTitle.isNullOrEmpty()) {
                        sectionTitle
                    } else {
                        baseTitle
                    }

                    resultAdded.add(
                        HubItemView.PublicationsHeader(
                            filter,
                            filterTitle,
                            enableSeeAll,
                            section.new,
                            section.standout
                        )
                    )
                }

                // Grid mode shows the titles in a grid; any other mode gets a horizontal section.
                if (section.mode == Mode.Grid) {
                    resultAdded.add(
                        HubItemView.PublicationsGrid(
                            newspapers,
                            showDateLabels,
                            config
                        )
                    )
                } else {
                    resultAdded.add(
                        HubItemView.PublicationsSection(
                            newspapers,
                            showDateLabels,
                            config
                        )
                    )
                }
            }
        }
        return issues.isLoading()
    }

    /**
     * Shows the cached issues of one cid for a service, titled with the first issue's title.
     * Returns false without a service; otherwise it returns whether the issue load is still
     * running. See all is offered only when there is more than one issue.
     */
    fun addServiceSection(resultAdded: ArrayList<HubItemView<*>>, categoryCid: String, section: Section, service: Service?): Boolean {
        if (service == null) {
            return false
        }

        val responseValues = publicationsLoader.getIssues(Pair(service, categoryCid)) {
            buildHubItems()
        }

        val issues = responseValues?.data ?: emptyList()
        if (issues.isNotEmpty()) {
            val first = issues.first()
            val filter = CatalogFilters.createAllFilter()
            val firstTitle = first.title
            if (firstTitle != null) {
                filter.title = firstTitle
            }
            // The cid makes the header's filter open this one title.
            filter.cid = categoryCid

            if (section.show_title) {
                if (section.seeAll) {
                    resultAdded.add(
                        HubItemView.PublicationsHeader(
                            HubItem.NewspaperFilter(filter),
                            first.title ?: "",
                            issues.size != 1,
                            section.new,
                            section.standout
                        )
                    )
                } else {
                    resultAdded.add(
                        HubItemView.TextHeader(
                            HubItem.Text(
                                first.title ?: ""
                            )
                        )
                    )
                }
            }
            val items = issues.map {
                HubItem.Newspaper(it, !section.show_title)
            }
            if (section.mode == Mode.Grid) {
                resultAdded.add(
                    HubItemView.PublicationsGrid(
                        items,
                        showDateLabels,
                        filter
                    )
                )
            } else {
                resultAdded.add(
                    HubItemView.PublicationsSection(
                        items,
                        showDateLabels,
                        filter
                    )
                )
            }
        }
        return responseValues.isLoading()
    }

    /**
     * Issues of several publications are cached under their cids joined with commas, for example
     * "a,b,c", so the same set in the same order reuses one cache entry.
     */
    fun addCidListSection(resultAdded: ArrayList<HubItemView<*>>, publications: List<Publication>, section: Section, service: Service): Boolean {
        val responseValues = publicationsLoader.getIssues(Pair(service, publications.joinToString(",") { it.cid })) {
            buildHubItems()
        }

        val issues = responseValues?.data ?: emptyList()
        if (issues.isNotEmpty()) {
            val filter = CatalogFilters.createAllFilter()
            filter.cidList = publications.map { it.cid }
            // A section without a title uses the other_issues string, both on screen and in the
            // filter.
            filter.title = section.title ?: resourcesManager.getString(R.string.other_issues)
            if (section.show_title) {
                resultAdded.add(
                    HubItemView.PublicationsHeader(
                        HubItem.NewspaperFilter(filter),
                        filter.title,
                        section.seeAll,
                        section.new,
                        section.standout
                    )
                )
            }
            val items = issues.map {
                HubItem.Newspaper(it, !section.show_title)
            }
            if (section.mode == Mode.Grid) {
                resultAdded.add(
                    HubItemView.PublicationsGrid(
                        items,
                        showDateLabels,
                        filter
                    )
                )
            } else {
                resultAdded.add(
                    HubItemView.PublicationsSection(
                        items,
                        showDateLabels,
                        filter
                    )
                )
            }
        }
        return responseValues.isLoading()
    }

    /**
     * Reads only what the filter cache already holds and starts no load. A filter that was never
     * loaded, or whose data is not in, gives an empty list.
     */
    fun getNewspapers(filter: NewspaperFilter): List<HubItem.Newspaper> {
        val publications = filterCache.filterCache[filter]?.data
        if (publications != null) {
            return publications.map {
                HubItem.Newspaper(it, false, showDateLabels, showDateLabels)
            }
        }
        return emptyList()
    }

    private fun addServiceOrFeatured(
        resultAdded: ArrayList<HubItemView<*>>,
        config: NewspaperFilter,
        section: Section
    ): Boolean {
        val service = currentService()
        // Without a current service, addCombinedSection gets null services and adds nothing.
        return addCombinedSection(resultAdded, config, section, if (service != null) listOf(service) else null)
    }

    fun handleDeepLink(args: Bundle, popups: String?, tag: String?) {
        // The handler runs on the io dispatcher inside viewModelScope, so it stops if the view
        // model is cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            deepLinking.handleUri(args, popups, tag)
        }
    }

    fun handleAction(action: HubAction) {
        events.sendEvent(viewModelScope, action)
    }

    /**
     * Actions the screen collects from eventFlow: navigation targets, search, hotspot status
     * changes and the notification permission request.
     */
    interface HubAction {
        data class MirovikStatusChanged(val status: HotzoneStatus) : HubAction

        data class OnFilterClicked(val filter: NewspaperFilter) : HubAction

        data class OnSearchClicked(val filter: NewspaperFilter) : HubAction

        data class OpenDeepLink(val url: String, val link: DeepLinkItem?) : HubAction

        data class OpenDocument(val document: FeaturedContent.Document) : HubAction

        data class OpenFreeTrial(val eligible: Boolean, val isPremium: Boolean) : HubAction

        data class OpenOrder(val filter: NewspaperFilter?, val cid: String?, val date: Date?) : HubAction {
            constructor(filter: NewspaperFilter?, cid: String?) : this(filter, cid, null)
        }

        data class OpenProduct(val productId: String, val showPurchasedDialog: Boolean) : HubAction

        data object RequestNotificationPermission : HubAction
    }

    /**
     * Reads navigation arguments from the bundle and turns them into HubAction events. Each key is
     * removed once read, so the same bundle does not act twice. The argument steps build a chain
     * of filters, each narrowing the last one kept, and keep only filters that match titles. An
     * explicit "filter" argument replaces that chain. Each kept filter then sends one action; with
     * none, a lone available publication is opened. Any exception is logged and ends the handling.
     */
    fun processFilterArgs(
        bundle: Bundle,
        magazinesTitle: String,
        newspapersTitle: String
    ) {
        try {
            // This choice uses the OEM mode and the explorer flag, while buildHubItems uses the
            // beta flag and the catalog flag.
            val navigationMode = when {
                appConfig.appMode.isOemMode && appConfig.navigationOptions.explorerEnabled  && !showHomeLayout -> PubHubConfiguration.oem_explorer
                appConfig.appMode.isOemMode && (!appConfig.navigationOptions.explorerEnabled || showHomeLayout) -> PubHubConfiguration.oem_home
                else -> PubHubConfiguration.default
            }

            // Filter arguments; each one is removed from the bundle once read
            var issueCid: String? = null
            var countryCode: String? = null
            var region: String? = null
            var languageIsoCode: String? = null
            var category: String? = null
            var publicationType: String? = null
            var keywordSearch: String? = null
            var filter: NewspaperFilter? = null
            var sequence: Array<String>? = null

            var favoriteNewspaperId: String? = null
            var favoriteTabIndex: String? = null
            issueCid = bundle?.getString("issue_cid")
            if (issueCid != null) bundle.remove("issue_cid")
            countryCode = bundle?.getString("countrycode")
            if (countryCode != null) bundle.remove("countrycode")
            region = bundle?.getString("region")
            if (region != null) bundle.remove("region")
            languageIsoCode = bundle?.getString("language_iso_code")
            if (languageIsoCode != null) bundle.remove("language_iso_code")
            category = bundle?.getString("category")
            if (category != null) bundle.remove("category")
            publicationType = bundle?.getString("publication_type")
            if (publicationType != null) bundle.remove("publication_type")
            keywordSearch = bundle?.getString("search_text")
            if (keywordSearch != null) bundle.remove("search_text")

            val filterParcelable = bundle.getParcelable<Parcelable>("filter")
            if (filterParcelable != null) bundle.remove("filter")
            // A parcelable that is not a NewspaperFilter is ignored, although it has already been
            // removed from the bundle.
            filter = filterParcelable as? NewspaperFilter

            sequence = bundle.getStringArray("sequence")
            if (sequence != null) bundle.remove("sequence")
            favoriteNewspaperId = bundle.getString("document_id")
            if (favoriteNewspaperId != null) bundle.remove("document_id")

            // Collect filters from the arguments
            val filters = mutableListOf<NewspaperFilter>()
            val services = resources.getFilteredServices(true)
            var newspapers: List<Publication>? = null

                    // Titles are queried only when the filtered services share a single distinct
                    // cid; the result is used at the end to open that one publication.
                    if (services.isNotEmpty() && hubUseCase.countDistinctCids(services) == 1) {
                val newspaperFilter = CatalogFilters.createAllFilter().apply {

                    skipSupplements =
                        navigationMode.items.g0()?.cidFilter !is CidFilter.All
                    skipSupplementsSelection =
                        navigationMode.items.g0()?.cidFilter !is CidFilter.All
                    this.services = services
                }

                newspapers = hubUseCase.queryNewspapers(newspaperFilter, null)
            }

            // The document id is passed as the position and the list index as the issue id. A
            // non-numeric value makes toInt throw, which the catch below logs, ending the
            // handling.
            if (favoriteNewspaperId != null) {
                val listIndex = bundle.getString("list_index")
                if (listIndex != null) bundle.remove("list_index")
                if (listIndex != null) {
                    trackFeaturedDocument(favoriteNewspaperId.toInt(), listIndex)
                }
                loadFeaturedSection(favoriteNewspaperId.toInt())
            }

            if (!TextUtils.isEmpty(issueCid) ||
                !TextUtils.isEmpty(countryCode) ||
                !TextUtils.isEmpty(region) ||
                !TextUtils.isEmpty(languageIsoCode) ||
                !TextUtils.isEmpty(keywordSearch) ||
                !TextUtils.isEmpty(category) ||
                !TextUtils.isEmpty(publicationType)
            ) {

                // Without an explicit order, the steps run as issue cid, country, region,
                // language, category, publication type and search text.
                if (sequence.isNullOrEmpty()) {
                    sequence = arrayOf(
                        "issue_cid",
                        "countrycode",
                        "region",
                        "language_iso_code",
                        "category",
                        "publication_type",
                        "search_text"
                    )
                }

                for (item in sequence!!) {

                    // The first step starts from all titles of the filtered services. Later steps
                    // clone the last kept filter, so criteria add up. A step whose filter matched
                    // nothing is not kept, and the next step builds on the one before it.
                    val clonedFilter = if (filters.isEmpty())
                        CatalogFilters.createAllFilter().apply {
                            this.services = services
                            columns = NewspaperDao.Columns
                        }
                    else
                        filters.last().clone()

                    when (item) {
                        "issue_cid" -> {
                            clonedFilter.cid = issueCid
                            // The cid is set before the check, but an empty cid skips the step, so
                            // the clone is dropped.
                            if (TextUtils.isEmpty(issueCid)) continue
                        }

                        "countrycode" -> {
                            if (!TextUtils.isEmpty(countryCode)) {
                                // The code is trimmed and lowercased before the lookup; an unknown
                                // code leaves the country null, and the step is skipped.
                                val country = Country.findByIsoCode(countryCode?.trim()?.lowercase())
                                if (country != null) {
                                    clonedFilter.country = country
                                    clonedFilter.title = country.name
                                    clonedFilter.path = "country." + country.isoCode
                                }
                            }

                            if (clonedFilter.country == null) continue
                        }

                        "region" -> {
                            val countryRegions =
                                hubUseCase.queryCategories(clonedFilter, true, false)
                            var _categories = countryRegions
                            // When the filter yields exactly one region, that region is set on a
                            // copy and queried again, so the argument is matched against the next
                            // level down.
                            if (_categories.size == 1) {
                                val f = clonedFilter.clone().apply {
                                    this.region = (_categories[0])
                                }
                                _categories = hubUseCase.queryCategories(f, true, false)
                            }

                            for (countryRegion in _categories) {

                                // Matches by name or by id, ignoring case; the first match wins.
                                if (region.equals(countryRegion.name, true) ||
                                    region.equals(countryRegion.id, true)
                                ) {
                                    clonedFilter.region = countryRegion
                                    clonedFilter.title = countryRegion.displayName
                                    clonedFilter.path = "region." + countryRegion.slug
                                    break
                                }
                            }

                            if (clonedFilter.region == null) continue
                        }

                        "category" -> {
                            if (!TextUtils.isEmpty(category)) {
                                var f = CatalogFilters.createAllFilter()
                                // Categories are looked up over all titles, not narrowed by the
                                // filter built so far.
                                var ccategories = hubUseCase.queryCategories(f, false, false)

                                for (ccategory in ccategories) {
                                    if (category.equals(ccategory.name, true) || category.equals(
                                            ccategory.id,
                                            true
                                        )
                                    ) {
                                        clonedFilter.category = ccategory
                                        clonedFilter.title = ccategory.displayName
                                        clonedFilter.path = "category." + ccategory.slug
                                        break
                                    }
                                }
                            }

                            if (clonedFilter.category == null) continue
                        }

                        "language_iso_code" -> {
                            if (!TextUtils.isEmpty(languageIsoCode)) {
                                val language = Language("", languageIsoCode?.trim());
                                clonedFilter.title = language.name
                                clonedFilter.path = "language." + language.isoCode
                            }

                            if (clonedFilter.language == null) continue
                        }

                        "search_text" -> {
                            clonedFilter.filterKeyword = keywordSearch
                            if (TextUtils.isEmpty(keywordSearch)) continue
                        }

                        "publication_type" -> {
                            if (TextUtils.isEmpty(publicationType)) continue
                            // Accepts "magazines" or "newspapers" in any case; any other value
                            // skips the step.
                            if (publicationType.equals("magazines", true)) {
                                clonedFilter.type = Publication.PublicationType.Magazine
                                clonedFilter.title = magazinesTitle
                                clonedFilter.path = "magazines"

                            } else if (publicationType.equals("newspapers", true)) {
                                clonedFilter.type = Publication.PublicationType.Newspaper
                                clonedFilter.title = newspapersTitle
                                clonedFilter.path = "newspapers"
                            } else
                                continue
                        }

                        else -> continue
                    }

                    // A step is kept only when its filter finds at least one title.
                    if (hubUseCase.queryNewspapers(clonedFilter, null).isNotEmpty()) {
                        filters.add(clonedFilter)
                    }
                }
            }

            // An explicit filter replaces every filter built from the arguments, and is itself
            // dropped when it finds no titles.
            if (filter != null) {
                filters.clear()

                if (hubUseCase.queryNewspapers(filter, null).isNotEmpty()) {
                    filters.add(filter)
                }
            }

            // Apply all collected filters
            if (filters.isNotEmpty()) {

                // A keyword opens a search over all titles with just that keyword. A filter
                // without a cid opens as a filter. A filter with a cid opens that title's order.
                filters.forEach { clonedFilter ->

                    if (!TextUtils.isEmpty(clonedFilter.filterKeyword)) {
                        val newFilter = CatalogFilters.createAllFilter().apply {
                            filterKeyword = clonedFilter.filterKeyword
                        }
                        handleAction(HubAction.OnSearchClicked(newFilter))
                    } else if (TextUtils.isEmpty(clonedFilter.cid)) {
                        handleAction(HubAction.OnFilterClicked(clonedFilter))
                    } else {
                        // Open the publication by its cid
                        clonedFilter.cid?.let { cid ->
                            handleAction(HubAction.OpenOrder(clonedFilter, cid))
                        }
                    }
                }

                // Returning here keeps the single-publication open below from also running.
                return
            }

            // Only a single publication is available: open it
            if (newspapers != null && newspapers.size == 1 && appConfig.catalogSettings.enabled) {
                handleAction(
                    HubAction.OpenOrder(
                        filter,
                        newspapers[0].cid,
                        newspapers[0].latestIssueDate
                    )
                )
            }
        } catch (ex: Exception) {
            // Any exception, including a failed number parse of the document id or list index, is
            // logged, and the remaining arguments are not acted on.
            a_2.a.n("PublicationsHubVM")
            a_2.a.d(ex)
        }
    }
}
