/*
 * Shows the home screen's publications feed as a grid RecyclerView, filled by a HubFlowAdapter
 * over an article list provider chosen when the fragment is constructed. onAttach takes
 * repositories and configuration from the application's component and subscribes to network
 * changes, adapter updates and article events; every subscription goes into disposables, which
 * onDestroy disposes. onViewCreated builds the adapter once and then sets up the grid, sticky
 * header, toolbar, search icon, web viewer and ad banners according to the build configuration.
 * onContentReady ties view-model state to the onboarding animation, the loading status view and
 * the title sizes. The ArticleView callbacks either route actions to the page controller or redraw
 * single rows through refreshArticle.
 */
package feed

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.map
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ads.AdPosition
import ads.AdUnit
import ads.Placement
import app.DraviNoApp
import app.layout4.Article
import app.cache.EventBus
import app.media.WebViewCallbackConsumer as ArticleEventConsumer
import app.ui.CalendarPopup
import app.callbacks.WebViewCallbacks
import ch.laregione.app.R
import app.core.NetworkUtils
import app.config.AppConfig
import app.bootstrap.AppInitializer
import app.media.WebViewCallbackConsumer as ErrorCallbackAdapter
import events.ArticleItem
import app.feed.items.TypedFeedItem
import app.homefeed2.ArticleListProvider
import app.homefeed2.EmptyFeed2
import app.homefeed2.FeedSources
import app.fontsettings.ArticleView
import app.grid.SpanLookupFactory as GridSpans
import app.homefeed.ClickHandler2 as HomeMenuClickListener
import app.homefeed.ActionClickListener2 as HomeSearchClickListener
import app.hub.EmptyStateMapper
import app.hub.ValidateNewspapersResult
import app.hub.ViewStateEvent
import hub.ui.HubFlowAdapter
import injection.DiRegistry
import app.reading.layout.FirstPageChooser
import app.reading.layout.PageChooser
import app.media.WebViewCallbackConsumer
import app.navigation.NavigationBarHost
import app.navigation.Router
import refresh.SwipeRefreshHandler
import feed.SearchResultsObserver as NewspapersValidatedObserver
import app.preview.holder.RssSectionHeaderViewHolder
import app.scroll.ToolbarScrollListener
import app.layout.MultiHandler
import app.social.Comment
import app.social.IssueFilter
import app.social.createReadLaterObservable
import app.social.isReadLaterAvailable
import app.ui3.NavigationTab
import app.feed.FeedViewHolderFactory
import app.articles.preview.BaseFeedViewHolder
import com.applovin.impl.adview.u_2
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.newspaperview.DialogClickListener
import com.evsanor.dravino.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class HomeFragment : BasePublicationsFragment(), ArticleView {

    /**
     * Chosen once, at construction, so a fragment made without a feed keeps an empty feed for its
     * whole life. The empty feed starts with whatever service is current at that moment, which can
     * be null; onViewCreated fills it in later if so.
     */
    private val dataSource : ArticleListProvider = if (noFeedArg()) {
        EmptyFeed2(MultiHandler.currentService())
    } else {
        FeedSources.FeedSourceFactory.create()
    }

    /**
     * Set to null in onDestroy, so callbacks that arrive later find no list and do nothing.
     */
    private var recyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Lives longer than the view: onViewCreated builds it only while it is null, so a recreated
     * view reuses the same adapter and its loaded items.
     */
    var articleAdapter: HubFlowAdapter? = null

    /** The prompt that invites the reader to choose interests; it appears (animated) while there are no publications. */
    var openOnboardingContainer: View? = null

    /**
     * The repositories and configuration are assigned before super.onAttach. If the application
     * instance or its content repository is absent, none of them is set here.
     */
    override fun onAttach(context: Context) {
        AppInitializer.instance?.contentRepository?.let {

            advertisementViewBuilder = it.appComponent.bookmarkRepository()
            viewModelProvider = it.viewModelFactoryProvider.get()

            // The same object is registered in DiRegistry and kept as appConfiguration; the rest
            // of the fragment reads oemBuildParams and appBuild from it.
            it.appComponent.getBookmarkProvider().also { config ->
                DiRegistry.register(config)
                appConfiguration = config
            }

            it.appComponent.adsRepository().also { repository ->
                DiRegistry.register(repository)
                adsRepository = repository
            }
        }
        super.onAttach(context)
        // The Home button is marked active on every attach, not only the first one.
        navController.setActiveButton(this, NavigationBarHost.ButtonName.HOME)

        // Opening home counts toward the review manager only when the build uses the publications
        // RSS feed API.
        if (appConfiguration.oemBuildParams.newsFeedApi == AppConfig.NewsFeedApi.PublicationsRSSFeed) {
            DraviNoApp.getExistingInstance().reviewManager.onHomeOpened()
        }

        // The whole list is redrawn when the network state changes. distinctUntilChanged drops a
        // repeated state, so two equal emissions in a row cause a single redraw.
        val networkObserver = y00.k_2(WebViewCallbacks(22) { _: Any? ->
            articleAdapter?.notifyDataSetChanged()
        }, w00.a_2.e, w00.a_2.c)
        NetworkUtils.emitter().distinctUntilChanged().subscribe(networkObserver)
        // Kept in disposables, so the subscription ends in onDestroy.
        disposables.add(networkObserver)

        // This only runs when an adapter already exists at attach time. On a first attach the
        // adapter is built later in onViewCreated, which makes the updates subscription there.
        articleAdapter?.let { adapter ->
            val updatesObserver = y00.k_2<Unit>(WebViewCallbackConsumer<Unit, Unit>(22) {
                // Only the row at position headerCount, the first row after the headers, is
                // rebound, and only while it is laid out; otherwise the lookup returns null and
                // nothing happens. The cast requires that row's holder to be a BaseFeedViewHolder.
                recyclerView?.findViewHolderForAdapterPosition(adapter.headerCount)?.let { holder ->
                    articleAdapter?.bindHolderState(adapter.headerCount, holder as BaseFeedViewHolder<*>)
                }
            }, w00.a_2.e, w00.a_2.c)
            adapter.updates.c(updatesObserver)
            disposables.add(updatesObserver)
        }

        // Each ArticleItem posted on the EventBus redraws that article's row through
        // refreshArticle.
        disposables.add(EventBus.observe(ArticleItem::class.java)
            .g(r00.a_2.a())
            .h(ArticleEventConsumer(18) { event -> refreshArticle(event.article) }))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_home, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every subscription made in onAttach and onViewCreated. The adapter is kept, so
        // a later view can reuse it.
        disposables.dispose()
        recyclerView = null
        loadingStatusView = null
        openOnboardingContainer = null
    }

    override fun onNavigateUp() {
        recyclerView?.let {
            // Far down the list: jump to the top instead of a long smooth scroll
            if (it.computeVerticalScrollOffset() > it.height * 5) {
                // Example: in a list 2000 px tall, an offset of 12000 px is more than five heights
                // and jumps straight to the top; an offset of 8000 px scrolls smoothly.
                it.scrollToPosition(0)
            } else {
                it.smoothScrollToPosition(0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Default title sizes. onContentReady swaps in the alternative sizes when the count is 1
        // or 2.
        titleMinTextSize = requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        titleMaxTextSize = requireActivity().resources.getDimension(R.dimen.publications_title_large_font)

        // The same flag is passed to the adapter and to the span lookup below, so both use the
        // same layout variant.
        hasFeed = FeedViewHolderFactory.isSdkAtLeastThree()

        // Runs before viewModel is read further down in this method, for the sticky header icon.
        initViewModel()

        openOnboardingContainer = view.findViewById(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)
        recyclerView = view.findViewById(R.id.recycler_view)

        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.apply {
            // Pull-to-refresh goes to SwipeRefreshHandler; setPublicationsViewState stops the
            // spinner on a Restart or Reload state.
            setOnRefreshListener(SwipeRefreshHandler(this@HomeFragment, 21))
        }

        // Throws if the layout has no recycler_view.
        val context = requireNotNull(recyclerView?.context)
        // A home built before the device's service was registered takes it when the service change builds its
        // screen anew (RouterFragment.resetFragments): its rows bind only with a service.
        if (dataSource.service == null) {
            MultiHandler.currentService()?.let { dataSource.setService(it) }
        }
        if (articleAdapter == null) {
            // With firstPageOnly the adapter gets a FirstPageChooser; otherwise it gets a plain
            // PageChooser.
            val pageChooser: PageChooser = if (!appConfiguration.oemBuildParams.firstPageOnly) PageChooser(context, 0, 0) else  FirstPageChooser(context, 0, 0)
            // Simple placeholders are allowed only on a feed screen in a build that has a news
            // feed API.
            val allowSimplePlaceholders = !noFeedArg() && appConfiguration.oemBuildParams.newsFeedApi != AppConfig.NewsFeedApi.None
            articleAdapter = HubFlowAdapter(hasFeed, dataSource, pageChooser, this, allowSimplePlaceholders, u_2(this, 12)).apply {
                clickListener = ViewClickListener(this@HomeFragment)
            }
            articleAdapter?.let { adapter ->
                val updatesObserver = y00.k_2<Unit>(WebViewCallbackConsumer<Unit, Unit>(22) {
                    recyclerView?.findViewHolderForAdapterPosition(adapter.headerCount)?.let { holder ->
                        articleAdapter?.bindHolderState(adapter.headerCount, holder as BaseFeedViewHolder<*>)
                    }
                }, w00.a_2.e, w00.a_2.c)
                adapter.updates.c(updatesObserver)
                disposables.add(updatesObserver)
            }
        }

        // The column count is read raw into tv. tv.data is used both as the grid's span count and
        // by the span lookup, so a value of 2 gives a two-span grid.
        val tv = TypedValue()
        context.resources?.getValue(R.integer.rss_column_count, tv, true)

        if (articleAdapter?.withHeader == true) {
            recyclerView?.let {
                // Removing index 0 until the count reaches zero empties the decoration list,
                // however many decorations there are.
                while (it.itemDecorationCount > 0) {
                    it.removeItemDecorationAt(0)
                }
            }
        }

        recyclerView?.let {
            it.layoutManager = GridLayoutManager(context, tv.data).apply {
                spanSizeLookup = GridSpans.createSpanLookup(hasFeed, requireNotNull(articleAdapter), tv.data)
            }
            it.adapter = articleAdapter
        }

        RssSectionHeaderViewHolder(view.findViewById(R.id.sticky_header)).also { header ->
            header.applySectionType(TypedFeedItem.ItemType.RSS, this)
            header.setBottomDividerVisible(false)
            // The menu icon appears only when countState is above 1 and the toolbar type is
            // Sticky. A null count counts as 0, and icon 0 means no icon.
            header.setIcon(if ((viewModel.countState.value ?: 0) <= 1
                        || appConfiguration.oemBuildParams.homeToolbarType != AppConfig.HomeToolbarType.Sticky) 0 else R.drawable.ic_menu_24dp)
        }

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appbar)

        val titleView = appBarLayout.findViewById<TextView>(R.id.toolbar_title)

        val imgLogoView = appBarLayout.findViewById<ImageView>(R.id.toolbar_logo)
        // The logo is tinted with colorOnSecondary only when the build asks for it.
        if (appConfiguration.oemBuildParams.tintLogo) {
            imgLogoView.setColorFilter(requireContext().getColor(R.color.colorOnSecondary))
        }
        // A screen without a feed shows the text title instead of the logo.
        if (noFeedArg()) {
            imgLogoView.visibility = View.GONE
            titleView.setText(R.string.other_issues)
            titleView.visibility = View.VISIBLE
        } else {
            imgLogoView.visibility = View.VISIBLE
            titleView.visibility = View.GONE
        }

        val signin = toolbar.findViewById<TextView>(R.id.edit_button).also {
            val appConfig: AppConfig = DraviNoApp.getExistingInstance().appConfiguration
            // The edit button shows only when the catalog is disabled and the user is logged in.
            it.visibility = if (!appConfig.navigationOptions.isCatalogEnabled && DraviNoApp.getExistingInstance()
                            .userSettings
                            .isLoggedIn())
                View.VISIBLE
            else
                View.GONE
        }
        signin.setOnClickListener(com.applovin.mediation.nativeAds.a_2(this, 9))

        // The listener is given the masthead toolbar offset as a dimension in pixels.
        val listener = ToolbarOffsetListener(
                this,
                resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        )
        appBarLayout.addOnOffsetChangedListener(listener)

        // Only screens without a feed get a back arrow in the toolbar.
        if (noFeedArg()) {
            toolbar.navigationIcon = resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener(DialogClickListener(this, 5))
        }

        // Applies only when the adapter has a header. Sticky makes the toolbar follow scrolling
        // inside the sticky container, Fixed shows a menu button, and any other type leaves the
        // toolbar unchanged.
        if (articleAdapter?.withHeader == true) {
            when (appConfiguration.oemBuildParams.homeToolbarType) {
                AppConfig.HomeToolbarType.Sticky -> {
                    val stickyToolbarContainer = view.findViewById<FrameLayout>(R.id.sticky_container)
                    recyclerView?.addOnScrollListener(ToolbarScrollListener(toolbar, stickyToolbarContainer))
                }
                AppConfig.HomeToolbarType.Fixed -> {
                    val menu = view.findViewById<ImageView>(R.id.toolbar_menu)
                    menu.visibility = View.VISIBLE
                    menu.setOnClickListener(HomeMenuClickListener(this, 7))
                }
                else -> {}
            }
        }

        loadingStatusView?.let {
            // Sets the click listener on the loading status view's button, which is shown together
            // with the error text for a failure state.
            it.button?.setOnClickListener(com.applovin.impl.mediation.debugger.ui.testmode.b_2(this, 12))
        }

        view.findViewById<View>(R.id.icon_search).let {

            // The click listener is attached even when the icon is hidden.
            it.visibility = if (appConfiguration.oemBuildParams.showSearchIcon) View.VISIBLE else View.GONE

            it.setOnClickListener(HomeSearchClickListener(this, 7))
        }

        // With the web viewer, the home tab's page is loaded into the web view, the collapsing
        // toolbar is shown, the expanded-toolbar margin is hidden, and the library web view is
        // removed if it exists.
        if (appConfiguration.appBuild.isWebViewerEnabled){
            val appBar = requireView().findViewById<AppBarLayout>(R.id.appbar)
            val kyMWebViewerLayout = requireView().findViewById<KyMWebViewerLayout>(R.id.webView)
            kyMWebViewerLayout.loadPageContent(NavigationTab.HOME)

            appBar.findViewById<View>(R.id.collapsing_toolbar_layout).visibility = View.VISIBLE
            appBar.findViewById<View>(R.id.v_expanded_toolbar_margin).visibility = View.GONE
            appBar.findViewById<View>(R.id.my_library_webView)?.let {
                appBar.removeView(it)
            }
        }

        // Banners are added only when the web viewer is off. The bottom banner updates the list's
        // bottom padding, and the fixed top banner updates its top padding.
        if (!appConfiguration.appBuild.isWebViewerEnabled) {
            adsRepository.getAd<AdUnit.BannerAdUnit>(Placement.HOME, AdPosition.BOTTOM)?.let {
                view.findViewById<FrameLayout>(R.id.banner_holder_bottom).addView(advertisementViewBuilder.createView(
                    requireActivity(),
                    it as AdUnit.BannerAdUnit,
                    RecyclerBottomPaddingUpdater(view)
                ))
            }
            adsRepository.getAd<AdUnit.BannerAdUnit>(Placement.HOME, AdPosition.TOPFIXED)?.let {
                view.findViewById<FrameLayout>(R.id.banner_holder).also { frame ->
                    if (FeedViewHolderFactory.isSdkAtLeastThree()) {
                        // The SDK check that sets hasFeed also gives the top banner frame 16 dp of
                        // top padding.
                        frame.setPadding(0, FeedViewHolderFactory.dpToPx(16), 0, 0)
                    }
                }.addView(advertisementViewBuilder.createView(
                    requireActivity(),
                    it as AdUnit.BannerAdUnit,
                    RecyclerTopPaddingUpdater(view, 0)
                ))
            }
        }
    }

    override fun setLoading(loading: Boolean) {
    }

    override fun refresh() {
    }

    override fun showDate(type: TypedFeedItem.ItemType, view: TextView, newspaperCid: String?, date: Date?) {
        // Acts only for NEWSPAPER rows. With a newspaper cid it opens a new order on the given
        // date. Without one, it needs a current service and a non-empty newspaper list; an empty
        // list returns before the review prompt.
        if (type == TypedFeedItem.ItemType.NEWSPAPER) {
            if (newspaperCid != null) {
                pageController.openNewOrderOnDate(dialogRouter, newspaperCid, date)
            } else {
                if (MultiHandler.currentService() != null) {
                    viewModel.newspapersState.value?.data?.let {
                        if (it.newspapers.isEmpty()) {
                            return
                        }

                        if (DraviNoApp.getExistingInstance().appConfiguration.navigationOptions.isCatalogEnabled) {
                            viewModel.hasMultipleNewspapers.value?.let { hasMultiple ->
                                if (hasMultiple) {
                                    pageController.openGiftPage(dialogRouter, Bundle().also {
                                        it.putBoolean("no_feed", true)
                                    })
                                } else {
                                    // The cast requires the first list entry to be a Newspaper
                                    // item.
                                    val newspaper = (it.newspapers.first() as HubItem.Newspaper).newspaper

                                    Router.openNewOrderWithOptions(pageController, dialogRouter,
                                        newspaper.cid,
                                        null,
                                        newspaper.latestIssueDate?.let { issueDate ->
                                            SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate)
                                        },
                                        false,
                                        -1,
                                        resources.getString(R.string.other_issues),
                                        false,
                                        false)
                                }
                            }
                        } else {
                            pageController.openGiftPage(dialogRouter, Bundle().also {
                                it.putBoolean("no_feed", true)
                            })
                        }
                        // Runs after any of the branches above, provided the fragment still has an
                        // activity.
                        activity?.let{ a ->
                            DraviNoApp.getExistingInstance().reviewManager.showReview(a)
                        }
                    }
                }
            }
        }
    }

    override fun showImage(newspaperType: TypedFeedItem.ItemType?, view: ImageView) {
        // Types other than RSS and NEWSPAPER do nothing.
        when(newspaperType){
            TypedFeedItem.ItemType.RSS -> showChannelPicker()
            TypedFeedItem.ItemType.NEWSPAPER -> showNewspaperMenu(view)
            else -> {}
        }
    }

    fun showNewspaperMenu(anchor: View){
        val popup = CalendarPopup(anchor.context, routerFragment, null)
        popup.showAsDropDown(anchor)
        // The popup is shown first and bound to the issue date loader only if the view model has
        // one.
        viewModel.issueDateLoader?.let { popup.bind(it) }
    }

    fun showChannelPicker(){
        // In RSS mode the current channel cids are passed under CHANNEL_CIDS and the result comes
        // back under "channels". Otherwise the collections picker opens with an empty bundle and
        // reports under "collections". Each result listener is registered before its picker is
        // shown.
        if (viewModel.getPublicationsViewMode() == AppConfig.NewsFeedApi.PublicationsRSSFeed){
            val bundle = Bundle()
            viewModel.rssState.value?.data?.let { bundle.putStringArrayList("CHANNEL_CIDS", ArrayList(it)) }
            dialogRouter?.let { it.setFragmentResultListener("channels", ProfileSelectionHandler(this))}
            pageController.showRssChannelPicker(dialogRouter, bundle)
        } else {
            dialogRouter?.let {
                it.setFragmentResultListener("collections", CollectionSelectionHandler(this))
            }
            pageController.showCollectionsPicker(dialogRouter, Bundle())
        }
    }

    override fun onContentReady() {
        // All observers here use viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.newspapersState.map(EmptyStateMapper(viewModel)).observe(viewLifecycleOwner) {
            if (it.data == true) {
                // Plays the appearance animation only when the mapper yields true.
                openOnboardingContainer?.startAnimation(AnimationUtils.loadAnimation(openOnboardingContainer?.context, R.anim.appearance_anim))
            }
        }
        viewModel.newspapersState.map(ValidateNewspapersResult(viewModel))
            .observe(viewLifecycleOwner, NewspapersValidatedObserver(this, 0))

        viewModel.uiState.observe(viewLifecycleOwner) { viewState -> setPublicationsViewState(viewState) }
        viewModel.countState.observe(viewLifecycleOwner) { count ->
            if (count in 1..2){
                titleMaxTextSize = requireActivity().resources.getDimension(R.dimen.publications_title_large_font1)
                titleMinTextSize = requireActivity().resources.getDimension(R.dimen.publications_title_small_font1)
            }
        }
    }

    /**
     * The publications' state as the home screen shows it: a restart (the list was dropped) or a
     * reload request loads the feed again from its start and ends the pull-to-refresh; loading,
     * failure and success show in the loading status view.
     */
    fun setPublicationsViewState(viewState: ViewStateEvent) {
        when (viewState) {
            is ViewStateEvent.Restart, is ViewStateEvent.Reload -> {
                articleAdapter?.reload(true)
                swipeRefreshLayout?.isRefreshing = false
            }
            is ViewStateEvent.LoadingState -> loadingStatusView?.showProgress(null)
            is ViewStateEvent.FailureState -> loadingStatusView?.showTextAndButton(getString(R.string.error_contacting_server), true)
            else -> loadingStatusView?.hideAll()
        }
    }

    override fun onViewAction(filter: IssueFilter?, anchor: View) {
    }

    override fun showNewspaperInfo(newspaperInfo: NewspaperInfo) {
    }

    override fun onOpen(article: Article) {
    }

    override fun dismiss() {
        // Dismissing opens the authorization fragment with no arguments.
        pageController.openAuthorizationFragment(dialogRouter, null, -1)
    }

    override fun onDelete(article: Article) {
    }

    override fun onDownload(article: Article?) {
    }

    override fun onOpenSection(article: Article?, section: Comment?) {
    }

    override fun onSelect(article: Article) {
        // The reader receives dataSource, the same provider the adapter lists from.
        pageController.openArticle(activityAsMain?.parentRouterFragment, null, article, dataSource)
    }

    override fun showMessage(message: String?, article: Article?) {
    }

    override fun showMenu(article: Article, anchor: View?) {
        // Read-later is used only when a current service supports it. Success is handled by
        // ArticleOpenTask; failure redraws the row and shows a network error toast. With no
        // service, or no read-later support, the issues fragment opens instead.
        DraviNoApp.getExistingInstance().serviceManager.currentService()?.takeIf {
            isReadLaterAvailable(it)
        }?.let { service ->
            createReadLaterObservable(service, article) {
                refreshArticle(article)
            }
                .f(r00.a_2.a())
                .a(y00.f_2(ArticleOpenTask(this, article), ErrorCallbackAdapter(20) {
                    refreshArticle(article)
                    context?.let { Toast.makeText(it, R.string.error_network_error, Toast.LENGTH_SHORT).show() }
                }))
        } ?: pageController.openIssuesFragment(dialogRouter, false, false, null)
    }

    override fun showHomeFeed(section: HomeFeedSection) {
        pageController.openHomeFeed(routerFragment, section)
    }

    fun refreshArticle(article: Article?) {
        // Does nothing while no adapter exists.
        articleAdapter?.let { adapter ->

            val feedItems = adapter.items

            article?.let {
                val index = adapter.indexOfArticle(article)

                // Only indexes from 1 up to the last item are redrawn, so index 0 and any index
                // outside the list are ignored. A visible row is rebound directly; a row off
                // screen is only marked changed.
                if (index in 1 until feedItems.size) {
                    val holder = recyclerView?.findViewHolderForAdapterPosition(index)
                    if (holder is BaseFeedViewHolder<*>) {
                        adapter.bindViewHolder(index, holder as BaseFeedViewHolder<app.feed.items.FeedItem>)
                    } else {
                        adapter.notifyItemChanged(index)
                    }
                }
                // Returns here whenever an article is given, even if its row was not redrawn.
                return
            }

            // With no article, every item from inlineStart to the end is marked changed. Example:
            // inlineStart 3 and 10 items notify 7 items, positions 3 to 9; with 3 or fewer items
            // nothing happens.
            if (feedItems.size > adapter.inlineStart) {
                adapter.notifyItemRangeChanged(adapter.inlineStart, feedItems.size - adapter.inlineStart)
            }
        }
    }
}
