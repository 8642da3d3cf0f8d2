/*
 * Shows a library screen as a grid list whose fixed top rows are a downloaded header, a downloaded
 * item, a bookmarks header and optional ad rows, followed by rows that the adapter loads. onAttach
 * fetches the view model and ad view factory, which every later bind needs. onCreateView inflates
 * and adjusts the layout, binds content once, attaches top and bottom banners, and listens for
 * ArticleItem events that refresh single rows. bindContent creates or reuses LibraryAdapter and
 * connects view-model subjects that rebind the two header rows. onViewCreated binds again with a
 * fresh bookmark section when the account changed or a reload was flagged. Subscriptions that
 * touch views live in viewDisposables; the event-bus subscription lives in lifecycleDisposables
 * until onDestroy.
 */
package app.layout3

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.l_2
import app.DraviNoApp
import app.ads.placeholder.ViewFactory
import app.articles.preview.BaseFeedViewHolder
import app.articles.preview.SectionHeaderViewHolder2
import app.article.popup.OpenSource
import app.bookmarks.collections.FeedAdapter
import app.bootstrap.AppInitializer
import app.cache.EventBus
import events.ArticleItem
import app.feed.FeedViewHolderFactory
import gridlayout.SearchSpanSizes
import app.feed.items.ArticleFeedItem
import app.feed.items.SnapshotItem
import app.feed.items.TypedFeedItem
import app.feed.items.TypedFeedItem.ItemType
import app.fontsettings.ArticleView
import app.fontsettings.ListView2
import app.homefeed2.ArticleCollectionCache
import app.homefeed2.ArticleDeleteCallable
import app.homefeed2.ArticleListProvider
import app.issues.MyLibraryViewModel
import app.items.BaseItem
import app.layout.MultiHandler
import app.feed.placeholders.DownloadedFeedItem
import app.library.LibraryHolderFactory
import app.layout4.Article
import app.navigation.NavigationBarHost.ButtonName
import app.navigation.Router
import app.reading.layout.PageChooser
import app.social.IssueFilter
import app.social.Comment as Section
import app.social.createReadLaterObservable
import app.social.isReadLaterAvailable
import app.ui3.NavigationTab
import app.ui4.setMargins
import app.preview.holder.RssArticleFeedAdapter
import app.webviewer.NewspaperInfoController
import ads.AdPosition
import ads.AdUnit
import ads.Placement
import ch.laregione.app.R
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.firestore.i0_2
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.dravino.android.oem.publications.view.ToolbarActionsView
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import openbook.NewspaperOpener
import openbook.OrderController

/**
 * Acts as the ArticleView listener for its own adapter, so the adapter's row callbacks arrive in
 * the overrides below; many of them are empty.
 */
class MyLibraryFragment : NewspaperInfoController(), ArticleView {

    private lateinit var viewModel: MyLibraryViewModel
    private lateinit var advertisementViewBuilder: ViewFactory

    var adapter: LibraryAdapter? = null
    /**
     * Set when an ArticleItem event arrives while the fragment is detached, or when showDate
     * navigates away; onViewCreated consumes it and forces a rebind with a new bookmark section.
     */
    private var needsReload = false
    private var adsEnabled = false
    /**
     * Account number captured when the fragment is constructed; onViewCreated compares it with the
     * current one to detect an account switch.
     */
    private var serviceId: Long? =
        MultiHandler.currentService()?.accountNumber

    /**
     * Serves as the adapter's article provider, as the cache for the collections dialog and as the
     * target of deletes in showMenu; bindContent replaces it when clearBookmarks is true.
     */
    private var bookmarkManager: ArticleCollectionCache<*> =
        i0_2.createReadLaterSection()

    /**
     * Cleared at the start of every bindContent and in onDestroyView, because its subscriptions
     * hold references to the current views.
     */
    private val viewDisposables = CompositeDisposable()
    private val lifecycleDisposables = CompositeDisposable()

    /**
     * Hands the article to the parent router fragment of the hosting activity; if that is null,
     * the value is passed through to Router as null.
     */
    override fun onOpen(article: Article) {
        Router.openArticleDialog(
            activityAsMain?.parentRouterFragment,
            article
        )
    }

