/*
 * Shows one news collection as a scrolling feed under a toolbar whose title, logo, back button and
 * collections menu are wired in onCreateView. onCreateView gets CollectionsViewModel through a
 * factory from AppInitializer, seeds it once from the fragment arguments (collection, profile id,
 * CID), then observes its download, collections and catalog state for the life of the view.
 * Article events from EventBus and read-later results come back through refreshArticle, which
 * rebinds one row or marks every row of TopNewsAdapter changed. onDestroyView drops the toolbar,
 * loading view and recycler references, so code that reaches them through safe calls skips that
 * work once the view is gone.
 */
package app.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.DraviNoApp
import app.layout4.Article
import app.webviewer.BaseController
import app.bookmarks.collections.FeedAdapter
import app.bootstrap.AppInitializer
import callbacks.FragmentCallback
import ch.laregione.app.R
import app.channels.ChannelsUiCallback
import app.library.ui.CollectionsViewModel
import app.library.ui.FirstItemSelector
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.dravino.android.view.LoadingStatusView
import app.config.AppConfig
import app.core.Resource
import app.feed.FeedViewHolderFactory.Companion.isSdkAtLeastThree
import app.cache.EventBus
import events.ArticleItem
import app.media.WebViewCallbackConsumer as FunctionConsumer
import graphics.ColorInterpolator
import app.homefeed2.ArticleListProvider
import app.homefeed2.BookmarksFeed
import app.items.BaseItem
import kotlin.jvm.internal.FunctionAdapter
import kotlin.math.abs
import kotlin.math.min
import layouts.FeedLayout
import app.homefeed.ToolbarBackListener
import app.homefeed.ActionClickListener2 as ViewClickListener
import app.fontsettings.ListView2
import app.media.WebViewCallbackConsumer
import app.media.WebViewPigeonAdapter
import app.navigation.NavigationBarHost as NavigationTracker
import openbook.NewspaperOpener
import openbook.OrderController
import app.article.popup.OpenSource
import app.reading.layout.PageChooser
import app.bundles.scrollProgress
import app.social.CollectionList
import app.social.Comment
import app.social.IssueFilter
import app.social.createReadLaterObservable
import app.social.isReadLaterAvailable
import app.ui4.installInsetsListener
import app.articles.preview.BaseFeedViewHolder
import app.navigation.Router

open class CollectionFragment : BaseController(), ListView2 {
    /**
     * Assigned in onCreateView only when AppInitializer has a content repository; it must be set
     * before the ViewModelProvider call there, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    var toolbar: Toolbar? = null
    var loadingStatusView: LoadingStatusView? = null
    var recyclerView: RecyclerView? = null
    /**
     * refreshArticle does nothing while this is null.
     */
    var adapter: CollectionFragment.TopNewsAdapter? = null
    /**
     * Passed to openArticle in onSelect as the section the article was opened from.
     */
    var sourceSection: BookmarksFeed? = null
    /**
     * Scoped to the fragment's viewModelStore, so it outlives a recreated view; that is why
     * onCreateView seeds it only when selectedCollection is still null.
     */
    lateinit var viewModel: CollectionsViewModel
    val settings: AppConfig
    val isTabletLayout: Boolean

    final override fun onOpen(
        article: Article
    ) {
        // A null activityAsMain passes a null parent router to the dialog.
        Router.openArticleDialog(
            activityAsMain?.parentRouterFragment,
            article
        )
    }

    final override fun onOpenSection(
        article: Article?,
        feedSection: Comment?
    ) {
    }

    final override fun showNewspaperInfo(
        newspaperInfo: NewspaperInfo
    ) {
        // Both options are set before loading starts, so the newspaper is refreshed and opened as
        // soon as it is ready.
        NewspaperOpener.loadAndOpen(
            activityAsBase,
            OrderController.OpenOptions(newspaperInfo).apply {
                this.openWhenReady = true
                this.refresh = true
            }, null
        )
    }

    final override fun onViewAction(
        action: IssueFilter?,
        anchor: View
    ) {
    }

    final override fun onDelete(
        article: Article?
    ) {
    }

    final override fun setLoading(
        visible: Boolean
    ) {
    }

    final override fun showMessage(
        text: String?,
        article: Article?
    ) {
    }

    final override fun showHomeFeed(
        section: HomeFeedSection
    ) {
    }

    final override fun onDownload(
        article: Article
    ) {
    }

