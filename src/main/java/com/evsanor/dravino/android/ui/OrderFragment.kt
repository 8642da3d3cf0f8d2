/*
 * Drives the screen for ordering, opening or downloading one publication issue, and forwards
 * almost every user action to OrderViewModel through dispatchEvent. onCreate pulls dependencies
 * from the app component, and initViews then fills the view model's state from the fragment
 * arguments, subscribes to event-bus events and starts loading. setupListeners and setupActions
 * attach click, switch and calendar listeners. A listener is selected in listenerHolder on resume
 * and closed and cleared on pause. openOrDownload and placeOrder read that listener and the view
 * model's selected newspaper, date and service to either open a local copy or start a download or
 * order.
 */
package com.evsanor.dravino.android.ui

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.Newspaper
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.dravino.android.view.CalendarView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumMap
import java.util.Locale
import app.analytics.CompositeAnalyticsTracker as AnalyticsTracker
import app.AppComponent
import app.AppComponentImpl
import app.AppServices
import app.webviewer.BaseBindingFragment
import app.cache.EventBus
import app.catalog2.CatalogCache
import ch.laregione.app.R
import data.LibraryStore
import data.OrderModels
import app.order.OrderBinding
import download.DownloadProgressCallback
import events.AccountEvent
import events.CatalogEvent
import events.SubscriptionEvent
import app.banner.CatalogState as OrderListenerHolder
import app.banner.ScreenMetrics as ScreenLayout
import app.article3.BaseActivity
import mirovik.MirovikController
import logging.Logger
import order.MyLibraryGroupItem
import order.OrderDownloadListener
import order.OrderListener
import orderui.AppbarOffsetListener
import orderui.OrderTooltip
import session.UserSession
import selection.ItemCatalogState as OrderState
import app.catalog.item.CatalogState.Section2
import com.evsanor.dravino.android.publications.view.PublicationsHeaderView
import com.evsanor.dravino.android.publications.view.PublicationsSectionView
import tasks.BalanceRefreshTask
import app.analytics2.UiHelper as MainThread
import com.evsanor.dravino.android.core.catalog.Publication.PublicationType
import util.DeviceUtils
import views.ViewUtils

class OrderFragment : BaseBindingFragment<OrderBinding>() {

    lateinit var analyticsTracker: AnalyticsTracker
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var libraryStore: LibraryStore
    lateinit var mirovikController: MirovikController
    lateinit var userSession: UserSession

    /**
     * Lazy because requireContext() only works once the fragment is attached; the first read
     * happens in initViews, which sizes the layout from the display.
     */
    val displayMetricsLazy = lazy { ScreenLayout(requireContext(), false) }
    var shouldAutoLoad = true
    val listenerHolder = OrderListenerHolder()
    val typeStateMap = EnumMap<Section2.SectionType, PublicationsHeaderView>(Section2.SectionType::class.java)
    val typeOrderMap = EnumMap<Section2.SectionType, PublicationsSectionView>(Section2.SectionType::class.java)

    /**
     * The factory is the lateinit viewModelProvider, so the view model must not be read before
     * onCreate has assigned it; the first read is in initViews.
     */
    val viewModel: OrderViewModel by viewModels { viewModelProvider }

    val orderDownloadCallback = OrderDownloadCallback()

    /**
     * Holds the event-bus and newspaper-list subscriptions made in initViews; onDestroyView clears
     * it, so each new view subscribes again without old subscriptions piling up.
     */
    private val viewDisposables = CompositeDisposable()

    /** The app's dialogs: the processing dialog and the error alerts of the order screen. */
    val userNotification: app.core.AppDialogs
        get() = app.DraviNoApp.getExistingInstance().appDialogs

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> OrderBinding
        get() {
        return OrderBinding::inflate
    }

    var tooltipPopup: OrderTooltip? = null
    var downloadProgress: NewspaperDownloadProgress? = null
    var progressDialog: ProgressDialog? = null
    var calendarView: CalendarView? = null
    var subscribeSwitch: SwitchCompat? = null
    var includeSupplementsSwitch: SwitchCompat? = null
    var subscribeSplitter: View? = null
    var paymentOptionsLoader: ProgressBar? = null
    var seeAllPaymentOptions: TextView? = null
    var okButton: MaterialButton? = null
    var serviceSpinner: Spinner? = null
    var serviceSpinnerSplitter: View? = null
    var isTablet: Boolean = false
    var hasOrderLoaded = false
    var orderPlaced = false
    var coverWidth = 0