    override fun onOpenSection(article: Article?, section: Section?) {}

    override fun showNewspaperInfo(newspaperInfo: NewspaperInfo)
    {
        // Opening is asked both to happen once loading finishes and to refresh the issue; no
        // completion callback is passed.
        NewspaperOpener.loadAndOpen(
            activityAsBase,
            OrderController.OpenOptions(newspaperInfo).apply {
                openWhenReady = true
                refresh = true
            },
            null
        )
    }

    override fun showImage(type: ItemType?, view: ImageView) {}

    override fun onViewAction(filter: IssueFilter?, anchor: View) {}

    override fun onDownload(article: Article) {
        // Passes bookmarkManager so the dialog edits the same cache the adapter reads its rows
        // from.
        pageController.showCollectionsDialog(
            dialogRouter,
            article = article,
            collectionCache = bookmarkManager
        )
    }

    override fun showHomeFeed(section: HomeFeedSection) {}

    override fun onSelect(article: Article) {}

    /**
     * Only the DOWNLOADED header type triggers navigation. needsReload is set first, so the next
     * onViewCreated of this fragment rebinds with fresh bookmarks.
     */
    override fun showDate(type: ItemType, view: TextView, issueId: String?, date: Date?) {
        if (type == ItemType.DOWNLOADED) {
            needsReload = true
            val router = router()
            val routerFragment = routerFragment
            // Bundle(0) is an empty bundle with zero initial capacity.
            val fragment = router.fragmentFactory.createDownloadedFragment(Bundle(0))
            routerFragment?.replaceFragment(fragment, router.pathFor(fragment))
        }
    }

    private fun router(): Router = DraviNoApp.getExistingInstance().router