    final override fun refresh() {
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When the initializer or its repository is missing, the factory is left unset.
        val appComponent = AppInitializer.instance?.contentRepository
        if (appComponent != null) {
            viewModelProvider = appComponent.viewModelFactoryProvider.get()
        }
        val inflate = inflater.inflate(
            R.layout.fragment_collection,
            container,
            false
        )
        viewModel = ViewModelProvider(
            viewModelStore,
            viewModelProvider
        )[CollectionsViewModel::class.java]
        // Without a COLLECTION argument, a collection with id "latest-news" is used.
        val selectedCollection =
            args.getParcelable<Collection>("COLLECTION") ?: Collection().apply {
                collectionId = "latest-news"
            }
        val collectionProfileId = args.getString("COLLECTION_PROFILE_ID")
        val cid = args.getString("CID")
        // Runs once per ViewModel: after a view recreation selectedCollection is already set, so
        // the arguments are not applied again and no second search or fetch starts.
        viewModel.selectedCollection ?: run {
            viewModel.selectedCollection = selectedCollection
            viewModel.searchQuery = cid
            // With the feature off and a CID given, newspapers for that CID are fetched through an
            // all-filter; catalogState is set to Loading first so its observer sees progress
            // before the result, and the observer is added to the ViewModel's disposables, so its
            // lifetime follows the ViewModel rather than the view.
            if (!CollectionsViewModel.isFeatureEnabled() && cid != null) {
                val filter = CatalogFilters.createAllFilter()
                filter.cid = viewModel.searchQuery
                viewModel.catalogState.value = Resource.Loading()
                val newspapers = viewModel.lazyService.value
                    .getNewspapers(filter)
                    .i(r00.a_2.a())
                val observer = y00.g_2(
                    FunctionConsumer(
                        5,
                        FirstItemSelector(viewModel)
                    ),
                    WebViewCallbackConsumer(
                        3,
                        CallbackDispatcher(
                            viewModel,
                            2
                        )
                    )
                )
                newspapers.c(observer)
                viewModel.disposables.add(observer)
            }
            // A null or empty profile id falls back to a CID search, e.g. profile "" with cid
            // "123" calls search(); a profile "p1" is published at once as Success("p1", false),
            // and no search runs.
            if (collectionProfileId?.length == 0 || collectionProfileId == null) {
                if (cid != null) {
                    viewModel.search()
                }
            } else {
                viewModel.downloadState.value = Resource.Success(collectionProfileId, false)
            }
        }
        // All three observers are bound to viewLifecycleOwner, so they are removed when the view
        // is destroyed and added afresh on the next onCreateView without piling up.
        viewModel.downloadState.observe(
            viewLifecycleOwner,
            ObserverWrapper(
                FragmentCallback(this, 1)
            )
        )
        viewModel.collectionsState.observe(
            viewLifecycleOwner,
            ObserverWrapper(
                ChannelsUiCallback(this, 1)
            )
        )
        viewModel.catalogState.observe(
            viewLifecycleOwner,
            ObserverWrapper(
                CallbackDispatcher(this, 0)
            )
        )
        toolbar = inflate.findViewById(R.id.collection_toolbar)
        loadingStatusView = inflate.findViewById(R.id.collection_loading_status_view)
        recyclerView = inflate.findViewById(R.id.collection_recycler_view)
        toolbar?.let { toolbar ->
            val titleView = toolbar.findViewById<TextView>(R.id.toolbar_title)
            // Keeps the text after the last slash: "sports/football" gives "football", a name
            // without a slash is used whole, and a null name leaves a null title.
            val title: String? = viewModel.selectedCollection?.name?.let {
                it.substringAfterLast(
                    '/',
                    it
                )
            }
            titleView.text = title
            // The title and the logo are shown for opposite values of the feature flag, so exactly
            // one of them is visible.
            titleView.visibility = if (!CollectionsViewModel.isFeatureEnabled()) View.VISIBLE else View.GONE
            toolbar.findViewById<View>(R.id.collection_logo).visibility =
                if (CollectionsViewModel.isFeatureEnabled()) View.VISIBLE else View.GONE
            toolbar.findViewById<View>(R.id.collection_back)
                .setOnClickListener(com.applovin.impl.mediation.debugger.ui.testmode.b_2(this, 2))
        }
        loadingStatusView?.button?.setOnClickListener(ToolbarBackListener(this, 5))
        toolbar?.findViewById<ImageView>(R.id.collection_menu)?.setOnClickListener(ViewClickListener(this, 4))
        inflate.findViewById<View>(R.id.root).installInsetsListener()
        // Every ArticleItem posted on EventBus refreshes that article's row; the subscription is
        // held in the controller's subscription container.
        subscription.c(
            EventBus.observe(ArticleItem::class.java).g(r00.a_2.a()).h(
                WebViewCallbackConsumer(1) {
                    refreshArticle((it as ArticleItem).article)
                }
            )
        )
        return inflate
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Clears NewspaperOpener's subscriptions together with the view references.
        NewspaperOpener.clearSubscriptions()
        toolbar = null
        loadingStatusView = null
        recyclerView = null
    }

