/*
 * Shows bookmarked articles for one collection. On tablets it uses a grid with a titled toolbar,
 * and on phones it puts the title in a spinner. onViewCreated binds the views, subscribes to
 * event-bus streams, picks the starting collection from the arguments and builds the adapter;
 * loadCollection replaces the adapter when another collection is chosen. BookmarkEventHandler
 * edits the adapter and its SimpleFeedSection repository on article updates, then calls
 * updateEmptyState to toggle the placeholder, list and section label. setupGridLayout must run
 * after the adapter is assigned, because the span lookup captures it.
 */
package app.homefeed

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.article.popup.OpenSource
import app.articles.preview.ArticleViewHolderFactory
import app.articles.preview.FeedAdapter as DefaultViewHolderFactory
import app.bookmarks.collections.FeedAdapter
import app.callbacks.LambdaAdapter
import app.callbacks.WebViewCallbacks as EventConsumer
import app.callbacks.WebViewCallbacks as ChangePageSetConsumer
import app.callbacks.WebViewCallbacks as LoadPageSetConsumer
import app.decoration2.ArticleDividerDecoration
import app.di.AztecWriter as FlowComponent
import app.feed.FeedViewHolderFactory
import app.grid.SpanLookupFactory
import app.homefeed2.ArticleListProvider
import app.homefeed2.SimpleFeedSection
import app.layout.MultiHandler
import app.lambdas.SwitchLambda
import app.cache.EventBus
import events.ArticleItem
import events.ArticleUpdatedEvent as ProfileChangedEvent
import events.ChangePageSetEvent
import events.LoadPageSetEvent
import ch.laregione.app.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import profile.CollectionSelectedListener

class BookmarksFragment : FlowFragment(), CollectionSelectedListener.Host {
    companion object {
        fun matchesCollections(collection: Collection?, set: Set<String?>): Boolean {
            // The result is false for a null collection. Otherwise it is true if the set holds the
            // collection's id, or if the collection is "all" and the set is non-empty. For
            // example, {"a"} with "all" gives true, while an empty set with "all" gives false.
            return collection != null && (set.contains(collection.collectionId) || (!set.isEmpty() && collection.collectionId == "all"))
        }
    }

    private val sourceType = OpenSource.Bookmarks
    override val openSource: OpenSource get() {
        return sourceType
    }

    lateinit var mBookmarksSection: TextView
    lateinit var mToolbarSearch: ImageView
    lateinit var mToolbarTitle: TextView
    lateinit var mCategoryHeaderHolder: View
    lateinit var mToolbarToc: ImageView
    /**
     * This is fixed when the fragment is constructed. The same check picks the holder factory here
     * and the item wrapper in BookmarkEventHandler.
     */
    val isTabletLayout: Boolean = FeedViewHolderFactory.isSdkAtLeastThree()

    /** The toolbar's back arrow, shown inside a single collection; it leads back to the first one. */
    val backButton: ImageView
        get() = requireView().findViewById(R.id.back_button)

    fun createAdapter(repository: ArticleListProvider): FeedAdapter {
        // The holder factory follows the layout type, and 21 is passed unchanged to either
        // factory.
        val holderFactory: FeedViewHolderFactory = if (FeedViewHolderFactory.isSdkAtLeastThree()) ArticleViewHolderFactory(21) else DefaultViewHolderFactory(21)
        return FeedAdapter(
            repository,
            holderFactory,
            internalListener,
            this.flowViewModel.controller,
            flowViewModel.articlePreviewLayoutManager,
            sourceType,
            true,
            ActionRunnable(this, 0),
            null,
            null
        )
    }

    /** A collection picked in the collections dialog is shown. */
    override fun onCollectionAction(service: Service, profileId: String, value: Any?) {
        // A value that is neither null nor a Collection fails this cast.
        loadCollection(service, profileId, value as Collection?)
    }

