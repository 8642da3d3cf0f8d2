/*
 * Shows one publication's details screen. onCreateView inflates and binds the view, seeds a
 * PublicationViewModel from the fragment arguments, and wires LiveData observers plus EventBus and
 * connectivity subscriptions to callback objects built with this fragment. The view model lives in
 * the fragment's viewModelStore and outlasts view recreation, so it is seeded only while its
 * details are null. Observers are bound to viewLifecycleOwner, and the Rx subscriptions sit in one
 * CompositeDisposable that is cleared on each inflation and disposed in onDestroy. A date picked
 * in the calendar either scrolls the pager or opens that issue through NewspaperOpener, depending
 * on appBuild.enabled.
 */
package app.publications2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import ch.laregione.app.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.dravino.android.core.analytics.customprofiles.ProfileResultHandler as ProfileActionHandler
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.newspaperview.DialogClickListener
import com.evsanor.dravino.android.newspaperview.FavoriteClickListener
import com.evsanor.dravino.android.newspaperview.PurchaseClickListener
import com.evsanor.dravino.android.view.LoadingStatusView
import com.evsanor.dravino.android.view.WebViewerLayout
import app.DraviNoApp
import app.AppComponent
import app.AppComponentImpl
import app.bridge.RoutingCallback
import app.channels.ChannelsUiCallback
import app.collection.CallbackDispatcher
import app.cache.EventBus
import app.connectivity.ConnectivityListener
import app.core.NetworkUtils
import app.events.BusEvent
import app.media.MultiActionLambda
import app.media.WebViewCallbackConsumer
import app.navigation.NavigationBarHost
import app.publications.hub.PublicationViewModel
import app.publications4.PublicationDetailsPagerAdapter as PublicationPagerAdapter
import app.media.WebViewCallbackConsumer as FunctionConsumer
import app.ui.CalendarPopup
import app.ui3.MenuPopup
import app.webviewer.BaseController
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.FunctionAdapter
import menu.StorageItem
import openbook.NewspaperOpener
import openbook.OrderController
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PublicationDetailsFragment : BaseController() {

    /**
     * True only when the arguments hold IS_HOME set to true; missing arguments or a missing key
     * give false.
     */
    val isHome get() = arguments?.getBoolean("IS_HOME") == true
    /**
     * Read once when the fragment is constructed, not on each use.
     */
    val settings = DraviNoApp.getExistingInstance().appConfiguration

    val enabled = true
    /**
     * Rebuilt in onCreateView and passed to the popup adapter in showOverflowMenu.
     */
    val menuItems = ArrayList<StorageItem>()

    /**
     * Assigned in onAttach and must be set before onCreateView builds the view model from it.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: PublicationViewModel

    val disposables = CompositeDisposable()

    @JvmField var viewPager: ViewPager? = null
    var appBar: AppBarLayout? = null
    var toolbar: Toolbar? = null
    var mastheadText: TextView? = null
    var tabLayout: TabLayout? = null
    var followButton: MaterialButton? = null
    var toolbarExtender: View? = null
    var subscribeButton: View? = null
    var subscribeButtonContainer: View? = null
    var noInternetView: View? = null
    var loadingStatusView: LoadingStatusView? = null
    var webViewer: WebViewerLayout? = null

    /**
     * Subtracted from the app bar's scroll range in the collapse ratio, so collapsing reaches a
     * ratio of -1 before the bar is fully scrolled.
     */
    var toolbarOffset = 0F
    var moreButton: ImageButton? = null
    var calendarButton: ImageButton? = null

    var navigationHelper: MenuPopup? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, which needs this factory; the cast expects the
        // component to be an AppComponentImpl.
        viewModelProvider = (AppComponent.component as AppComponentImpl).viewModelFactoryProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On home the offset stays 0, so the collapse ratio there uses the full scroll range.
        if (!isHome) {
            toolbarOffset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        }

        return inflater.inflate(R.layout.fragment_publication_details, container, false).apply {
            appBar = findViewById(R.id.publication_details_appbar)
            toolbar = findViewById(R.id.publication_details_toolbar)
            val collapsingToolbarLayout =
                findViewById<CollapsingToolbarLayout>(R.id.publication_details_collapsing_toolbar_layout)
            viewPager = findViewById(R.id.publication_details_viewpager)
            mastheadText = findViewById(R.id.publication_details_masthead)
            followButton = findViewById(R.id.follow_button)
            toolbarExtender = findViewById(R.id.toolbar_extender)
            subscribeButton = findViewById(R.id.subscribe_to_read_button)
            subscribeButtonContainer = findViewById(R.id.subscribe_to_read_button_container)
            calendarButton = findViewById(R.id.publication_details_toolbar_calendar)
            moreButton = findViewById(R.id.publication_details_toolbar_more)
            noInternetView = findViewById(R.id.error_no_internet_connection)
            loadingStatusView = findViewById(R.id.publication_details_loading_status_view)
            webViewer = findViewById(R.id.webview)
            tabLayout = findViewById(R.id.publication_details_tab_layout)
            // Fade and shift the masthead and tabs while the app bar collapses
            appBar?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                val ratio = verticalOffset.toFloat() / (appBarLayout.totalScrollRange - toolbarOffset)
                mastheadText?.let {
                    // Alpha is 0.8 when expanded and drops as the ratio goes negative: with scroll
                    // range 300, toolbarOffset 100 and offset -100, the ratio is -0.5 and alpha is
                    // 0.3.
                    it.alpha = (0.8F + ratio).coerceAtMost(1F)
                    // At ratio -0.5 the masthead moves down by a quarter of its height (-ratio
                    // times height over 2).
                    it.translationY = -ratio * it.height / 2
                }

                // The tabs move at half the app bar offset, so an offset of -80 shifts them by
                // -40.
                tabLayout?.translationY = verticalOffset / 2F
            }

            // Back and subscribe actions are wired only when shown in the dialog router; otherwise
            // the toolbar loses its back icon. Follow works on either.
            if (routerFragment == dialogRouter) {
                toolbar?.setNavigationOnClickListener(DialogClickListener(this@PublicationDetailsFragment, 1))
                followButton?.setOnClickListener(FavoriteClickListener(this@PublicationDetailsFragment, 1))
                subscribeButton?.setOnClickListener(PurchaseClickListener(this@PublicationDetailsFragment, 1))
            } else {
                toolbar?.navigationIcon = null
                followButton?.setOnClickListener(FavoriteClickListener(this@PublicationDetailsFragment, 1))
            }

            // Cleared first so that recreating the view does not add the date item a second time.
            menuItems.clear()
            // Null when the fragment has no activity, leaving the menu item without a title.
            val readByDate = activity?.getString(R.string.read_newspaper_by_date)
            menuItems.add(StorageItem(
                R.drawable.ic_date_range_black_24dp,
                readByDate,
                null,
                false,
                RoutingCallback(this@PublicationDetailsFragment, 8)))

            // Scoped to this fragment's viewModelStore, so a recreated view gets back the same
            // instance and its state.
            viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[PublicationViewModel::class.java]

            // Missing string keys give null, subscribe_button_enabled defaults to true and the
            // other flags default to false.
            val newOrderCid = args.getString("new_order_cid")
            val title = args.getString("title")
            val serviceName = args.getString("service_name")
            val isSubscribeButtonEnabled = args.getBoolean("subscribe_button_enabled", true)
            val forceDownload = args.getBoolean("forceDownload", false)
            val editionMode = args.getBoolean("edition_mode", false)
            val newOrderDate = args.getString("new_order_date")
            val details = PublicationViewModel.PublicationDetails(
                newOrderCid,
                title,
                serviceName,
                newOrderDate,
                isSubscribeButtonEnabled,
                forceDownload,
                editionMode)

            // Seeded only once per view model, so a recreated view neither resets the id, title
            // and date nor reloads.
            if (viewModel.details == null) {
                viewModel.details = details
                viewModel.publicationId = newOrderCid
                viewModel.title = title

                try {
                    // Slashes and dashes are stripped so that a year-month-day string with either
                    // separator parses as yyyyMMdd. A null date parses an empty string, which
                    // throws.
                    viewModel.lastIssueDate = SimpleDateFormat("yyyyMMdd", Locale.US).parse(
                        newOrderDate?.replace("/", "")?.replace("-", "") ?: "")
                } catch (error: Throwable) {
                    // A parse failure is only logged, and lastIssueDate keeps its previous value.
                    Timber.d(error)
                }

                viewModel.loadDefaultPublication()
                // postValue hands the flag to observers on the main thread after this call, so
                // they see it only after loading has started.
                viewModel.isBusy.postValue(viewModel.appConfiguration.featureFlags.initialBusy)
            }

            // Each observer is tied to viewLifecycleOwner, so it detaches with the view and is
            // registered again on the next onCreateView without piling up.
            viewModel.showPaywall.observe(viewLifecycleOwner, FunctionObserver(ChannelsUiCallback(this@PublicationDetailsFragment, 2)))
            viewModel.selectedNewspaper.observe(viewLifecycleOwner, FunctionObserver(PublicationDetailsLambda(this@PublicationDetailsFragment)))
            viewModel.issuesResult.observe(viewLifecycleOwner, FunctionObserver(CallbackDispatcher(this@PublicationDetailsFragment, 1)))

            // On home none of this runs: busy and favorite status are not observed, and
            // toolbarExtender keeps its layout visibility.
            if (!isHome) {
                // In an OEM build, the busy and favorite-status observers are never
                // attached outside home.
                if (settings.appMode.isOemMode) {
                    toolbarExtender?.visibility = View.VISIBLE
                } else {
                    viewModel.isBusy.observe(viewLifecycleOwner, FunctionObserver(MultiActionLambda(this@PublicationDetailsFragment, 1)))
                    viewModel.favoriteStatus.observe(viewLifecycleOwner, FunctionObserver(FavoriteStatusLambda(this@PublicationDetailsFragment, settings.appMode.enabled)))
                }
            }

            viewModel.errorMessage.observe(viewLifecycleOwner, FunctionObserver(ViewModelCallbackLambda(this@PublicationDetailsFragment, 0)))

            viewModel.downloadCompleted.observe(
                viewLifecycleOwner,
                FunctionObserver(ProfileActionHandler(this@PublicationDetailsFragment, 2))
            )

            viewModel.isSubscribed.observe(viewLifecycleOwner, FunctionObserver(AutoDownloadPrompt(this@PublicationDetailsFragment)))

            // The EventBus and connectivity subscriptions live in disposables. Earlier ones are
            // disposed here when the view is recreated, and the rest in onDestroy.
            disposables.clear()
            // Every BusEvent from the bus is routed to a BusEventHandler built with this fragment.
            disposables.add(EventBus.observe(BusEvent::class.java)
                .g(r00.a_2.a()).h(FunctionConsumer(4, BusEventHandler(this@PublicationDetailsFragment, 0))))

            disposables.add(NetworkUtils.observeConnection(WebViewCallbackConsumer(2, ConnectivityListener(this@PublicationDetailsFragment, 2))))

            // Applies the connection state at the moment of creation; later changes arrive through
            // the subscription above.
            setConnected(NetworkUtils.isConnected())
        }
    }

    /** Shows or hides the details toolbar. */
    fun setToolbarVisible(visible: Boolean) {
        toolbar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The toolbar's "more" menu (the title's actions) in a popup at [anchor], kept as navigationHelper while shown. */
    fun showOverflowMenu(anchor: View) {
        val popup = MenuPopup.ofContext(anchor.context)
        navigationHelper = popup
        popup.setAdapter(menu.MenuAdapter(anchor.context, menuItems))
        popup.anchorView = anchor
        popup.show()
    }

    /**
     * Shows a date picker below the given view and sends the picked date to openDate. The issues
     * loader is bound only when the view model has one.
     */
    fun calendarPopup(view: View) {
        val popup = CalendarPopup(view.context, routerFragment) { date: Date -> openDate(date) }
        popup.showAsDropDown(view)

        viewModel.issuesLoader?.apply {
            popup.bind(this)
        }
    }

    /**
     * Builds the info from publicationId and the picked date for the opening path.
     */
    fun openDate(date: Date) {
        val info = NewspaperInfo().apply {
            title = viewModel.publicationId
            this.date = date
        }

        // When enabled, the pager's details view scrolls to the date instead of opening it.
        // Nothing happens if the adapter is not a PublicationPagerAdapter or has no details view.
        if (settings.appBuild.enabled) {
            (viewPager?.adapter as? PublicationPagerAdapter)?.publicationDetailsView?.scrollToDate(date)
        } else {
            // Opens when ready, with refresh, skipCheck and extraOption all false.
            openNewspaper(info, true, false, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        NewspaperOpener.clearSubscriptions()
        // dispose, unlike the clear in onCreateView, makes the composite dispose anything added to
        // it later.
        disposables.dispose()
    }

    /**
     * On every resume, highlights HOME in the navigation bar when this is the home screen and
     * LOCAL_STORE otherwise.
     */
    override fun onResume() {
        super.onResume()
        with(navController) {
            if (isHome) {
                setActiveButton(this@PublicationDetailsFragment, NavigationBarHost.ButtonName.HOME)
            } else {
                setActiveButton(this@PublicationDetailsFragment, NavigationBarHost.ButtonName.LOCAL_STORE)
            }
        }
    }

    /**
     * Offline shows only the no-internet view; online hides it and shows the pager and the loading
     * status view.
     */
    fun setConnected(isConnected: Boolean) {
        noInternetView?.visibility = if (isConnected) View.GONE else View.VISIBLE
        viewPager?.visibility = if (isConnected) View.VISIBLE else View.GONE
        loadingStatusView?.visibility = if (isConnected) View.VISIBLE else View.GONE
    }

    /**
     * Region and type are filled in only when a newspaper is selected. Region prefers the current
     * service's name and falls back to the newspaper's serviceName, and showPrompt drives both
     * refresh and skipCheck.
     */
    fun openNewspaper(info: NewspaperInfo, openWhenReady: Boolean, showPrompt: Boolean, extraOption: Boolean) {
        viewModel.selectedNewspaper.value?.apply {
            info.region = viewModel.currentService.value?.name ?: serviceName
            info.type = Publication.parseSchedule(schedule)
        }
        NewspaperOpener.loadAndOpen(activityAsBase, OrderController.OpenOptions(info).apply {
            this.openWhenReady = openWhenReady
            this.refresh = showPrompt
            this.extraOption = extraOption
            skipCheck = showPrompt
        }, null)
    }

    /**
     * Adapts a Kotlin function to a LiveData Observer, with equality and hash taken from the
     * wrapped function, so two wrappers around equal functions compare equal.
     */
    private class FunctionObserver<T>(private val function: Function1<T, Any?>) : Observer<T>, FunctionAdapter {

        override fun getFunctionDelegate(): Function<*> = function

        /**
         * The function's return value is discarded.
         */
        override fun onChanged(value: T) {
            function.invoke(value)
        }

        /**
         * Matches any Observer that is also a FunctionAdapter with an equal delegate, not only
         * instances of this class.
         */
        override fun equals(other: Any?) =
            if (other is Observer<*> && other is FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false

        override fun hashCode() = function.hashCode()
    }
}
