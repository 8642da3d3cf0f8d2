/*
 * Drives the publications hub screen, in a home or an explore variant chosen by the IS_HOME
 * argument. onCreateView injects dependencies and inflates the layout. onViewCreated builds the
 * view model and routes event bus events and other streams into it. It also wires the toolbar,
 * filter view, sections list, pull to refresh and banners, then consumes deep link arguments once.
 * LiveData and flows are bound to viewLifecycleOwner, while Rx subscriptions kept in
 * viewDisposables, reorderRequests and adSubscription are released in onDestroyView. viewModel is
 * assigned only in onViewCreated, so the overrides that read it need that to have run first.
 */
package app.publications2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ads.AdPosition
import ads.AdUnit.BannerAdUnit
import ads.Placement
import app.ads.placeholder.ViewFactory
import app.advertising.AdSubscription
import app.api.SubscriptionsApi
import app.banner.FilterItem
import app.billing2.BillingCallbacks as BillingStateListener
import app.cache.EventBus
import app.config.AppConfig
import app.dialog.TrialPresenter
import app.events.AccountChangedEvent
import events.CatalogChangedEvent
import app.events.ConfigurationChangedEvent
import app.events.ContentChangedEvent
import events.DownloadEvent
import app.events.FavoritesChangedEvent
import app.events.FilterEvent
import app.events.LocationChangedEvent
import events.ServiceChangedEvent
import app.events.SubscriptionChangedEvent
import app.bundles.whenLaidOut
import app.AppComponent
import app.DraviNoApp
import app.navigation.Router
import app.navigation.NavigationBarHost
import app.core.NetworkUtils as ConnectivityEvents
import app.notifications.NotificationPermissionState
import app.publications.hub.PublicationsHub as AdFilters
import app.publications.hub.PublicationsHubViewModel
import app.publications.hub.PublicationsHubViewModel.HubAction
import app.publications4.PublicationsAdapter
import app.settings.SettingsChangedEvent
import permission.PermissionHelper
import progress.ProgressTransformer
import app.analytics2.UiHelper
import app.ui3.NavigationTab
import app.webviewer.ActivityResultHandler
import app.webviewer.BaseController
import ch.laregione.app.R
import com.braze.events.ContentCardsUpdatedEvent
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse
import com.evsanor.dravino.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.dravino.android.core.net.RestRequest
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsanor.dravino.android.publications.view.PublicationsFilterView
import com.evsanor.dravino.android.publications.view.PublicationsToolbar
import com.evsanor.dravino.android.view.SearchView
import com.evsanor.dravino.android.view.SwipeRefreshLayoutEx
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class PublicationsFragment : PublicationsBaseFragment(), ActivityResultHandler {

    /**
     * These four are read from the application instance once, when the fragment object is
     * constructed, not each time a view is created.
     */
    private val appSettings = DraviNoApp.getExistingInstance().appConfiguration
    internal val router = DraviNoApp.getExistingInstance().router

    private val bannerProvider = DraviNoApp.getExistingInstance().adsRepository
    private val serviceManager = DraviNoApp.getExistingInstance().serviceManager

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Being lateinit, reading it before onViewCreated assigns it throws instead of returning null.
     */
    internal lateinit var viewModel: PublicationsHubViewModel

    /**
     * True only when the arguments hold IS_HOME set to true; computed on first use and then kept
     * for the fragment's life.
     */
    private val isHome by lazy { args.containsKey("IS_HOME") && args.getBoolean("IS_HOME") }

    /**
     * Unlike isHome this is the Lazy object itself, so callers read fromOnboarding.value; missing
     * arguments or a missing key give false.
     */
    val fromOnboarding = lazy {arguments?.getBoolean("fromOnboarding", false) ?: false}

    internal var hotSpotButton: HotSpotFloatingButton? = null

    @Inject
    lateinit var advertisementViewBuilder: ViewFactory

    /**
     * Set to the pull to refresh container in onViewCreated; both the debounced refreshing flow
     * and the isLoading observer write its spinner state.
     */
    private var swipeRefresh: SwipeRefreshLayout? = null

    /** The home's Edit requests of the view model, taken while the current view lives. */
    private var reorderRequests: io.reactivex.disposables.Disposable? = null

    /** The event subscriptions taken while the current view lives. */
    private val viewDisposables = CompositeDisposable()

    /**
     * Added to sectionsList in onViewCreated and removed from it in onDestroyView before both
     * references are set to null.
     */
    private var layoutChangeListener: PublicationsLayoutListener? = null

    @Inject
    lateinit var permissionHelper: PermissionHelper

    /**
     * Disposed and set to null in onDestroyView.
     */
    internal var adSubscription: AdSubscription? = null

    var sectionsList: RecyclerView? = null
    /**
     * Receives every serviceState list in onViewCreated and is only reached through safe calls, so
     * a null adapter just skips the update.
     */
    var sectionsAdapter: PublicationsAdapter? = null

    /**
     * Only the controller's own requestCode, not the requestCode argument, is checked. The method
     * returns false in every case, so the result is never reported as consumed here.
     */
    override fun handleActivityResult(controller: BaseController, requestCode: Int, intent: Intent?): Boolean {
        if (controller.requestCode == 41001)
            viewModel.loadCategories()

        return false
    }

    /**
     * Whatever the caller passes is dropped: the getState observer passes false, yet the base
     * method receives true.
     */
    override fun refreshPublications(toBeUpdated: List<FilterItem>?, shouldRebuildCategories: Boolean) {
        // The filter items are always rebuilt together with the filter.
        super.refreshPublications(toBeUpdated, true)
    }

    override fun onContentChanged() {
        // Clears focus from the toolbar's search field; does nothing when the toolbar or the field
        // is absent.
        toolbar?.findViewById<SearchView>(R.id.search)?.resetFocus()
    }

    /**
     * Returns the same instance as viewModel, typed as the hub the base class works with, so it
     * needs onViewCreated to have run.
     */
    override fun getViewModel(): AdFilters = viewModel

    override fun getTitle(): String = viewModel.categoriesCache.resources

    /**
     * The view's context, or the application context when there is no view.
     */
    fun resolveContext(): Context = view?.context ?: DraviNoApp.getExistingInstance().appContext

    fun isHomeScreen(): Boolean = isHome

    /**
     * True when fine location was never asked, going by a flag in shared preferences, or when the
     * system wants a rationale shown; false with no activity. For example, asked before and no
     * rationale wanted gives false.
     */
    fun shouldRequestLocation(): Boolean {
        val activity = activity ?: return false
        // Mode 0 is the private mode, so only this app reads these preferences.
        val prefs = activity.applicationContext.getSharedPreferences(AppConfig.databaseName, 0)
        return !prefs.getBoolean("Permission.Asked." + Manifest.permission.ACCESS_FINE_LOCATION, false)
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Back on this screen always finishes the hosting activity and reports the event as handled.
     */
    override fun handleBack(): Boolean {
        requireActivity().finish()
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the home variant marks the navigation bar's HOME button.
        if (isHomeScreen())
            navController.setActiveButton(this, NavigationBarHost.ButtonName.HOME)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection runs before the view exists because onViewCreated and
        // onRequestPermissionsResult need the injected factory, builder and permission helper.
        AppComponent.component.inject(this)
        return inflater.inflate(R.layout.fragment_publications, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adSubscription?.let { it.dispose(); adSubscription = null }
        reorderRequests?.dispose()
        reorderRequests = null
        // clear() disposes the current subscriptions but keeps the container usable, so the next
        // onViewCreated can add to it again.
        viewDisposables.clear()
        // Pairs with the billing connection started in onViewCreated.
        viewModel.trialEligibility.billingFacade.awaitIdleThenDisconnect()

        // The listener is removed before the list reference is dropped, so the old list no longer
        // calls back into this fragment.
        sectionsList?.removeOnLayoutChangeListener(layoutChangeListener)
        layoutChangeListener = null
        sectionsList = null
        sectionsAdapter = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Request code and results are ignored. The work runs when fine location is now granted or
        // no longer needs asking: banners are hidden and loadLocation is posted to the main
        // handler, which must be ensured before it is used.
        val shouldRetry = permissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || !this.shouldRequestLocation()
        if (shouldRetry) {
            val vm = viewModel
            vm.bannersVisible.value = false
            UiHelper.ensureMainHandler(); UiHelper.mainHandler.post { vm.loadLocation() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment's own store, so the view model survives view recreation but not
        // the fragment itself.
        val vm = ViewModelProvider(viewModelStore, viewModelFactory).get(PublicationsHubViewModel::class.java)

        vm.showHomeLayout = isHomeScreen()

        val bus = EventBus.INSTANCE
        val disposables = viewDisposables

        // Each service change is reloaded and stored by the view model, with the subscription made
        // on an io thread; onServiceChanged then runs on the main thread.
        disposables.add(bus.observe(ServiceChangedEvent::class.java)
                .flatMap { vm.reloadServiceData(it) }
                .subscribeOn(Schedulers.io())
                .doOnNext { vm.updateServiceData(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm.onServiceChanged(it) })

        disposables.add(bus.observe(SubscriptionChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm.onSubscriptionChanged(it) })

        // Trial eligibility is reset before subscription statuses are reloaded, both on the main
        // thread.
        disposables.add(bus.observe(CatalogChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { vm.resetTrialEligibility() }
                .subscribe { vm.loadSubsStatuses() })

        disposables.add(bus.observe(FavoritesChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm.reloadPublications() })

        disposables.add(bus.observe(LocationChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm.onLocationChanged(it) })

        // Not a bus event: the stored location is loaded once on an io thread and applied, and
        // onLocationApplied runs on the main thread once that completes.
        disposables.add(vm.locationRepository.loadLocation()
                .flatMapCompletable { vm.applyLocation(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm.onLocationApplied() })

        disposables.add(bus.observe(ContentChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm.refreshContentCardsDataSet() })

        disposables.add(bus.observe(AccountChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm.onAccountChanged() })

        disposables.add(bus.observe(ConfigurationChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm.onConfigurationChanged() })

        // Unlike the other events, downloads are mapped and delivered on an io thread, so
        // onDownloadUpdated runs off the main thread.
        disposables.add(bus.observe(DownloadEvent::class.java)
                .observeOn(Schedulers.io())
                .map { vm.mapDownload(it) }
                .subscribe { vm.onDownloadUpdated(it) })

        disposables.add(bus.observe(SettingsChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm.onSettingsChanged() })

        // Only user-made filter events pass. switchMap drops an earlier event's filters once a
        // newer event arrives, and each filter set is stored before onFiltersUpdated runs on the
        // main thread.
        disposables.add(bus.observe(FilterEvent::class.java)
                .filter { it.isUserInteracted }
                .switchMap { it.filters }
                .doOnNext { vm.updateFilters(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm.onFiltersUpdated(it) })

        disposables.add(vm.locationManager.subscribe { vm.onLocationUpdated(it) })

        // A second subscription to favorites changes, so each such event both reloads publications
        // and resets the scroll position.
        disposables.add(bus.observe(FavoritesChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm.resetScrollPosition() })

        // firstElement delivers only the first sections result per view; later results never reach
        // onSectionsLoaded.
        disposables.add(vm.sectionsLoaded.firstElement()
                .subscribe { vm.onSectionsLoaded(it) })

        // Content cards are set up only with the feature flag on and an unrestricted profile.
        // Removing the subscriber before subscribing again keeps a single registration when the
        // view is recreated.
        if (vm.appConfig.featureFlags.isBrazeCardsEnabled && !vm.userProfile.isRestricted()) {
            with(vm.brazeRepository) {
                braze.removeSingleSubscription(eventSubscriber, ContentCardsUpdatedEvent::class.java)
                braze.subscribeToContentCardsUpdates(eventSubscriber)
                braze.requestContentCardsRefreshFromCache()
            }

            // Launched in the view model's scope, so destroying this view does not cancel it.
            vm.viewModelScope.launch { vm.initBrazeCards() }
        }

        // Android 13 asks for the notification permission at runtime
        if (Build.VERSION.SDK_INT >= 33 && vm.showNotificationPermission.hasAction()) {
            // The request is handed to the view model first, and the shared requested flag is set
            // right after.
            vm.handleAction(HubAction.RequestNotificationPermission)
            NotificationPermissionState.requested = true
        }

        val billingFacade = vm.trialEligibility.billingFacade
        // The connection listener wraps the same facade whose client it connects; onDestroyView
        // disconnects it.
        billingFacade.billingClient.startConnection(BillingStateListener(billingFacade))

        disposables.add(ConnectivityEvents.subscribe { vm.onConnectivityChanged(it) })

        // From here on viewModel is set; every later line that reads viewModel instead of vm
        // depends on this.
        this.viewModel = vm

        // The home's Edit opens the picker of the reader's publications (ViewClickListener kind 4);
        // its result (41001) reloads the sections. A new view takes over from the old one.
        reorderRequests?.dispose()
        reorderRequests = vm.sectionsReorderRequests.subscribe { app.listeners2.ViewClickListener(this, 4).onClick(view) }

        val root = view as ViewGroup

        this.toolbar = root.findViewById<PublicationsToolbar>(R.id.publications_toolbar)
        // Both the toolbar and filter view listeners hold this fragment.
        toolbar?.listener = FilterChangeListener(this)

        this.filterView = root.findViewById<PublicationsFilterView>(R.id.filter_view)
        filterView?.listener = FilterCallbacks(this)
        viewModel.observeFilterUiState().observe(viewLifecycleOwner) { showFilterPopup(it) }

        this.sectionsList = root.findViewById(R.id.publications_sections)
        val editButton: TextView? = root.findViewById(R.id.b_edit)
        // Edit is visible only on the home screen with date labels shown. The layout must contain
        // b_edit, since each of the three branches dereferences it with !!.
        if (isHomeScreen()) {
            if (viewModel.showDateLabels) {
                editButton!!.visibility = View.VISIBLE
                editButton.setOnClickListener { viewModel.openSectionsReorder() }
            } else {
                editButton!!.visibility = View.GONE
            }
        } else
            editButton!!.visibility = View.GONE

        sectionsList?.let { list ->
            list.layoutManager = LinearLayoutManager(list.context, RecyclerView.VERTICAL, false)

            val startSpacing = list.context.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
            val sectionSpacing = list.context.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
            list.clipToPadding = false

            // The padding is applied from the two spacings once the toolbar has been laid out;
            // clipToPadding false lets items draw into that padding while scrolling.
            toolbar?.whenLaidOut(RecyclerPaddingInitializer(list, startSpacing, sectionSpacing))

            layoutChangeListener = PublicationsLayoutListener(this, list)
            list.addOnLayoutChangeListener(layoutChangeListener)

            // With no item animator, list updates replace items without animation.
            list.itemAnimator = null
        }

        val swipeContainer = root.findViewById<SwipeRefreshLayoutEx>(R.id.publications_swipe_container)
        swipeContainer.setColorSchemeResources(
                R.color.dravino_main_green,
                R.color.blue,
                R.color.dravino_main_green,
                R.color.blue)
        // Pull to refresh reloads categories; the spinner is stopped by the isLoading observer
        // when loading ends, or by the debounced refreshing flow.
        swipeContainer.setOnRefreshListener { viewModel.loadCategories() }
        swipeRefresh = swipeContainer

        // Home shows its title and no search icon; explore with portal landing follows the build's
        // search icon setting; otherwise a non-focusable search field is shown that only opens the
        // search screen.
        toolbar?.let { toolbar ->

            if (isHomeScreen()) {

                toolbar.toolbarTitle.text = getString(R.string.navigation_home)
                toolbar.setSearchIconVisible(false)

            } else if (appSettings.analyticsSettings.isPortalLandingEnabled) {

                toolbar.setSearchIconVisible(appSettings.oemBuildParams.showSearchIcon)

            } else {

                toolbar.setSearchIconVisible(false)

                val toolBarContainer: View = toolbar.findViewById(R.id.search_container)
                val searchView = toolBarContainer.findViewById<SearchView>(R.id.search)
                toolBarContainer.visibility = View.VISIBLE
                searchView.setHint(
                        if (appSettings.featureFlags.isInterestSearchEnabled) R.string.publications_stories_interests
                        else R.string.publications_stories)

                // the search field only opens the search screen on touch
                searchView.searchEditText.isFocusable = false
                searchView.searchEditText.isFocusableInTouchMode = false

                // showSearch runs only on ACTION_UP, and the listener returns whatever
                // performClick returns.
                searchView.searchEditText.setOnTouchListener { touchedView, motionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_UP) {
                        viewModel.showSearch()
                    }
                    touchedView.performClick()
                }
                searchView.searchMagIcon.isClickable = false
            }

            val tools = toolbar.findViewById<View>(R.id.icon_tools)
            tools?.visibility = View.GONE
        }

        // The search hiding scroll listener is added only when the toolbar reports visible
        // filters.
        if (toolbar?.hasVisibleFilters() == true) {
            val scrollListener = SearchHidingScrollListener(this)
            sectionsList?.addOnScrollListener(scrollListener)
        }

        (getViewModel() as PublicationsHubViewModel).getState().observe(viewLifecycleOwner) { refreshPublications(it, false) }

        // The sections list gets its adapter, its items and its loading state from the hub's sections.
        viewLifecycleOwner.lifecycleScope.launch { observeViewModelCoroutine(viewLifecycleOwner.lifecycleScope, viewLifecycleOwner, viewModel.uiStateFlow) }
        // The hub's actions (a filter, an order, a product, a trial, a link) are carried out while the screen is resumed.
        viewLifecycleOwner.lifecycleScope.launch { ViewStateCollector(viewLifecycleOwner, viewModel.eventFlow, this@PublicationsFragment).collect() }

        val serviceStateOwner = viewLifecycleOwner
        // Collection stops when the view drops below STARTED and starts again on the next start,
        // so the adapter is fed only while the view is visible.
        serviceStateOwner.lifecycleScope.launch {
            serviceStateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.serviceState.collect { sectionsAdapter?.submitList(it) }
            }
        }

        // progress for pull refresh
        val refreshingFlow = viewModel.isRefreshing.debounce(500L)
        val refreshingOwner = viewLifecycleOwner
        // Because of debounce(500L), the spinner follows only a value left unchanged for 500 ms;
        // true followed by false after 300 ms never shows it.
        refreshingOwner.lifecycleScope.launch {
            refreshingOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                refreshingFlow.collect { swipeRefresh?.isRefreshing = it }
            }
        }

        // An initial refresh with no items runs before the observers below start delivering.
        refreshPublications(null, false)
        viewModel.categoriesState.observe(viewLifecycleOwner) { filterView?.update(it) }
        viewModel.isLoadingCategories.observe(viewLifecycleOwner) { filterView?.setLoading(it) }
        // Only the end of loading is acted on; turning the spinner on is left to the debounced
        // flow.
        viewModel.isLoading.observe(viewLifecycleOwner) { loading -> if (!loading) swipeRefresh?.isRefreshing = false }

        viewModel.bannersVisible.observe(viewLifecycleOwner) { visible ->
            view.findViewById<View>(R.id.banner_holder)?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        // Native banners are added only with the web view banner off and an activity attached;
        // each of the top fixed and bottom slots is filled only when the provider returns a
        // banner.
        if (!appSettings.webViewBanner.isEnabled) {
            val activity = activity
            if (activity != null) {
                var banner = bannerProvider.getAd(Placement.EXPLORE, AdPosition.TOPFIXED) as BannerAdUnit?
                if (null != banner) {
                    val holder = view.findViewById<FrameLayout>(R.id.banner_holder)
                    holder.addView(advertisementViewBuilder.createView(activity, banner))
                }
                banner = bannerProvider.getAd(Placement.EXPLORE, AdPosition.BOTTOM) as BannerAdUnit?
                if (null != banner) {
                    val holder = view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
                    // The bottom banner also gets a SectionPaddingCallback built over this view.
                    holder.addView(advertisementViewBuilder.createView(activity, banner, SectionPaddingCallback(view)))
                }
            }
        }

        // deep link arguments are consumed once
        val trialArgs = args
        // Both keys are read and removed before branching: trial_path with product_id takes the
        // product path, trial_path alone takes the trial path, and product_id alone is removed
        // with no further action.
        val trialPath = trialArgs.getString("trial_path")
        if (trialPath != null) {
            trialArgs.remove("trial_path")
        }

        val productArgs = args
        val productId = productArgs.getString("product_id")
        if (productId != null) {
            productArgs.remove("product_id")
        }

        if (trialPath != null && productId != null) {
            val hubViewModel = viewModel
            // The first offers emission for the current service is searched for productId, and the
            // product or the error reaches the view model on the main thread.
            val observer = SubscriptionsApi.getOffers(PublicationsHubViewModel.currentService())
                    .firstOrError()
                    .map { offers -> offers.findProduct(productId) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ hubViewModel.onProductLoaded(it, productId) }, { hubViewModel.onProductFailed(it, productId) })
            androidx.work.l_2.h(hubViewModel.disposables, observer)
        } else if (trialPath != null) {
            if (appSettings.featureFlags.isGooglePlayEnabled) {
                val hubViewModel = viewModel
                val service = hubViewModel.serviceManager.activeService
                val eligibility = hubViewModel.trialEligibility
                // Subscriptions become trial offers through their sku details, then are combined
                // with products and then bundles, and the result is shown as a trial; errors are
                // dropped by the empty handler.
                val trialOffers = SubscriptionsApi.getSubscriptions(service)
                        .flatMap { eligibility.loadSkuDetails(it) }
                        .map { eligibility.toTrialOffers(it) }
                val offersWithProducts = Single.zip(trialOffers, eligibility.productsApi.getProducts(service),
                        BiFunction { offers, products -> eligibility.combine(offers, products) })
                val observer = Single.zip(offersWithProducts, SubscriptionsApi.getBundles(service),
                        BiFunction { offers, bundles -> eligibility.combine(offers, bundles) })
                        .subscribe({ hubViewModel.showTrial(it) }, { })
                androidx.work.l_2.h(hubViewModel.disposables, observer)
            } else {
                val subscription = this.subscription
                val service = serviceManager.activeService
                // Eligibility is fetched from the active service's REST endpoint; any error
                // becomes an empty TrialEligibilityResponse, so TrialPresenter is still shown.
                // This subscription is held by the base class's subscription, not viewDisposables.
                val observer = RestRequest(service, "subscriptions/trial/eligibility").get()
                        .map { TrialEligibilityResponse.from(service, it) }
                        .onErrorReturnItem(TrialEligibilityResponse())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(ProgressTransformer(activity))
                        .subscribe { response -> TrialPresenter.show(this, response, trialPath) }
                subscription.add(observer)
            }
        }

        val reloadArgs = args
        // The key is removed whether set or not, and a missing key reads as false; filter
        // arguments are then processed with the localized magazine and newspaper labels.
        val reloadCatalog = reloadArgs.getBoolean("reloadCatalog")
        reloadArgs.remove("reloadCatalog")
        if (reloadCatalog) {
            viewModel.loadCategories()
        } else {
            viewModel.processFilterArgs(args, resolveContext().getString(R.string.magazines), resolveContext().getString(R.string.newspapers))
        }

        activity?.let { activity -> androidx.work.l_2.n(activity, null, null) }

        // With web view banners on, the toolbar's web view banner loads the HOME tab page on the
        // home screen and the EXPLORE page otherwise.
        if (appSettings.webViewBanner.isEnabled) {
            val toolbarForBackButton = view.findViewById<PublicationsToolbar>(R.id.publications_toolbar)
            toolbarForBackButton?.webViewBanner?.let { userAccountViewer ->
                userAccountViewer.loadPageContent(if (isHomeScreen()) NavigationTab.HOME else NavigationTab.EXPLORE)
            }
        }

        // Looked up last, after every other part of the view has been set up.
        hotSpotButton = view.findViewById(R.id.hotSpot)
    }
}