    final override fun onResume() {
        super.onResume()
        // Each time the fragment resumes, HOME is marked as the active navigation button.
        DraviNoApp.getExistingInstance().navigationBarHost.setActiveButton(
            this,
            NavigationTracker.ButtonName.HOME
        )
    }

    final override fun onNavigateUp() {
        recyclerView?.let {
            // Far scrolls jump and near ones animate: with a height of 1000 px an offset of 6000
            // jumps straight to the top, while 3000 scrolls there smoothly.
            if (it.computeVerticalScrollOffset() > it.height * 5) {
                it.scrollToPosition(0)
            } else {
                it.smoothScrollToPosition(0)
            }
        }
    }

    final override fun showMenu(
        article: Article,
        view: View?
    ) {
        val service = DraviNoApp.getExistingInstance().serviceManager.activeService
        // With no active service, or read-later unavailable for it, the issues screen opens
        // instead and nothing is changed.
        if (service == null || !isReadLaterAvailable(service)) {
            pageController.openIssuesFragment(
                activityAsMain?.parentRouterFragment,
                false,
                false,
                null
            )
            return
        }
        // On success DeferredArticleAction refreshes the row; on failure the row is refreshed too
        // and a network-error toast is shown only if the fragment still has a context.
        createReadLaterObservable(service, article) {
            refreshArticle(article)
        }
            .f(r00.a_2.a())
            .a(
                y00.f_2(
                    DeferredArticleAction(this, article),
                    WebViewPigeonAdapter(3) {
                        refreshArticle(article)
                        context?.let { Toast.makeText(it, R.string.error_network_error, Toast.LENGTH_SHORT).show() }
                    }
                )
            )
    }

    final override fun dismiss() {
        // Opens the catalog with no filter and -1 as the last argument.
        pageController.openCatalog(
            activityAsMain?.parentRouterFragment,
            null,
            -1
        )
    }

    final override fun onSelect(
        article: Article
    ) {
        // Opens the selected article with sourceSection as its source.
        pageController.openArticle(
            activityAsMain?.parentRouterFragment,
            null,
            article,
            sourceSection
        )
    }