    /**
     * The view model and ad factory are assigned only when both AppInitializer.instance and its
     * contentRepository are non-null; bindContent and the ad code in onCreateView read these
     * lateinit fields and require this to have happened.
     */
    override fun onAttach(context: Context) {

        AppInitializer.instance?.contentRepository?.let {
            viewModel = it.libraryViewModel()
            advertisementViewBuilder = it.coreComponent.viewFactory
        }

        val appConfig = DraviNoApp.getExistingInstance().appConfiguration

        activity?.let {

            val featureFlags = appConfig.featureFlags

            // With bookmarks or favourites enabled, an "all" collection of type 1 is reported to
            // analytics and scrollToTop is called; otherwise the fragment itself is reported.
            // Nothing is reported while activity is null.
            if (featureFlags.isBookmarksEnabled ||
                featureFlags.isFavouriteEnabled
            ) {
                DraviNoApp.getExistingInstance()
                        .analytics.showCollection(
                            it, Collection().apply {
                                collectionId = "all"
                                name = "All"
                                type = 1
                            }
                        )
                DraviNoApp.getExistingInstance().analytics.scrollToTop()
            } else {
                DraviNoApp.getExistingInstance()
                    .analytics.showFragment(it)
            }
        }

        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container.
        val view = inflater.inflate(
            R.layout.fragment_oem_mylibrary,
            container,
            false
        )

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // By default the app bar and toolbar are hidden and the list's coordinator behavior is
        // removed, so the list lays out from the top with no app-bar offset.
        view.findViewById<AppBarLayout>(R.id.appbar).isVisible = false
        view.findViewById<View>(R.id.toolbar).isGone = true
        recyclerView.setPadding(0, 0, 0, 0)
        (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).apply {
            behavior = null
        }

        val appConfig = DraviNoApp.getExistingInstance().appConfiguration

        // In the app build the app bar and library web viewer come back, and ScrollingViewBehavior
        // is restored so the list is placed below the app bar.
        if (appConfig.appBuild.enabled) {

            view.findViewById<View>(R.id.appbar).isVisible = true
            view.findViewById<View>(R.id.my_library_webView).isVisible = true
            view.findViewById<View>(R.id.collapsing_toolbar_layout).isGone =
                true
            (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).apply {
                behavior = AppBarLayout.ScrollingViewBehavior()
            }
        }
        // A header outside the list, styled as the bookmarks section; ToolbarScrollListener shows
        // or hides its sticky_container.
        val stickyHeader = SectionHeaderViewHolder2(
            view.findViewById(R.id.sticky_header)
        )
        stickyHeader.applySectionType(
            ItemType.BOOKMARKS,
            this
        )
        stickyHeader.setBottomDividerVisible(false)
        // The value also becomes LibraryAdapter's compact flag and an input to the span-size
        // lookup.
        this.adsEnabled = FeedViewHolderFactory.isSdkAtLeastThree()
        val bannerHolder = view.findViewById<FrameLayout>(R.id.banner_holder)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val toolbarActionsView = view.findViewById<ToolbarActionsView>(R.id.toolbar_actions)
        val stickyContainer = view.findViewById<View>(R.id.sticky_container)

        // The first bind keeps the current bookmark section and reuses an adapter retained from an
        // earlier view of this fragment.
        bindContent(
            false,
            recyclerView,
            toolbar,
            toolbarActionsView,
            stickyContainer,
            bannerHolder
        )

        (DraviNoApp.getExistingInstance().adsRepository
            .getAd(
                Placement.DOWNLOADED,
                AdPosition.TOPFIXED
            ) as AdUnit.BannerAdUnit?)?.let { topAdUnit ->
            val adView = advertisementViewBuilder.createView(requireActivity(), topAdUnit) { _, height ->
                recyclerView.setMargins(top = FeedViewHolderFactory.dpToPx(height))
                // The reported banner height is passed through dpToPx, so it is treated as dp. The
                // list's top margin is set to that height while the holder's own margin is reset
                // to 0.
                bannerHolder.setMargins(top = 0)
            }
            // The banner view is added immediately; the margins change only when the factory calls
            // the callback.
            bannerHolder.addView(adView)
        }

        (DraviNoApp.getExistingInstance().adsRepository
            .getAd(
                Placement.DOWNLOADED,
                AdPosition.BOTTOM
            ) as AdUnit.BannerAdUnit?)?.let { bottomAdUnit ->
            val bottomBannerHolder = view.findViewById<ViewGroup>(R.id.banner_holder_bottom)
            // Only the bottom padding of the list changes, and it becomes the banner height in
            // pixels. Start, top and end padding are preserved.
            val adView = advertisementViewBuilder.createView(requireActivity(), bottomAdUnit) { _, height ->
                recyclerView.setPaddingRelative(
                    recyclerView.paddingStart,
                    recyclerView.paddingTop,
                    recyclerView.paddingEnd,
                    FeedViewHolderFactory.dpToPx(height)
                )
            }
            bottomBannerHolder.addView(adView)
        }

        // Delivered on the main thread because the handler touches the adapter and RecyclerView.
        EventBus.observe(ArticleItem::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // While detached there is no list to update, so the whole section is rebuilt on
                // the next onViewCreated instead.
                if (!isAdded) {
                    needsReload = true
                } else {
                    refreshArticleItem(it.article)
                }
            }.also {
                // This subscription lives in lifecycleDisposables rather than viewDisposables, so
                // neither the rebinds in bindContent nor onDestroyView cancel it. It replaces the
                // previous view's one, and onDestroy clears it.
                lifecycleDisposables.clear()
                lifecycleDisposables.add(it)
            }

        return view
    }