    /**
     * A result code of 1024 sends OnStartListening through the view model; any other result is
     * ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1024) {
            dispatchEvent(NewOrderAction.OnStartListening)
        }
    }

    /**
     * Fills the lateinit dependencies from the app component before any view exists. libraryStore
     * comes from getLocaleProvider, mirovikController and userSession both come from
     * getCacheProvider, and analyticsTracker comes from deepLinkProvider.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = AppComponent.component as AppComponentImpl
        viewModelProvider = appComponent.viewModelFactoryProvider.get()
        libraryStore = appComponent.appComponent.getLocaleProvider()
        val coreComponent = appComponent.appComponent
        mirovikController = coreComponent.getCacheProvider()
        userSession = coreComponent.getCacheProvider()
        analyticsTracker = coreComponent.deepLinkProvider()
    }

    /**
     * Runs once per view. It creates the tooltip, starts collecting view state and effects for the
     * view lifecycle, and starts a balance refresh on the balance controller's executor. It then
     * copies the arguments into the view model's state, subscribes to bus events, loads recent
     * newspapers if needed, sizes the layout and attaches listeners.
     */
    override fun initViews(binding: OrderBinding) {
        val context = requireActivity()
        tooltipPopup = OrderTooltip(
            context,
            this,
            LayoutInflater.from(context).inflate(R.layout.tooltip_order, null)
        )
        viewModel.viewState.collectIn(viewLifecycleOwner, this)
        viewModel.effectFlow.collectIn(viewLifecycleOwner, this)

        val balanceController = viewModel.balanceController
        balanceController.executor.execute(BalanceRefreshTask(balanceController))

        // Argument keys: reloadCatalog, new_order_cid, favorites, new_order_date, forceDownload
        // and service_name. The booleans default to false and the service name defaults to an
        // empty string, so the `!!` never fails.
        val shouldReloadCatalog = args.getBoolean("reloadCatalog", false)
        val cid = args.getString("new_order_cid")
        args.getString("title")
        val fromFavorites = args.getBoolean("favorites", false)
        val date = args.getString("new_order_date")
        val forceDownload = args.getBoolean("forceDownload", false)
        val serviceName = args.getString("service_name", "")!!

        val servicesProvider = viewModel.serviceReachability
        // When a reload is requested, a catalog is created for every filtered service with its
        // second argument true, before the selection is built.
        if (shouldReloadCatalog) {
            for (service in servicesProvider.getFilteredServices(false)) {
                CatalogCache.getOrCreateCatalog(service, true)
            }
        }
        val serviceResolver = viewModel.serviceManager
        val orderState = viewModel.state
        // The service named in the arguments is the default fixed service, and the exclusive check
        // below can replace it.
        orderState.fixedService = serviceResolver.getServiceByName(serviceName)
        // The current service takes precedence when it is flagged as exclusive
        val currentService = serviceResolver.getCurrentService()
        if (currentService != null && currentService.isExclusive) {
            orderState.fixedService = currentService
        }
        val selection = orderState.newspaperInfo
        selection.cid = cid
        orderState.fromFavorites = fromFavorites
        if (androidx.fragment.app.w_2.n(date)) {
            // Slashes and dashes are removed so that a dashed or slashed year-month-day text
            // becomes the eight digits that yyyyMMdd expects. A text that still fails to parse is
            // logged, and IssueDateInfo is built with a null date rather than the selection being
            // left unchanged.
            val dateText = date?.replace("/", "")?.replace("-", "") ?: ""
            val format: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            val issueDate: Date? = try {
                format.parse(dateText)
            } catch (e: ParseException) {
                Logger.instance.error(e)
                null
            }
            selection.selectedDate = IssueDateInfo(issueDate)
        }
        orderState.isDownloadRequested = forceDownload
        // The filtered service list is stored before refreshData so that the refresh works on the
        // services and selection set above.
        orderState.services = servicesProvider.getFilteredServices(false)
        viewModel.refreshData()
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.startListeningActivity() }