    open fun updateCollectionsMenu(
        collectionsResource: Resource<CollectionList>
    ) {
        val imageView = toolbar?.findViewById<ImageView>(R.id.collection_menu)
        imageView?.apply {
            // Only a Success holding a non-empty list shows the menu icon; Loading, errors and
            // empty lists hide it.
            visibility = if (collectionsResource is Resource.Success && !collectionsResource.data.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    open fun onCollectionMenuClick(view: View) {
        // The bundle is filled only when collections have loaded; otherwise the dialog opens with
        // an empty bundle.
        val bundle = Bundle()
        val collections = viewModel.collectionsState.value?.data
        if (collections != null) {
            bundle.putString("COLLECTIONS_CID", viewModel.searchQuery)
            bundle.putParcelableArrayList("COLLECTIONS", collections)
            bundle.putString("COLLECTIONS_PROFILE_ID", collections.query)
        }
        // The listener is registered before the dialog opens so its "collections" result is not
        // missed; the selected collection opens only when both the collection and its profile id
        // come back, and with no dialogRouter no listener is set.
        dialogRouter?.setFragmentResultListener(
            "collections"
        ) { _, bundle ->
            val collectionsCid = bundle.getString("COLLECTIONS_CID")
            val collection = bundle.getParcelable<Collection>("SELECTED_COLLECTION")
            val profileId = bundle.getString("SELECTED_COLLECTION_PROFILE_ID")
            if (collection != null && profileId != null) {
                pageController.openCollection(
                    dialogRouter,
                    collectionsCid,
                    collection,
                    profileId
                )
            }
        }
        pageController.openPersonalInfoDialog(dialogRouter, bundle)
    }

    /**
     * A null article marks every row changed; otherwise only an index inside the list counts, so
     * -1 does nothing, e.g. with 10 items index 3 is rebound directly when its holder is on
     * screen, or notified so it rebinds when it next appears.
     */
    fun refreshArticle(article: Article?) {
        val topNewsAdapter = adapter
        if (topNewsAdapter != null) {
            val items = topNewsAdapter.items
            if (article == null) {
                if (items.size > 0) {
                    topNewsAdapter.notifyItemRangeChanged(0, items.size)
                }
            } else {
                val indexOfArticle = topNewsAdapter.indexOfArticle(article)
                if (indexOfArticle in 0..(items.size - 1)) {
                    val viewHolder = recyclerView?.findViewHolderForAdapterPosition(indexOfArticle)
                    if (viewHolder is BaseFeedViewHolder<*>) {
                        topNewsAdapter.bindViewHolder(indexOfArticle, viewHolder as BaseFeedViewHolder<app.feed.items.FeedItem>)
                    } else {
                        topNewsAdapter.notifyItemChanged(indexOfArticle)
                    }
                }
            }
        }
    }

    /**
     * initialLoader must not be null: the !! throws NullPointerException before the feed is built.
     */
    class TopNewsAdapter(
        val compact: Boolean,
        fragment: CollectionFragment,
        initialLoader: ArticleListProvider?,
        feedAssistViewProvider: PageChooser
    ) : FeedAdapter(
        initialLoader!!,
        FeedLayout.of(compact),
        fragment,
        null,
        feedAssistViewProvider,
        OpenSource.TopNews,
        false,
        null,
        null,
        null
    ) {
        override fun adjustItemStyles(
            result: List<BaseItem>
        ): List<BaseItem> {
            // Compact mode puts every item in mode 1 instead of the default styling.
            return if (compact) {
                result.forEach {
                    it.setMode(1)
                }
                result
            } else {
                super.adjustItemStyles(result)
            }
        }

        /**
         * Loading starts as soon as the adapter is constructed, after the prefetch threshold is
         * set.
         */
        init {
            prefetchThreshold = -1
            load()
        }
    }

    /**
     * Slides the toolbar up as content scrolls down and back as it scrolls up, and tints its
     * background by scroll progress.
     */
    class ToolbarScrollListener(
        val toolbar: Toolbar
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            val height = toolbar.height.toFloat()
            // Downward scrolls are not clamped: at translation 0 a dy of 30 gives -30; scrolling
            // back by -50 gives min(20, 0) = 0.
            if (dy > 0) {
                toolbar.translationY -= dy.toFloat()
            } else {
                // A toolbar pushed far past its height is first snapped to -height, so on
                // scrolling up it reappears at once: height 100, translation -400, dy -10 gives
                // -100 and then -90.
                if (abs(toolbar.translationY) > height) {
                    toolbar.translationY = -height
                }
                if (toolbar.translationY < 0.0f) {
                    toolbar.translationY = min(toolbar.translationY - dy.toFloat(), 0.0f)
                }
            }
            val itemAnimator = recyclerView.itemAnimator
            // While the item animator runs, progress is 0, so the color stays at colorSecondary.
            val progress = if (itemAnimator == null || !itemAnimator.isRunning()) recyclerView.scrollProgress(toolbar.height) else 0.0f
            val context = recyclerView.context
            toolbar.setBackgroundColor(
                ColorInterpolator.evaluate(progress, context.getColor(R.color.colorSecondary), context.getColor(R.color.colorSecondaryVariant))
            )
        }
    }

    /**
     * Adapts a Function1 to a LiveData Observer; equals and hashCode defer to the wrapped
     * function, so two wrappers around equal functions count as the same observer.
     */
    class ObserverWrapper(private val function: Function1<Any?, Any?>) :
        Observer<Any?>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> &&
                other is FunctionAdapter &&
                function == (other as FunctionAdapter).getFunctionDelegate()
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    /**
     * Runs at construction and needs an existing DraviNoApp instance for the configuration.
     */
    init {
        settings = DraviNoApp.getExistingInstance().appConfiguration
        isTabletLayout = isSdkAtLeastThree()
    }
}