    /**
     * Must run after onAttach has set viewModel. It runs on every onCreateView and again from
     * onViewCreated when a reload is needed. Each run clears the previous view subscriptions and
     * reattaches the adapter and a new grid layout manager to the given RecyclerView.
     */
    private fun bindContent(
        clearBookmarks: Boolean,
        recyclerView: RecyclerView,
        toolbar: Toolbar,
        toolbarActionsView: ToolbarActionsView,
        stickyContainer: View,
        bannerView: View
    ) {
        // A new read-later section is needed when the account changes, and the adapter is rebuilt
        // around it further down.
        if (clearBookmarks) {
            bookmarkManager = i0_2.createReadLaterSection()
        }

        toolbarActionsView.bindSelection(viewModel)

        // This subscription is added to viewDisposables after the clear() below, so the next bind
        // or onDestroyView drops it with the views it updates.
        val loadingSubscription = viewModel.isLoadingSubject.subscribe {
            // While loading, the banner moves down by the toolbar height and the toolbar actions
            // view appears. Both revert when loading ends.
            if (it) {
                bannerView.setMargins(top = bannerView.context.resources
                    .getDimensionPixelOffset(R.dimen.toolbar_height))
            } else {
                bannerView.setMargins(top = 0)
            }
            toolbarActionsView.isVisible = it
        }

        // An existing adapter is kept across view recreation unless new bookmarks were requested,
        // since it was built around the old bookmarkManager.
        if (adapter == null || clearBookmarks) {
            adapter = LibraryAdapter(
                adsEnabled,
                bookmarkManager,
                recyclerView.context,
                this,
                viewModel
            )
        }

        viewDisposables.clear()
        viewDisposables.add(loadingSubscription)

        val libraryAdapter = adapter
        if (libraryAdapter != null) {
            // After the article count changes, the bookmarks header is rebound so its divider
            // matches whether any article follows it. This happens only when that row currently
            // has a view holder.
            libraryAdapter.sizeChanges
                .subscribe {
                    val viewHolder = recyclerView.findViewHolderForAdapterPosition(
                        libraryAdapter.bookmarksPosition
                    )
                    if (viewHolder != null) {
                        adapter?.bindBookmarksHeader(viewHolder as BaseFeedViewHolder<*>)
                    }
                }.also {
                    viewDisposables.add(it)
                }
            // the downloaded section header is always the first item
            viewModel
                .collectionsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Both collectionsSubject and countSubject rebind row 0, because the
                    // downloaded header's label depends on both values.
                    val viewHolder = recyclerView.findViewHolderForAdapterPosition(0)
                    if (viewHolder != null) {
                        adapter?.bindDownloadedHeader(viewHolder as BaseFeedViewHolder<*>)
                    }
                }.also {
                    viewDisposables.add(it)
                }
            viewModel
                .countSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val viewHolder = recyclerView.findViewHolderForAdapterPosition(0)
                    if (viewHolder != null) {
                        adapter?.bindDownloadedHeader(viewHolder as BaseFeedViewHolder<*>)
                    }
                }.also {
                    viewDisposables.add(it)
                }
        }

        // The column count is read as a raw integer resource; typedValue.data holds it. For
        // example, a value of 2 gives a two-column grid, and SearchSpanSizes decides each row's
        // span.
        val typedValue = TypedValue()
        recyclerView.resources.getValue(R.integer.rss_column_count, typedValue, true)
        // Item decorations are removed first because the same RecyclerView can be bound more than
        // once.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addOnScrollListener(
            ToolbarScrollListener(
                toolbar,
                stickyContainer,
                bannerView
            )
        )
        val layoutManager: GridLayoutManager =
            GridLayoutManager(recyclerView.context, typedValue.data)
        // The span lookup is attached only when an adapter exists; otherwise the grid uses its
        // default of one span per item.
        adapter?.let {
            layoutManager.spanSizeLookup =
                SearchSpanSizes.create(adsEnabled, it, typedValue.data)
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The list subscriptions here point at views that are now destroyed. The lifecycle
        // subscription is kept so events that arrive while detached still set needsReload.
        NewspaperOpener.clearSubscriptions()
        viewDisposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleDisposables.clear()
    }

    override fun onNavigateUp() {
        view?.run {
            findViewById<RecyclerView>(R.id.recycler_view)?.apply {
                // For example, with a list height of 400 the animated scroll runs only when
                // verticalScrollbarPosition exceeds 2000; otherwise the list jumps straight to
                // position 0.
                if (verticalScrollbarPosition > height * 5) {
                    smoothScrollToPosition(0)
                } else {
                    scrollToPosition(0)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the library tab is highlighted again after returning from
        // another screen.
        DraviNoApp.getExistingInstance().navigationBarHost.setActiveButton(
            this,
            ButtonName.MY_LIBRARY
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The local copy keeps the previous account before the field is updated. For example,
        // previous 5 and current 7 triggers a rebind. Two null accounts with no pending reload
        // skip it.
        val serviceId = serviceId
        this.serviceId = MultiHandler.currentService()?.accountNumber
        if (serviceId != this.serviceId || needsReload) {
            needsReload = false
            bindContent(
                true,
                view.findViewById<RecyclerView>(R.id.recycler_view),
                view.findViewById<Toolbar>(R.id.toolbar),
                view.findViewById<ToolbarActionsView>(R.id.toolbar_actions),
                view.findViewById<View>(R.id.sticky_container),
                view.findViewById<View>(R.id.banner_holder))
        }
        // A new PageChooser is created for every view, replacing the one the adapter was
        // constructed with.
        adapter?.contentHelper = PageChooser(view.context, 0, 0)

        view.findViewById<KyMWebViewerLayout>(R.id.my_library_webView)?.let {
            // The web viewer is present in the layout in every build, so its library content loads
            // even when it stays hidden.
            it.loadPageContent(NavigationTab.LIBRARY)
        }
    }

    override fun setLoading(loading: Boolean) {}

    override fun showMessage(url: String?, article: Article?) {

    }

    override fun dismiss() {
        // -1 is passed through unchanged to openAuthorizationFragment.
        pageController.openAuthorizationFragment(dialogRouter, null, -1)
    }

    override fun refresh() {}

    override fun onDelete(article: Article?) {}

    /**
     * Uses the read-later flow when the current service supports it; otherwise it opens the issues
     * screen.
     */
    override fun showMenu(article: Article, view: View?) {
        val repository = DraviNoApp.getExistingInstance().serviceManager

        val service = repository.currentService()

        if (service != null && isReadLaterAvailable(service)) {
            createReadLaterObservable(service, article) {

                // An empty selection means the article is no longer in any collection, so its
                // delete callable on bookmarkManager is built on the io scheduler and handed to
                // l_2.m.
                if (article.selected.isEmpty()) {
                    l_2.m(
                        Single.fromCallable(ArticleDeleteCallable(bookmarkManager, article))
                            .subscribeOn(Schedulers.io())
                    )
                }
                // The row is refreshed inside the flow's block and again on success or error, so
                // its state follows each outcome.
                refreshArticleItem(article)
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { refreshArticleItem(article) },
                    { _ ->
                        refreshArticleItem(article)
                        // The toast is skipped if the fragment has no context by then.
                        context?.let { Toast.makeText(it, R.string.error_network_error, Toast.LENGTH_SHORT).show() }
                    })
        } else {

            router().openIssuesFragment(dialogRouter, false, false, null)
        }
    }

    /**
     * Does nothing without an adapter. With null, it marks every row from sectionStartPosition to
     * the end as changed. For example, with 10 items and a start of 4, it notifies positions 4 to
     * 9.
     */
    internal fun refreshArticleItem(article: Article?) {
        val libraryAdapter = adapter ?: return
        val items = libraryAdapter.items
        val startIndex = libraryAdapter.sectionStartPosition

        when (article) {
            null -> {
                if (items.size > startIndex) {
                    libraryAdapter.notifyItemRangeChanged(startIndex, items.size - startIndex)
                }
            }

            else -> {
                var articleIndex = -1
                // Articles are matched by displayName and the first match wins. If nothing
                // matches, articleIndex stays -1 and the position becomes sectionStartPosition -
                // 1, which is bookmarksPosition.
                for (index in 0 until libraryAdapter.repository.articles.size) {
                    if (article.displayName == libraryAdapter.repository.articles[index].displayName) {
                        articleIndex = index
                        break
                    }
                }

                // For example, with adCount 1 the start is 4, and a match at index 2 gives
                // position 6. That position is used only if it is at least 1 and less than
                // items.size.
                val adapterPosition = startIndex + articleIndex
                if (adapterPosition in 1..<items.size) {

                    val viewHolder =
                        view?.findViewById<RecyclerView>(R.id.recycler_view)
                            ?.findViewHolderForAdapterPosition(adapterPosition)

                    // A visible feed holder is rebound in place, without an adapter notification.
                    // Any other holder, or none, goes through notifyItemChanged.
                    when (viewHolder) {
                        is BaseFeedViewHolder<*> -> libraryAdapter.bindViewHolder(adapterPosition, viewHolder as BaseFeedViewHolder<app.feed.items.FeedItem>)
                        else -> libraryAdapter.notifyItemChanged(adapterPosition)
                    }
                }
            }
        }
    }

    /**
     * Handles two jobs on each scroll: it toggles the sticky bookmarks header, and when that
     * header is hidden it slides the toolbar with the scroll.
     */
    class ToolbarScrollListener(
            private val toolbar: Toolbar,
            private val stickyContainer: View,
            private val bannerHolder: View) : RecyclerView.OnScrollListener() {

        /**
         * The sum of all dy values since this listener was created. Each bindContent adds a new
         * listener starting from 0.
         */
        private var scrolledDistance = 0
        private val scrollThreshold = FeedViewHolderFactory.dpToPx(16)

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrolledDistance += dy

            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // Position 2 is checked regardless of which item is first visible. When that item has
            // no laid-out view it counts as scrolled past.
            val firstVisibleView = layoutManager.findViewByPosition(2)
            val isFirstSectionVisible = firstVisibleView == null || firstVisibleView.top <= 0

            // For example, if the first visible position is 3 and position 2 has no view, the
            // sticky header shows. If the first visible position is 1, it stays hidden.
            val isStickyHeaderNeeded = firstVisibleItemPosition >= 2 && isFirstSectionVisible

            stickyContainer.isInvisible = !isStickyHeaderNeeded
            if (isStickyHeaderNeeded) {
                bannerHolder.setMargins(
                    top = bannerHolder.context.resources
                        .getDimensionPixelOffset(R.dimen.toolbar_height))
            } else {
                bannerHolder.setMargins(top = 0)
            }

            if (!isStickyHeaderNeeded) {
                toolbar.apply {
                    val toolbarHeight = height.toFloat()

                    when {
                        // scrolling down the list
                        dy > 0 -> translationY -= dy

                        else -> {
                            // Translation is first clamped to the toolbar's height and then moved
                            // back toward 0. For example, with height 56 and translationY -80, it
                            // is clamped to -56, and dy -20 makes it -36.
                            if (Math.abs(translationY) > toolbarHeight) {
                                translationY = -toolbarHeight
                            }
                            if (translationY < 0) {
                                translationY = Math.min(translationY - dy, 0f)
                            }

                            setBackgroundResource(when {
                                // The background changes only on upward or zero scrolls. It stays
                                // colorSecondary until the total scrolled distance reaches 16dp.
                                scrolledDistance < scrollThreshold -> R.color.colorSecondary
                                else -> R.color.colorSecondaryVariant
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * Prepends fixed rows in init, before load(). Without ads the rows are: 0 downloaded header, 1
     * DownloadedFeedItem, 2 bookmarks header. With both ads: 0 header, 1 top banner, 2
     * DownloadedFeedItem, 3 inline ad, 4 bookmarks header.
     */
    class LibraryAdapter(
        val compact: Boolean,
        provider: ArticleListProvider,
        context: Context,
        listener: ListView2,
        val viewModel: MyLibraryViewModel
    ) : FeedAdapter(
        provider,
        RssArticleFeedAdapter(),
        listener,
        null,
        PageChooser(context, 0, 0),
        OpenSource.Bookmarks,
        false,
        null,
        null,
        LibraryHolderFactory()
    ) {
        /**
         * Both offsets are computed from countAds, not from the ad rows actually added below.
         */
        internal val sectionStartPosition: Int
        internal val bookmarksPosition: Int

        override fun shouldGroupSections(): Boolean = false

        init {
            val repository = DraviNoApp.getExistingInstance()
                .adsRepository
            // Ad rows are appended only when this is not the app build, so only then are they
            // counted into the two position offsets.
            val adsEnabled = !DraviNoApp.getExistingInstance().appConfiguration.appBuild.enabled
            // For example, with one ad counted, bookmarksPosition is 3 and sectionStartPosition is
            // 4.
            val adCount = if (!adsEnabled) 0 else repository
                .countAds(
                    Placement.DOWNLOADED to AdPosition.TOP,
                    Placement.DOWNLOADED to AdPosition.INLINE
                )
            sectionStartPosition = adCount + 3
            bookmarksPosition = adCount + 2

            items += BaseItem(TypedFeedItem(ItemType.DOWNLOADED))
            if (adsEnabled) {
                (repository
                    .getAd(
                        Placement.DOWNLOADED,
                        AdPosition.TOP
                    ) as AdUnit.BannerAdUnit?)?.let {
                    items += BaseItem(SnapshotItem(it))
                }
            }

            items += BaseItem(DownloadedFeedItem(viewModel))


            if (adsEnabled) {
                (repository
                    .getAd(
                        Placement.DOWNLOADED,
                        AdPosition.INLINE
                    ) as AdUnit.InlineAdUnit?)?.let {
                    items += BaseItem(SnapshotItem(it))
                }
            }
            items += BaseItem(TypedFeedItem(ItemType.BOOKMARKS))

            // load() is called last, once the fixed rows are already in items.
            prefetchThreshold = -1
            load()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Every holder is cast to BaseFeedViewHolder, so the holder factory must only produce
            // that type.
            bindViewHolder(position, holder as BaseFeedViewHolder<app.feed.items.FeedItem>)
        }

        /**
         * Header tweaks run after the base bind. As a result, both the adapter's own binds and
         * refreshArticleItem's direct rebinds end up with the right header state.
         */
        override fun bindViewHolder(position: Int, holder: BaseFeedViewHolder<app.feed.items.FeedItem>) {
            super.bindViewHolder(position, holder)
            when (position) {
                0 -> {
                    bindDownloadedHeader(holder)
                }

                bookmarksPosition -> {
                    bindBookmarksHeader(holder)
                }
            }
        }

        override fun adjustItemStyles(result: List<BaseItem>): List<BaseItem> {
            when {
                // In compact mode every row gets mode 1, and the base styling is skipped entirely.
                compact -> {
                    for (item in result) {
                        item.mode = 1
                    }
                    return result
                }
            }

            return super.adjustItemStyles(result)
        }

        internal fun bindBookmarksHeader(holder: BaseFeedViewHolder<*>) {
            val item = items[bookmarksPosition].item
            when {
                // Returns without changes in compact mode, or when the row at bookmarksPosition is
                // not the bookmarks header.
                compact || item !is TypedFeedItem || item.itemType != ItemType.BOOKMARKS -> return
            }

            when (holder) {
                is SectionHeaderViewHolder2 -> {
                    val nextId = bookmarksPosition + 1
                    val nextItem = when {
                        nextId < items.size -> items[nextId].item
                        else -> null
                    }

                    // The divider shows only when an article row follows. It stays hidden when
                    // there are no rows after the header or the next row is something else.
                    holder.setBottomDividerVisible(nextItem is ArticleFeedItem)
                }
            }
        }

        internal fun bindDownloadedHeader(holder: BaseFeedViewHolder<*>) {
            val item = items[0].item
            if (item !is TypedFeedItem || item.itemType != ItemType.DOWNLOADED) return

            when (holder) {
                is SectionHeaderViewHolder2 -> {
                    val collections = viewModel.collectionsSubject.value
                    val count: Int? = viewModel.countSubject.value
                    // For example, 5 collections and a count of 3 show the label; 3 and 3 hide it.
                    // A null for either value also hides it.
                    val hasDivider = collections != null &&
                            count != null &&
                            collections.size > count
                    holder.labelView.apply {
                        // The label is disabled as well as hidden, so it cannot be tapped while
                        // its condition is false.
                        isVisible = hasDivider
                        isEnabled = hasDivider
                    }
                }
            }
        }
    }
}