    fun loadCollection(service: Service, profileId: String, collection: Collection?) {
        // Each call builds a fresh repository and adapter. Before the view exists, recyclerView is
        // null and setAdapter is skipped.
        this.adapter =
            createAdapter(SimpleFeedSection(service, profileId, collection, false, false))
        recyclerView?.setAdapter(this.adapter)

        if (this.isTabletLayout) {
            // The grid is rebuilt after the new adapter is assigned, because its span lookup reads
            // this.adapter.
            setupGridLayout()

            if (collection?.collectionId == "all") {
                this.mToolbarTitle.text = backButton.resources.getString(R.string.bookmarks)
                this.mToolbarTitle.setPadding(0, 0, 0, 0)
                this.mBookmarksSection.text = backButton.resources.getString(R.string.bookmarks_view_all_bookmarks)
                this.mBookmarksSection.visibility = View.VISIBLE
            } else {
                this.mToolbarTitle.text = collection?.name ?: ""
                // The 38 dp left padding matches updateToolbar's spacing for when the back arrow
                // shows.
                this.mToolbarTitle.setPadding(FeedViewHolderFactory.dpToPx(38), 0, 0, 0)
                this.mBookmarksSection.visibility = View.GONE
            }
        } else {
            // On phones, the collection name is shown only for a real collection whose id is
            // non-empty and not "all". Otherwise the generic bookmarks title is used.
            val toDisplay = if ((collection != null) && !TextUtils.isEmpty(collection.collectionId) && collection.collectionId != "all") {
                collection.name
            } else {
                backButton.resources.getString(R.string.bookmarks)
            }
            this.setSpinnerText(toDisplay)
        }

        // This replaces the visibility set from hasBackNavigation in onViewCreated. The arrow
        // shows for any collection except "all", and is hidden when the collection is null.
        this.backButton.visibility = if ((collection != null && collection.collectionId != "all")) View.VISIBLE else View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading the component fails fast when it has not been initialized
        FlowComponent.component
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attachToRoot leaves adding the view to the fragment machinery.
        return inflater.inflate(R.layout.article_flow_bookmarks_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.mBookmarksSection = view.findViewById(R.id.tv_bookmark_section)
        this.mToolbarSearch = view.findViewById<ImageView>(R.id.search)
        this.mToolbarSearch.setOnClickListener(DialogActionClickListener(this, 0))
        this.mToolbarTitle = view.findViewById<TextView>(R.id.tv_title)
        this.mCategoryHeaderHolder = view.findViewById<View>(R.id.category_header_holder)
        val hasBackNavigation = this.args.getBoolean("hasBackNavigation")
        // backButton looks itself up through requireView, so it can be read only from
        // onViewCreated onward.
        this.backButton.visibility = if (hasBackNavigation) View.VISIBLE else View.GONE

        // The table-of-contents icon is found in the toolbar, not in the fragment's own layout.
        this.mToolbarToc = toolbar.findViewById(R.id.toolbar_menu_toc)

        val isTablet = this.isTabletLayout
        if (isTablet) {
            val ctl: CollapsingToolbarLayout = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
            val params: AppBarLayout.LayoutParams = ctl.getLayoutParams() as AppBarLayout.LayoutParams
            this.setSpinnerText(null)
            // Clearing the scroll flags, together with the null scrims below, keeps the collapsing
            // toolbar fixed on tablets.
            params.scrollFlags = 0
            this.menuNav.visibility = View.VISIBLE
            this.mCategoryHeaderHolder.visibility = View.VISIBLE
            this.recyclerView?.addItemDecoration(ArticleDividerDecoration(view.context))
            ctl.contentScrim = null
            ctl.statusBarScrim = null
            this.mToolbarSearch.visibility = View.VISIBLE
            this.mBookmarksSection.visibility = View.VISIBLE
        } else {
            this.setSpinnerText(backButton.resources.getString(R.string.bookmarks))
            this.mToolbarSearch.visibility = View.VISIBLE
            this.mBookmarksSection.visibility = View.GONE
            this.menuNav.visibility = View.VISIBLE
            this.mToolbarToc.visibility = View.VISIBLE
        }

        // This cast requires the spinner's parent to be a LinearLayout.
        val layoutParams: LinearLayout.LayoutParams = this.spinner.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER
        this.spinner.setLayoutParams(layoutParams)

        // margins
        val list = this.recyclerView
        if (list != null) {
            if ((list.getLayoutParams() is ViewGroup.MarginLayoutParams)) {
                val lp: ViewGroup.MarginLayoutParams = list.getLayoutParams() as ViewGroup.MarginLayoutParams
                // The list's margins are zeroed, and requestLayout makes the change take effect.
                lp.setMargins(0, 0, 0, 0)
                list.requestLayout()
            }
        }

        this.searchView.visibility = View.GONE
        // The four subscriptions are registered before the early returns below, so they exist even
        // without a profile or service. ProfileChangedEvent reaches BookmarkEventHandler branch 0.
        subscription.c(EventBus.observe(ArticleItem::class.java).g(r00.a_2.a()).h(EventConsumer(0, EventLambda(this, 0))))
        subscription.c(EventBus.observe(ProfileChangedEvent::class.java).g(r00.a_2.a()).h(LambdaAdapter(BookmarkEventHandler(this, 0), 1)))
        subscription.c(EventBus.observe(ChangePageSetEvent::class.java).g(r00.a_2.a()).h(ChangePageSetConsumer(0, SwitchLambda(this, 1))))
        subscription.c(EventBus.observe(LoadPageSetEvent::class.java).g(r00.a_2.a()).h(LoadPageSetConsumer(0, LoadPageSetHandler(this, 0))))
        // Without a profile id or a current service, setup stops here. No adapter is built, and
        // the section label and table-of-contents icon get no click listener.
        val profileId = this.args.getString("profile") ?: return

        val service1: Service = MultiHandler.currentService() ?: return
        val arg = this.args.getParcelable<Parcelable>("selected_collection")

        // An explicit selected_collection argument wins. Otherwise the "all" entry of the
        // collections list is used, and the result is null if neither exists.
        val nativeCollection = if ((arg != null)) {
            arg as Collection?
        } else {
            val collections = this.args.getParcelableArrayList<Collection>("collections") ?: kotlin.collections.emptyList()

            collections.firstOrNull { it.collectionId == "all" }
        }

        // The listener captures the collection resolved here, not whichever collection is loaded
        // later.
        this.backButton.setOnClickListener(CollectionClickListener(this, service1, profileId, nativeCollection))

        this.adapter = createAdapter(SimpleFeedSection(service1, profileId, nativeCollection, false, false))
        recyclerView?.setAdapter(this.adapter)

        // Unlike loadCollection, this leaves the back arrow as set by hasBackNavigation. On phones
        // the spinner keeps the generic title set earlier.
        if ((nativeCollection != null) && isTablet) {
            this.setupGridLayout()
            if (nativeCollection.collectionId == "all") {
                this.mToolbarTitle.text = backButton.resources.getString(R.string.bookmarks)
                this.mToolbarTitle.setPadding(0, 0, 0, 0)
                this.mBookmarksSection.text = backButton.resources.getString(R.string.bookmarks_view_all_bookmarks)
                this.mBookmarksSection.visibility = View.VISIBLE
            } else {
                this.mToolbarTitle.text = nativeCollection.name
                this.mToolbarTitle.setPadding(FeedViewHolderFactory.dpToPx(38), 0, 0, 0)
                this.mBookmarksSection.visibility = View.GONE
            }
        }

        // One listener instance is shared by the section label and the table-of-contents icon.
        val activator = ActionClickListener(this, service1, profileId, 0)
        this.mBookmarksSection.setOnClickListener(activator)
        this.mToolbarToc.setOnClickListener(activator)
    }

    fun updateEmptyState() {
        // The list counts as empty when it has no items or only the two excluded view types. For
        // example, types [12, 6] count as empty, while [12, 3] stop the loop at index 1 with
        // isEmpty false.
        val itemCount = adapter.items.size
        var isEmpty = true
        var i = 0

        // The list counts as empty when it holds only items of view types 12 and 6
        while (true) {
            if (i >= itemCount) {
                break
            }

            val itemType = adapter.getItemViewType(i)

            if ((itemType != 12) && (itemType != 6)) {
                isEmpty = false
                break
            }

            ++i
        }

        val tvEmptyDataPlaceholder = requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder)
        tvEmptyDataPlaceholder.setText(R.string.bookmarks_view_empty)
        val drawable = requireContext().getDrawable(R.drawable.ic_download_cloud_grey)

        if ((drawable != null)) {
            // setCompoundDrawables uses the drawable's current bounds, so the 120-pixel square
            // must be set before the call.
            drawable.setBounds(0, 0, 120, 120)
        }

        tvEmptyDataPlaceholder.setCompoundDrawables(null, drawable, null, null)
        tvEmptyDataPlaceholder.setTextColor(requireContext().getColor(R.color.colorTextSecondary))
        tvEmptyDataPlaceholder.visibility = if ((isEmpty)) View.VISIBLE else View.GONE
        val flPlaceholderContainer: View? = requireView().findViewById<View>(R.id.flPlaceholderContainer)

        // The container may be missing from the layout, so it is changed only when found.
        if ((flPlaceholderContainer != null)) {
            flPlaceholderContainer.visibility = if ((isEmpty)) View.VISIBLE else View.GONE
        }

        val repository = adapter.repository
        val bookmarksFeed = if (repository is SimpleFeedSection) repository else null
        val isAllCollection = (bookmarksFeed != null) && (bookmarksFeed.collection?.collectionId == "all")

        if (isAllCollection) {
            // The section label shows only in the "all" collection, and only while the list has
            // items.
            this.mBookmarksSection.visibility = if (isEmpty) View.GONE else View.VISIBLE
        } else {
            this.mBookmarksSection.visibility = View.GONE
        }

        recyclerView?.setVisibility(if (isEmpty) View.GONE else View.VISIBLE)
        // The table-of-contents icon is disabled only when the "all" collection is empty.
        this.mToolbarToc.setEnabled(!isAllCollection || !isEmpty)
    }

    /**
     * Brings the tablet toolbar in line after a feed was set from outside (a profile's feed, whose
     * name is already in the title): the grid is rebuilt for the new adapter, the title leaves room
     * for the back arrow when it shows, and the "all bookmarks" label is hidden.
     */
    fun updateToolbar() {
        setupGridLayout()
        this.mToolbarTitle.setPadding(if (backButton.visibility == View.VISIBLE) FeedViewHolderFactory.dpToPx(38) else 0, 0, 0, 0)
        this.mBookmarksSection.visibility = View.GONE
    }

    fun setupGridLayout() {
        val value = TypedValue()
        // With resolveRefs true, value.data holds the column count for the current configuration.
        this.getResources().getValue(R.integer.rss_column_count, value, true)
        val columnCount = value.data
        this.layoutManager = GridLayoutManager(context, columnCount)
        // The span lookup is built from the adapter assigned at this moment, so this must run
        // again whenever the adapter is replaced.
        this.layoutManager.spanSizeLookup = SpanLookupFactory.createSpanLookup(this.isTabletLayout, this.adapter, columnCount)
        recyclerView?.setLayoutManager(this.layoutManager)
    }
}
