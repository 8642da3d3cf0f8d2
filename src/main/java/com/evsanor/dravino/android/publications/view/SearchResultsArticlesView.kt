/*
 * A FrameLayout that shows article search results in a grid RecyclerView and implements
 * ArticleView, sending item actions to the app router or to an ArticlePopupPresenter. bind wires
 * everything up: it keeps weak references to the view model, lifecycle owner and popup listener,
 * builds the adapter and grid layout, restores the saved scroll state, and subscribes observers to
 * the view model's LiveData. Each subscription is captured in the onClear lambda.
 * onDetachedFromWindow saves carousel and layout state into the view model's selectedFilters under
 * a key that depends on showingAllResults, then runs onClear and drops it. Set showingAllResults
 * before bind, because it picks the adapter mode, the observed LiveData and the state key.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.os.Parcelable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.DraviNoApp
import app.fontsettings.ArticleView
import app.layout4.Article
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.publications.adapter.ArticlePopupListener
import com.evsanor.dravino.android.publications.adapter.SearchPagerAdapter
import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.dravino.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import app.articles.preview.BaseFeedViewHolder as FlowItemViewHolder
import decoration.GridSpacingItemDecoration as GridSpacingDecoration
import app.feed.items.FeedItem
import app.feed.items.TypedFeedItem
import app.feed.FeedViewHolderFactory
import gridlayout.SearchSpanSizes
import app.navigation.RouterHost
import app.navigation.Router
import openbook.NewspaperOpener
import app.reading.layout.PageChooser
import app.publications4.SearchArticlesDataSource
import app.publications.hub.SearchViewModel
import app.publications.ui.ArticlesInsertObserver
import app.publications.ui.ArticlesSearchListener
import app.publications.ui.SearchResultsObserver
import app.publications.ui.SearchStatusObserver
import app.layout.MultiHandler
import app.social.Comment
import app.social.IssueFilter
import app.resourcedownload.TranslationLanguages
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Date

class SearchResultsArticlesView : FrameLayout, ArticleView {

    /**
     * Created in bind and null before it, so the callbacks that go through it (showMessage,
     * showMenu, onViewAction) do nothing until the view is bound.
     */
    internal var nativeFlowHelper: ArticlePopupPresenter? = null
    internal var adapter: SearchResultsArticlesAdapter? = null
    /**
     * Assigned by bind to undo its subscriptions. onDetachedFromWindow invokes it once and nulls
     * it, so a later detach without a new bind does nothing.
     */
    var onClear: (() -> Unit)? = null
    /**
     * Read by bind, viewStateKey, the scroll listener, onClear and openArticle. Changing it after
     * bind makes onClear remove the observer from the other LiveData than the one bind observed.
     */
    var showingAllResults: Boolean = false

    private val activity: RouterHost
    lateinit var loadingStatusView: SearchResultsAllStatusView
    private lateinit var itemsRecycler: RecyclerView

    /**
     * Every access goes through get() with safe calls, so once the referent is collected, retries,
     * scroll posts and state saves are silently skipped.
     */
    var viewModelRef: WeakReference<SearchViewModel?> = WeakReference(null)
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner?> = WeakReference(null)
    private var listenerRef: WeakReference<ArticlePopupListener?> = WeakReference(null)

    /**
     * Yields "articlesTabtrue" for the all-results tab and "articlesTabfalse" for the preview tab,
     * so the two tabs keep separate layout states in the same selectedFilters map.
     */
    private val viewStateKey: String
        get() = "articlesTab${showingAllResults}"

    var currentRouterFragment: RouterFragment? = null

    companion object {
        const val defaultPosition = 0
    }

    /**
     * The host is cast to Context and wrapped in the day/night theme before it reaches
     * FrameLayout. A RouterHost that is not a Context throws ClassCastException here.
     */
    constructor(activity: RouterHost) : super(
        ContextThemeWrapper(
            activity as Context, R.style.Theme_Dravino_Base_DayNight
        )
    ) {
        this.activity = activity

        // With a non-null root, inflate attaches the layout to this FrameLayout and returns the
        // root, so the lookups below search this view's own children.
        val view: View? =
            LayoutInflater.from(
                ContextThemeWrapper(context, R.style.Theme_Dravino_Base_DayNight)
            )
                .inflate(
                    R.layout.search_results_articles_view,
                    this
                )

        if (view != null) {
            loadingStatusView = view.findViewById(R.id.search_results_articles_loading_status_view)
            itemsRecycler = view.findViewById(R.id.search_results_articles_items_view)
        }
        // Lets children, such as the grid's items, draw into this view's padding area.
        clipToPadding = false
    }

    override fun onOpen(article: Article) {
        Router.openArticleDialog(
            activity.parentRouterFragment,
            article
        )
    }

    override fun onDelete(article: Article) {
    }

    /**
     * Prefers currentRouterFragment when it is set and falls back to the host's router fragment,
     * the same fallback showHomeFeed uses.
     */
    override fun onDownload(article: Article?) {
        DraviNoApp.getExistingInstance().router.downloadArticle(
            currentRouterFragment ?: activity.getRouterFragment(), article
        )
    }

    override fun showImage(type: TypedFeedItem.ItemType?, view: ImageView) {
    }

    /**
     * Ignores the view and date. It maps the four search item types to a SearchPagerAdapter
     * section and asks the bound listener to open it. Any other type, or a listener that has been
     * collected, is a no-op.
     */
    override fun showDate(
        type: TypedFeedItem.ItemType,
        view: TextView,
        publicationTitle: String?,
        date: Date?
    ) {
        val listener = listenerRef.get() ?: return
        when (type) {
            TypedFeedItem.ItemType.SEARCH_PUBLICATIONS -> listener.onPopupRequested(SearchPagerAdapter.SearchSection.Publications)
            TypedFeedItem.ItemType.SEARCH_STORIES -> listener.onPopupRequested(SearchPagerAdapter.SearchSection.Articles)
            TypedFeedItem.ItemType.SEARCH_INTERESTS -> listener.onPopupRequested(SearchPagerAdapter.SearchSection.Interests)
            TypedFeedItem.ItemType.SEARCH_BOOKS -> listener.onPopupRequested(SearchPagerAdapter.SearchSection.Books)
            else -> {}
        }
    }

    override fun showMessage(message: String?, article: Article?) {
        nativeFlowHelper?.openInReader(
            article,
            message, false
        )
    }

    override fun onOpenSection(article: Article?, section: Comment?) {
    }

    override fun dismiss() {
        DraviNoApp.getExistingInstance().router.openIssuesFragment(
            activity.parentRouterFragment,
            false,
            false,
            null
        )
    }

    /**
     * Anchors the presenter's popup to the given view at offsets 0, 0.
     */
    override fun showMenu(article: Article, view: View?) {
        nativeFlowHelper?.showPopup(
            0,
            0, view, article, true
        )
    }

    override fun setLoading(loading: Boolean) {
    }

    override fun refresh() {
    }

    override fun onViewAction(issuePopup: IssueFilter?, anchor: View) {
        nativeFlowHelper?.showRelatedPopup(
            issuePopup, anchor
        )
    }

    override fun showNewspaperInfo(newspaperInfo: NewspaperInfo) {
    }

    /**
     * A plain selection opens the article with no translation language.
     */
    override fun onSelect(article: Article) {
        openArticle(article, null)
    }

    fun bind(
        lifecycleOwner: LifecycleOwner,
        viewModel: SearchViewModel,
        searchPagerSeeAllListener: ArticlePopupListener,
        isSearchOnServer : Boolean,
    ) {
        viewModelRef = WeakReference(viewModel)
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
        listenerRef = WeakReference(searchPagerSeeAllListener)

        val pageChooser = PageChooser(
            ContextThemeWrapper(context, R.style.Theme_Dravino_Base_DayNight),
            0,
            0
        )
        // The adapter receives this view as its ArticleView, so item events come back into the
        // overrides above.
        adapter = SearchResultsArticlesAdapter(
            pageChooser,
            this,
            viewModel,
            lifecycleOwner,
            isSearchOnServer,
            showingAllResults
        )
        adapter?.let {
            // Registered before the adapter is attached, so the observer sees the first inserts
            // into the recycler.
            val callback = ArticlesInsertObserver(itemsRecycler, this)
            it.registerAdapterDataObserver(callback)
        }

        // The column count is read from R.integer.rss_column_count and always sets the span count.
        // Spacing uses it only when isSdkAtLeastThree, otherwise it stays 1. Example: a resource
        // value of 3 gives a 3-span grid with spacing 3, or spacing 1 when the check fails.
        val isSdkAtLeastThree = FeedViewHolderFactory.isSdkAtLeastThree()
        val outValue = TypedValue()
        var spacing = 1
        context.resources.getValue(R.integer.rss_column_count, outValue, true)
        if (isSdkAtLeastThree) {
            spacing = outValue.data
        }
        with(itemsRecycler) {
            for (i in 0 until itemDecorationCount) {
                removeItemDecorationAt(i)
            }
            addItemDecoration(GridSpacingDecoration().apply { this.spacing = spacing })
        }

        val layoutManager = GridLayoutManager(context, outValue.data)
        adapter?.also {
            // SearchSpanSizes decides, per adapter item, how many of the outValue.data columns
            // that item occupies.
            layoutManager.spanSizeLookup = SearchSpanSizes.create(isSdkAtLeastThree, it, outValue.data)
        }
        itemsRecycler.layoutManager = layoutManager

        // Reads back the state that onDetachedFromWindow saved under the same tab key. When
        // nothing was saved, the cast gives null.
        val parcelable = viewModelRef.get()?.selectedFilters?.get(viewStateKey)
        layoutManager.onRestoreInstanceState(parcelable as Parcelable?)

        // Only vertical movement posts. The value sent is the tab flag, so the view model can tell
        // which tab scrolled.
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy != 0) {
                    viewModelRef.get()?.resultsScrolled?.postValue(showingAllResults)
                }
            }
        }
        itemsRecycler.addOnScrollListener(onScrollListener);

        adapter?.apply {
            // On load-more, the listener is detached while jumping to the top, so the programmatic
            // scroll posts no resultsScrolled, and is then reattached. The jump is skipped when
            // the layout manager is not attached to a window.
            loadMoreCallback = {
                itemsRecycler.run {
                    (this as RecyclerView).removeOnScrollListener(onScrollListener)
                    if (layoutManager.isAttachedToWindow) {
                        scrollToPosition(0)
                    }
                    addOnScrollListener(onScrollListener)
                }
            }
        }
        itemsRecycler.setAdapter(adapter)
        // Tied to lifecycleOwner, so homeFeedSection updates stop when that owner is destroyed,
        // even if onClear never runs.
        val homeSectionObserver = SearchResultsObserver(this, 0)
        viewModel.homeFeedSection.observe(
            lifecycleOwner,
            homeSectionObserver
        )

        val searchStateObserver = SearchStatusObserver(this, 0)
        // The all-results tab reacts to errorState and the preview tab to emptyStateLive. onClear must
        // remove the observer from the same LiveData, so both branches test showingAllResults.
        if (showingAllResults) {
            viewModel.errorState.observe(lifecycleOwner, searchStateObserver)
        } else {
            viewModel.emptyStateLive.observe(lifecycleOwner, searchStateObserver)
        }
        // The presenter is bound to the service current at bind time, and its callbacks go to an
        // ArticlesSearchListener wrapping this view.
        nativeFlowHelper = ArticlePopupPresenter(context).also {
            it.service = MultiHandler.currentService()
        }
        nativeFlowHelper?.callbacks = ArticlesSearchListener(this)
        // The status view's button asks the view model to retry, if the view model is still
        // reachable.
        loadingStatusView.button.setOnClickListener { viewModelRef.get()?.retry() }

        // Captures the exact observer and listener instances created above, since removeObserver
        // and removeOnScrollListener need the same objects. It also clears NewspaperOpener
        // subscriptions and disposes the presenter.
        onClear = {
            NewspaperOpener.clearSubscriptions()
            nativeFlowHelper?.dispose()
            itemsRecycler.removeOnScrollListener(onScrollListener)

            viewModelRef.get()?.homeFeedSection?.removeObserver(homeSectionObserver)
            if (showingAllResults) {
                viewModelRef.get()?.errorState?.removeObserver(searchStateObserver)
            } else {
                viewModelRef.get()?.emptyStateLive?.removeObserver(searchStateObserver)
            }
        }
    }

    fun openArticle(
        article: Article,
        translationLanguage: TranslationLanguages.Language?
    ) {
        // The router gets a SearchArticlesDataSource built on the same weak references this view
        // holds. The !! throws NullPointerException if the app has no router.
        DraviNoApp.getExistingInstance().router!!.openArticle(
            activity.parentRouterFragment,
            translationLanguage,
            article,
            SearchArticlesDataSource(
                MultiHandler.currentService(),
                lifecycleOwnerRef,
                viewModelRef
            )
        )
        // Reports the tab flag to analytics after the article is opened.
        DraviNoApp.getExistingInstance().analytics.setLoading(showingAllResults)
    }

    /**
     * The order matters: carousel states are saved while the child views still exist, then the
     * layout state is stored under the tab key, and only then does onClear remove the observers.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter?.apply {
            for (index in 0 until itemsRecycler.childCount) {
                // Each visible child's holder is cast to FlowItemViewHolder, so a holder of any
                // other type would throw ClassCastException.
                saveCarouselState(itemsRecycler.getChildViewHolder(itemsRecycler.getChildAt(index)) as FlowItemViewHolder<*>)
            }
        }
        viewModelRef.get()?.selectedFilters?.put(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        onClear?.invoke()
        onClear = null
    }

    override fun showHomeFeed(
        section: HomeFeedSection
    ) {
        // Only section types 7 and 6 are handled; any other type is ignored.
        when (section.type) {
            7 -> {
                // The id must contain an underscore followed by a number: without one, split[1]
                // throws IndexOutOfBoundsException, and a non-numeric piece makes parseLong throw
                // NumberFormatException.
                val split: Array<String> =
                    Regex("_").split(
                        section.id,
                        0
                    ).toTypedArray()

                val services =
                    DraviNoApp.getExistingInstance().serviceManager.getServices()

                var solutionId =
                    java.lang.Long.parseLong(split[1])

                ArrayList<Any?>()

                ArrayList<Any?>()
                ArrayList<Any?>()

            }

            6 -> {
                // Opens the section through the router, preferring currentRouterFragment and
                // falling back to the host's router fragment.
                DraviNoApp.getExistingInstance().router.openHomeFeed(
                    currentRouterFragment ?: activity.getRouterFragment(),
                    section
                )
            }
        }
    }


    // Stub Items

    class PlaceholderItem19 : FeedItem {
        /**
         * The placeholder has no secondary title.
         */
        override fun getTitle2(): String? {
            return null
        }

        /**
         * The id comes from the instance's hashCode, so it is tied to that object, not to any
         * content.
         */
        override fun getItemId(): Long {
            return hashCode().toLong()
        }

        /**
         * A fixed type code that the feed machinery can branch on; PlaceholderItem20, 21, 22 and
         * 27 follow the same pattern with their own codes.
         */
        override fun getType(): Int {
            return 19
        }
    }

    class PlaceholderItem20 : FeedItem {
        override fun getTitle2(): String? {
            return null
        }

        override fun getItemId(): Long {
            // Same identity-based id as PlaceholderItem19.
            return hashCode().toLong()
        }

        override fun getType(): Int {
            return 20
        }
    }

    class PlaceholderItem21 : FeedItem {
        override fun getTitle2(): String? {
            return null
        }

        override fun getItemId(): Long {
            // Same identity-based id as PlaceholderItem19.
            return hashCode().toLong()
        }

        override fun getType(): Int {
            return 21
        }
    }

    class PlaceholderItem22 : FeedItem {
        override fun getTitle2(): String? {
            return null
        }

        override fun getItemId(): Long {
            // Same identity-based id as PlaceholderItem19.
            return hashCode().toLong()
        }

        override fun getType(): Int {
            return 22
        }
    }

    class PlaceholderItem27 : FeedItem {
        override fun getTitle2(): String? {
            return null
        }

        override fun getItemId(): Long {
            return hashCode().toLong()
        }

        override fun getType(): Int {
            // Same fixed-code pattern as the other placeholders, returning 27.
            return 27
        }
    }
}