        // The remaining subscriptions are added to viewDisposables. Each one observes on the main
        // thread and only logs errors, so a failing event does not end the screen.
        // IssueSelectionChanged and SubscriptionEvent lead to refreshData, while CatalogEvent and
        // AccountEvent lead to startListeningService.
        val disposables = viewDisposables
        androidx.work.l_2.h(
            disposables,
            EventBus.instance.listen(CatalogEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel.startListeningService() }, { Logger.instance.error(it) })
        )
        disposables.add(
            EventBus.instance.listen(OrderModels.IssueSelectionChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel.refreshData() }, { Logger.instance.error(it) })
        )
        disposables.add(
            EventBus.instance.listen(SubscriptionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel.refreshData() }, { Logger.instance.error(it) })
        )
        disposables.add(
            EventBus.instance.listen(AccountEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel.startListeningService() }, { Logger.instance.error(it) })
        )
        viewModel.startListeningService()
        // recentNewspapers lives in the view model, which outlives the view, so the
        // recent-newspaper fetch, the loading effect and the extra refresh run only while nothing
        // has been stored yet. The fetch runs on the IO scheduler and stores its result on the
        // main thread.
        if (viewModel.recentNewspapers == null) {
            val filter = NewspaperFilter(NewspaperFilter.FilterMode.Recently)
            filter.type = PublicationType.Newspaper
            disposables.add(
                viewModel.newspaperAdapter.getNewspapers(filter)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ viewModel.recentNewspapers = it }, { Logger.instance.error(it) })
            )
            viewModel.sendEffect(NewOrderEffect.ShowLoading)
            viewModel.refreshData()
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadRecentNewspapers() }
        }

        // Height left for content is the display height minus the status bar and the resolved
        // action-bar size. For example, 1920 px minus a 48 px status bar minus a 112 px toolbar
        // leaves 1760 px, passed together with the full display width.
        val displaySize = DeviceUtils.getDisplaySize(getContext())
        val availableHeight = displaySize.y - DeviceUtils.getStatusBarHeight(getContext())
        val toolbarHeight = TypedValue().run {
            getContext()?.theme?.resolveAttribute(R.attr.actionBarSize, this, true)
            TypedValue.complexToDimensionPixelSize(data, requireContext().resources.displayMetrics)
        }
        displayMetricsLazy.value.apply {
            layout(
                displaySize.x,
                availableHeight - toolbarHeight,
                1
            )
        }

        setupListeners()

        // Adjust the title offset on phone layouts
        if (!isTablet) {
            val offset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
            binding.orderAppbar?.addOnOffsetChangedListener(AppbarOffsetListener(binding, offset))
        }
    }

    /**
     * Must run after the binding exists. isTablet is set here first, and both the title-offset
     * check back in initViews and the calendar setup below depend on it.
     */
    fun setupListeners() {
        isTablet = binding.orderCoordinator.tag.equals("tablet")
        if (isTablet) {
            // Giving the coordinator a click listener makes it clickable, so taps on it are
            // consumed without any action.
            binding.orderCoordinator.setOnClickListener(EmptyOnClickListener)
        }
        setupActions()

        binding.orderThumbnail.also {
            it.headerView = binding.thumbnailTitleLayout
            binding.thumbnailTitleLayout?.visibility = View.INVISIBLE

            it.footerView = binding.orderMiroVikLogo
            binding.orderMiroVikLogo?.visibility = View.INVISIBLE

            // When the thumbnail reports back, any open progress dialog is cancelled and the
            // masthead is resized again, because the thumbnail's size may have changed.
            it.setListener {
                progressDialog?.cancel()
                resizeMasthead()
            }

            // Only on small screens does tapping the cover act as an open or download button.
            if (DeviceUtils.isSmallScreen()) {
                it.setOnClickListener {
                    placeOrderIfReady()
                }
            }
        }

        // Returning false leaves the touch unconsumed, so scrolling underneath still works while
        // the view model is told to apply scroll correction.
        binding.orderGestureOverlayView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    dispatchEvent(NewOrderAction.SetScrollCorrection(true))
                }
            }
            false
        }

        resizeMasthead()
        val controlBox = binding.rootView.findViewById<ViewGroup>(R.id.order_checkboxes_buttons_layout)
        // On small phone screens the checkbox and button block gets a fixed 16 dp left margin,
        // converted to pixels.
        if (!isTablet && DeviceUtils.isSmallScreen()) {
            (controlBox.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                DeviceUtils.dpToPx(16)
        }
        calendarView = binding.rootView.findViewById(R.id.calendarView)
        if (isTablet) {
            calendarView?.calendarIcon?.visibility = View.GONE
        }
        // A date change first refreshes the download callback, which disables the buttons and
        // updates the progress view, and then reports the new year, month and day to the view
        // model.
        calendarView?.setListener(CalendarView.Listener { _, year, month, dayOfMonth ->
            orderDownloadCallback.refresh()
            dispatchEvent(NewOrderAction.ProductDateChanged(year, month, dayOfMonth, false))
        })
        subscribeSwitch = binding.rootView.findViewById(R.id.order_cb_subscribe)
        includeSupplementsSwitch = binding.rootView.findViewById(R.id.order_cb_include_supplements)
        subscribeSplitter = binding.rootView.findViewById(R.id.order_cb_subscribe_splitter)
        serviceSpinner = binding.rootView.findViewById(R.id.service_spinner)
        serviceSpinnerSplitter = binding.rootView.findViewById(R.id.service_spinner_splitter)
    }

    /**
     * Only the large-landscape layout has this scroll view, so other layouts keep the thumbnail's
     * own width. The width is 470 dp, capped by the space left beside the order table minus 80 dp.
     * For example, at density 2 with a 1920 px screen and an 800 px table: 1920 − 800 − 160 = 960,
     * and 940 is below that, so the width is 940 px.
     */
    fun resizeMasthead() {
        val binding = binding
        val largeLandScrollView = binding.orderRootScrollViewLargeLand
        if (largeLandScrollView != null) {
            // Masthead width is limited by the space left beside the order table
            val requiredMaxWidth = displayMetricsLazy.value.screenWidth -
                largeLandScrollView.layoutParams.width - 80 * DeviceUtils.density
            val thumbnail = binding.orderThumbnail
            thumbnail.layoutParams.width = (470 * DeviceUtils.density).coerceAtMost(requiredMaxWidth).toInt()
            thumbnail.requestLayout()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Control buttons
    ///////////////////////////////////////////////////////////////////////////

    fun setupActions() {
        // Every control sends a NewOrderAction instead of acting directly. The OK button and "see
        // all payment options" send the same action, and only the boolean differs: false for OK,
        // true for all options.
        binding.apply {
            toolbar.run {
                setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
                setNavigationOnClickListener { activity?.onBackPressed() }
            }

            toolbarListen?.setOnClickListener {
                dispatchEvent(NewOrderAction.StartListening)
            }
            // Only present in some layouts
            rootView.findViewById<ImageButton>(R.id.checkboxes_listen)?.setOnClickListener {
                dispatchEvent(NewOrderAction.StartListening)
            }
            orderscreenFollowButton.setOnClickListener {
                dispatchEvent(NewOrderAction.OnOrderClick)
            }

            okButton = rootView.findViewById(R.id.order_btn_ok)
            downloadProgress = rootView.findViewById(R.id.order_download_progress)
            okButton?.contentDescription = getString(R.string.order_open_desc)
            seeAllPaymentOptions = rootView.findViewById(R.id.see_all_payment_options)
            paymentOptionsLoader = rootView.findViewById(R.id.payment_options_loader)
            okButton?.setOnClickListener {
                dispatchEvent(NewOrderAction.OnOkButtonClicked(false))
            }
            seeAllPaymentOptions?.setOnClickListener {
                dispatchEvent(NewOrderAction.OnOkButtonClicked(true))
            }
            downloadProgress?.setOnClickListener {
                dispatchEvent(NewOrderAction.DownloadProgressPressed)
            }
            subscribeSwitch = rootView.findViewById(R.id.order_cb_subscribe)
            subscribeSwitch?.setOnCheckedChangeListener { _, isChecked ->
                dispatchEvent(NewOrderAction.OnSetSubscription(isChecked))
            }
            includeSupplementsSwitch =
                rootView.findViewById(R.id.order_cb_include_supplements)
            includeSupplementsSwitch?.setOnCheckedChangeListener { _, isChecked ->
                dispatchEvent(NewOrderAction.OnSetIncludeSupplements(isChecked))
            }
        }
    }

    /**
     * The single path from UI events to the view model, so all screen logic goes through onAction.
     */
    fun dispatchEvent(action: NewOrderAction) {
        viewModel.run { onAction(action) }
    }

    /**
     * Defaults come from the view model's current selection, and the `!!` requires a selected
     * newspaper. It also requires a listener selected in listenerHolder, which is only set between
     * onResume and onPause. With a null date there is no local lookup, so a download is always
     * requested.
     */
    fun openOrDownload(product: Newspaper = viewModel.state.mSelectedNewspaper!!, date: Date? = viewModel.state.newspaperInfo.selectedDate?.date, service: Service? = viewModel.state.newspaperInfo.service) {
        val listener = listenerHolder.selected!!

        // A local copy is looked up by the product's cid and the issue date.
        val localExisting = if (date == null) null else AppServices.getInstance().localStore.findByPrefixAndDate(product.cid, date)

        // Open the local copy when it is usable, otherwise request a download
        if (localExisting == null
                || localExisting.size == 0L
                || localExisting.isInProgress
                || localExisting.isCorrupted
                || !localExisting.hasPagesCache()
        ) {
            // The download request is built from a fresh NewspaperInfo whose region is the service
            // name. The service is then looked up again by that name. Because openAfterDownload is
            // assigned true after false, the download opens the issue when it finishes. Progress
            // comes back through OrderDownloadListener, bound to the current listener, product,
            // date and service.
            NewspaperInfo().also {
                it.date = date
                it.title = product.cid
                it.region = service?.name
                it.type = Newspaper.parseSchedule(product.schedule)

                AppServices.getInstance().newDownloadRequest(listener.activity).apply {
                    issueCid = product.cid
                    newspaperInfo = it
                    showProgress = false
                    isSilent = false
                    isAutoDownload = false
                    isBackground = false
                    openAfterDownload = false
                    checkSubscription = true
                    isPreview = false
                    isRetry = false
                    issueDate = it.date
                    issueService = AppServices.getInstance().serviceManager.getServiceByName(it.region)
                    openAfterDownload = true

                    callback = OrderDownloadListener(listener, product, date, service)
                    start()
                }
            }
        } else {
            listener.openInReader(localExisting.title, localExisting.cid, localExisting.issueDate, service)
        }
    }

    /**
     * Returns without doing anything unless a newspaper, a non-empty cid, a selected date and a
     * selected listener are all present. After handing the order to the listener, it refreshes the
     * progress view, disables the buttons, marks the order as placed and hides the balance.
     */
    fun placeOrder(index: Int, forced: Boolean = true, payPerView: Boolean = false) {
        val orderState = viewModel.state
        if (orderState.mSelectedNewspaper == null) {
            return
        }
        val selection = orderState.newspaperInfo
        if (selection.cid.isEmpty()) {
            return
        }
        val date = selection.selectedDate?.date ?: return
        val listener = listenerHolder.selected ?: return

        listener.openIssue(
            orderState.mSelectedNewspaper,
            date,
            selection.service,
            index,
            forced,
            selection.isIssueRequested,
            payPerView
        )

        downloadProgress?.refresh()
        dispatchEvent(NewOrderAction.ButtonsStateUpdate(false))

        orderPlaced = true

        ViewUtils.hide(binding.tvBalance)
    }

    /** Downloads the selected issue with the given download type (2: download without opening it), as the payment flow's placeOrder. */
    fun startDownload(downloadType: Int) = placeOrder(downloadType, false, false)

    /** Back to a step of the order: step 0 is the order form before an order was placed (its buttons enabled again). */
    fun goToStep(step: Int) {
        if (step == 0) {
            orderPlaced = false
            dispatchEvent(NewOrderAction.ButtonsStateUpdate())
        }
    }

    /**
     * Passed to views that report download progress. Each refresh disables the order buttons
     * through the view model and updates the progress view. The library group item is null when
     * the layout has no progress view.
     */
    inner class OrderDownloadCallback : DownloadProgressCallback {
        override fun refresh() {
            dispatchEvent(NewOrderAction.ButtonsStateUpdate(false))
            downloadProgress?.refresh()
        }

        override fun getMyLibraryGroupItem(): MyLibraryGroupItem? = downloadProgress?.run { myLibraryGroupItem }
    }

    /**
     * Used by the cover tap on small screens. It needs a selected date with a non-null value, a
     * selected newspaper, a non-empty cid and a selected listener, and otherwise it returns
     * silently. Only then is downloadStatus set to 3 and openOrDownload called with the current
     * selection.
     */
    fun placeOrderIfReady() {
        val orderState = viewModel.state
        val selection = orderState.newspaperInfo
        val issueDate = selection.selectedDate
        if (issueDate != null && issueDate.date != null && orderState.mSelectedNewspaper != null) {
            if (selection.cid.isNotEmpty()) {
                if (listenerHolder.selected == null) {
                    return
                }
                orderState.downloadStatus = 3
                val currentSelection = orderState.newspaperInfo
                openOrDownload(
                    orderState.mSelectedNewspaper,
                    currentSelection.selectedDate.date,
                    currentSelection.service
                )
            }
        }
    }

    /**
     * A new one is created on every resume. Its release sends OnBackPressed through the view
     * model.
     */
    inner class OrderResultHandler(activity: FragmentActivity) :
        OrderListener(activity as BaseActivity) {
        override fun release() {
            dispatchEvent(NewOrderAction.OnBackPressed)
        }
    }

    /**
     * A null tag leaves the button's previous tag in place, while the text is always replaced.
     */
    fun setStatusText(text: String, tag: String?) {
        okButton?.text = text
        if (tag != null) {
            okButton?.tag = tag
        }
    }

    /**
     * The listener is selected before anything can call openOrDownload or placeOrder. Any visible
     * tooltip is dismissed with its dismiss listener removed first, so that listener's reaction
     * does not fire, and the tooltip is then scheduled to show again after 1000 ms.
     */
    override fun onResume() {
        super.onResume()
        listenerHolder.select(OrderResultHandler(requireActivity()))
        downloadProgress?.refresh()
        tooltipPopup?.run {
            popup.apply {
                setOnDismissListener(null)
                dismiss()
            }
        }
        tooltipPopup?.schedule(1000L)
    }

    /**
     * Closes the listener selected in onResume and clears it, so openOrDownload and placeOrder
     * cannot reach it while paused.
     */
    override fun onPause() {
        super.onPause()
        listenerHolder.run {
            selected.close()
            select(null)
        }
    }

    /**
     * Removes a pending tooltip show from the main handler so it cannot run after the view is
     * gone. It also disposes the balance controller started in initViews and clears this view's
     * subscriptions.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        tooltipPopup?.run {
            MainThread.ensureMainHandler()
            MainThread.mainHandler.removeCallbacks(showRunnable)
        }
        viewModel.run { balanceController.dispose() }
        viewDisposables.clear()
    }

    /**
     * Dismisses the tooltip with its dismiss listener removed, then drops the reference so that a
     * later view builds a new one in initViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.run { balanceController.dispose() }
        tooltipPopup?.run {
            popup.apply {
                setOnDismissListener(null)
                dismiss()
            }
        }
        tooltipPopup = null
    }

    /**
     * Acts only when fine location was part of the request, and checks the current grant state
     * instead of reading grantResults. A value of 0 equals PackageManager.PERMISSION_GRANTED.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            val permissionEnabled = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == 0
            if (permissionEnabled) {
                // A null second argument is passed for the mirovik check.
                mirovikController.requestLocationPermission(requireActivity(), null)
            }
        }
    }

    /**
     * Used only for the tablet coordinator in setupListeners.
     */
    private object EmptyOnClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // intentionally empty
        }
    }
}
