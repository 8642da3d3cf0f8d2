/*
 * Shows a flow of feed items in a two-column grid inside a parent router fragment, with a tool
 * bar, a search view, a bottom tool bar and a translation bar. onAttach picks a reading-statistics
 * label from the current mode and stamps a ReadingMapHelper start time. onPause and onResume pause
 * and resume that timing, and onDestroyView releases it. onViewCreated binds the views and wires
 * the click listeners. It also installs a scroll listener: each time scrolling settles on a new
 * visible range, it builds per-article visibility and text-read shares and hands them to the
 * helper, then updates the current article for SmartFlow or sends the last visible token for
 * TopNews. Translation changes reset the adapter's repository and reload the list through
 * refreshAdapter, which keeps the scroll position.
 */
package com.evsanor.dravino.android.flow.base

import app.ui3.MenuPopup
import app.homefeed2.HomeFeedRepository as HomeFeedDataProvider
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.j_2
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.l_2
import app.DraviNoApp
import app.feed.items.ArticleFeedItem as ArticleCardView
import app.feed.items.SectionItem
import app.bridge.ChooserHolder
import app.bridge.RoutingCallback
import app.cache.EventBus
import app.toolbar.ToolbarActionEvent
import app.callbacks.ClickListener
import ch.laregione.app.R
import com.braze.ui.inappmessage.d_2
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.net.RestRequest
import com.evsanor.dravino.android.newspaperview.MultiViewClickListener
import com.evsanor.dravino.android.newspaperview.SwitchClickListener
import com.evsanor.dravino.android.search.SearchView
import com.evsanor.dravino.android.view.RecyclerViewEx
import app.media.ActionConsumer
import app.webviewer.BaseController
import decorations.SpacingItemDecoration
import dialogs.NativeDialog
import app.download.Issue
import events.Event
import app.bookmarks.collections.FeedAdapter
import app.fontsettings.ListView2
import app.fontsettings.ViewProvider
import app.push.handlers.UiRunnable
import app.homefeed.DialogActionClickListener
import app.homefeed3.HomeFeedFragment
import app.homefeed.SettingsActionClickListener
import homefeed.TableOfContentsClickListener
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import logging.Logger
import menu.StorageItem
import app.layout4.Article
import app.ui2.DispatchClickListener
import app.ui2.NativeFlowViewModel
import app.ui2.PageSliderClickListener
import app.core.NetworkUtils
import operators.CallSource
import operators.CallSourceWrapper
import app.article.popup.OpenSource
import app.article.popup.TranslationHost
import app.reading.layout.ArticleScrollPreloadListener
import app.reading.layout.TextStyler
import readingmap.ReadingMapHelper
import schedulers.UiSchedulers
import app.stats.ArticleReadingStat
import app.stats.ReadingStatistics
import app.resourcedownload.TranslationLanguages
import app.feed.FeedViewHolderFactory

/**
 * Subclasses pick openSource and may override getFlowType or mode; the resulting mode decides
 * which tool bar buttons show, which statistics label is used and which scroll work runs.
 */
abstract class FlowFragment : BaseController(), TranslationHost, ViewProvider {
    /** Where the flow's articles come from; subclasses name their own. */
    open val openSource: OpenSource = OpenSource.SmartFlow

    /**
     * The flow type a screen reports (its open source unless the screen names another; a null type, as the reading
     * list has, reports None).
     */
    open fun getFlowType(): OpenSource? = openSource

    /** The mode the flow reports (its flow type unless a subclass says otherwise). */
    open val mode: OpenSource
        get() = getFlowType() ?: OpenSource.None

    /** The mode in effect now. */
    val currentMode: OpenSource
        get() = mode

    /** The open source backing this flow's view. */
    override fun getView2(): OpenSource = currentMode

    /** The view model this flow shares with the other flows of its router. */
    val flowViewModel: NativeFlowViewModel
        get() = viewModel
    /**
     * Taken from the parent fragment's view model store, so flows under the same parent share one
     * instance; reading it while the fragment has no parent fragment throws.
     */
    private val viewModel: NativeFlowViewModel by viewModels({ requireParentFragment() })
    /**
     * Read once when the fragment is constructed, so the app instance must already exist then;
     * isListenAvailable reads its reading settings.
     */
    private val config = DraviNoApp.getExistingInstance().appConfiguration
    /**
     * Non-null asserted, so it throws while the view model's layoutController is unset; the search
     * close handler and openCurrentArticle go through it.
     */
    val internalListener: ListView2
        get() = viewModel.layoutController!!

    /**
     * Read on the HomeFeedFragment at the router's top to build the "date · page" title in its
     * tool bar.
     */
    var pageView: Issue? = null
    /**
     * Assigned in onViewCreated and nulled-out of its adapter in onDestroyView; every use goes
     * through a safe call.
     */
    var recyclerView: RecyclerViewEx? = null
    lateinit var searchView: SearchView
    /**
     * This class never assigns it, so it must be set before the span lookup, applyTranslation or
     * the scroll listener first run, or lateinit throws.
     */
    lateinit var adapter: FeedAdapter

    /** The flow's list adapter (Java and older callers read it under this name). */
    fun getFeedAdapter(): FeedAdapter = adapter
    lateinit var toolbar: Toolbar
    lateinit var bottomBar: View

    /** The translation bar ("translated into ..."), shown while the flow is translated. */
    fun translationBar(): View = translationDisclaimer

    /** The bar the translation bar is laid against (the flow's bottom tool bar). */
    fun headerPanel(): View = bottomBar
    lateinit var translationDisclaimer: View
    lateinit var homeIcon: ImageView
    lateinit var menuNav: ImageView
    lateinit var spinner: TextView
    lateinit var titleCurrentPosition: TextView
    lateinit var layoutManager: GridLayoutManager
    /**
     * Never assigned here; the layout listener checks isInitialized before touching it.
     */
    lateinit var mActionWindow: MenuPopup
    private lateinit var mReadingMapHelper: ReadingMapHelper
    /**
     * Set only by showBackButton; while false, closing the search does not refresh the list.
     */
    private var backEnabled: Boolean = false
    /**
     * With lastVisible, holds the range last reported by the scroll listener, starting at 0..0; an
     * idle state over the same range is skipped.
     */
    private var firstVisible: Int = 0
    private var lastVisible: Int = 0
    /**
     * Returns an empty string when the repository has no translation language.
     */
    override fun getTranslatedLanguageIso(): String = adapter.repository.translationLanguage ?: ""


    /**
     * A null target clears the translation code. For TopNews, the scan runs from one item before
     * the first visible position to the last visible one and keeps the last non-null title2. With
     * items 5..8 visible, it scans 4..8. With item 0 visible, first is -1 and no token is taken.
     */
    override fun applyTranslation(target: TranslationLanguages.Language?){
        adapter.repository.translationLanguage = target?.code
        adapter.repository.reset()
        if (currentMode == OpenSource.TopNews) {
            val first: Int = layoutManager.findFirstVisibleItemPosition() - 1
            val last: Int = layoutManager.findLastVisibleItemPosition()
            var visibleToken: String? = null
            if (first >= 0 && last != -1) {
                for (i in max(0, first)..last) {
                    adapter.getItem(i).item?.let { it ->
                        it.title2?.let {
                            visibleToken = it
                        }
                    }
                }
            }
            if (visibleToken!=null) {
                (adapter.repository as HomeFeedDataProvider).let {
                    it.homeToken = visibleToken
                    it.topToken = visibleToken
                }
            }
        }
        // The runnable, built with this fragment and the target, becomes the adapter's onRefresh
        // before the reload.
        refreshAdapter(UiRunnable(4, this, target))
    }

    /**
     * On a size change, an open action popup is dismissed and a NativeDialog is shown instead;
     * then a task is posted to the view's queue so it runs after the current layout pass.
     */
    private val layoutChangeListener = object : RecyclerViewEx.OnGalleryLayoutChangeListener() {
        override fun onLayoutSizeChanged() {
            if (this@FlowFragment::mActionWindow.isInitialized && mActionWindow.isShowing) {
                mActionWindow.dismiss()
                mActionWindow.dismiss()
                NativeDialog(requireContext()).show()
            }
            view?.post(j_2(this@FlowFragment, 6))
        }
    }

    /**
     * Back is consumed only while the search query is non-empty, and the query is cleared;
     * otherwise false lets the caller handle back.
     */
    override fun handleBack(): Boolean {
        return if (!TextUtils.isEmpty(searchView.query)) {
            searchView.setQuery(null, false)
            true
        } else{
            false
        }
    }

    /**
     * The label is chosen from the mode: TopNews, Bookmarks and Search get their own, and every
     * other mode falls back to "Articles". Timing starts at attach, not at the first resume.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val stats = when (currentMode) {
            OpenSource.TopNews -> ReadingStatistics("Topnews", 1)
            OpenSource.Bookmarks -> ReadingStatistics("Bookmarks", 1)
            OpenSource.Search -> ReadingStatistics("Search", 1)
            else -> ReadingStatistics("Articles", 1)
        }
        mReadingMapHelper = ReadingMapHelper(DraviNoApp.getExistingInstance().readingStatsProvider.get(), stats)
        mReadingMapHelper.startTime = System.currentTimeMillis()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.article_flow_default_fragment, container, false)
    }

    /**
     * The listener added in onViewCreated is removed here; the adapter is detached so the list
     * releases its item views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.removeOnLayoutChangeListener(layoutChangeListener)
        mReadingMapHelper.release()
        recyclerView?.setAdapter(null)
        subscription.d()
    }

    /**
     * The pause stamp is later consumed by resume() in onResume.
     */
    override fun onPause() {
        super.onPause()
        mReadingMapHelper.pauseTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        mReadingMapHelper.resume()
    }

    /**
     * Views must be bound first, because the listeners and visibility checks below read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        spinner = toolbar.findViewById(R.id.toolbar_spinner)
        titleCurrentPosition = toolbar.findViewById(R.id.title_current_position)
        recyclerView = view.findViewById(R.id.list)
        homeIcon = view.findViewById(R.id.homeIcon)
        menuNav = view.findViewById(R.id.menu)
        searchView = view.findViewById(R.id.articleFlowSearchView)
        translationDisclaimer = view.findViewById(R.id.translation_disclaimer)
        bottomBar = view.findViewById(R.id.bottom)

        // Zero insets and padding let the tool bar content run to its edges.
        toolbar.setContentInsetsAbsolute(0, 0)

        toolbar.setPadding(0, 0, 0, 0)

        // Tint overlay placed behind the search view
        val root = view.findViewById<View>(R.id.search_tint_parent) as ViewGroup
        // A plain hidden view is created as the search view's loading indicator and added to the
        // tint parent. It gets the tint colour only when isSdkAtLeastThree is false.
        searchView.loadingIndicator = View(searchView.context).apply { visibility = View.GONE }
        if (!FeedViewHolderFactory.isSdkAtLeastThree()) {
            searchView.loadingIndicator.setBackgroundResource(R.color.search_tint_color)
        }
        searchView.loadingIndicator.setOnClickListener(SettingsActionClickListener(searchView, 13))
        root.addView(searchView.loadingIndicator)

        // The hint mentions interests only when interest search is enabled in the feature flags.
        if (DraviNoApp.getExistingInstance().appConfiguration.featureFlags.isInterestSearchEnabled)
            searchView.setHint(view.resources.getString(R.string.publications_stories_interests))
        else
            searchView.setHint(view.resources.getString(R.string.publications_stories))

        searchView.setListener(object : SearchView.OnCloseListener() {
            override fun onSearchClosed() {
                if (backEnabled) {
                    internalListener.refresh()
                }
            }
        })

        // Only SmartFlow and TextView get the contents, listen and font buttons; every other mode
        // hides the bottom bar, which also skips the layout listener further down.
        if (currentMode === OpenSource.SmartFlow || currentMode === OpenSource.TextView) {
            val toc: View = view.findViewById(R.id.toolbar_toc)
            toc.setOnClickListener(TableOfContentsClickListener(this, 3))

            val listen: View = view.findViewById(R.id.iv_tools_listen)
            listen.setOnClickListener(SwitchClickListener(this, 1))

            val font: View = view.findViewById(R.id.iv_tools_font)
            font.setOnClickListener(DialogActionClickListener(this, 3))
        } else
            bottomBar.visibility = View.GONE



        // Each item takes its own span count. A position outside the adapter's items gets 2, the
        // full width of this two-span grid.
        val lookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position > -1 && position < adapter.items.size) {
                    return adapter.getItem(position).spanSize
                }
                return 2
            }
        }
        // Span indices are cached, so if an item's span size changes, the cache needs invalidating
        // before the next layout.
        lookup.isSpanIndexCacheEnabled = true
        layoutManager = object : GridLayoutManager(view.context, 2) {}.also {
            it.spanSizeLookup = lookup
        }
        recyclerView?.layoutManager = layoutManager
        // Collects reading statistics for the visible articles once scrolling stops
        recyclerView?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {

                // Only the idle state is handled, so statistics are taken once per settled scroll,
                // not per frame.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {

                            val list = mutableListOf<Article>()
                            val completelyVisibleTitles = layoutManager.findFirstCompletelyVisibleItemPosition()
                            val first = layoutManager.findFirstVisibleItemPosition()
                            val last = layoutManager.findLastVisibleItemPosition()
                            // An empty list reports NO_POSITION, and the handler returns without
                            // touching the saved range.
                            if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION)
                                return

                            // The range is saved before the work below, so if that work throws,
                            // the same range is not retried.
                            if (this@FlowFragment.firstVisible != first || this@FlowFragment.lastVisible != last) {

                                this@FlowFragment.firstVisible = first
                                this@FlowFragment.lastVisible = last

                                val readingStat = ArticleReadingStat()
                                var firstCompletelyVisible: Article? = null
                                val listHeight = recyclerView.height
                                var lastVisibleToken: String? = null

                                for (i in first..last) {
                                    val baseItem = adapter.getItem(i)
                                    if (baseItem?.item?.title2 != null)
                                        lastVisibleToken = baseItem.item?.title2
                                    if (baseItem?.item?.title2 != null)
                                        lastVisibleToken = baseItem.item?.title2
                                    if (baseItem?.item is ArticleCardView) {
                                        // Items without a laid-out view are skipped.
                                        val v = layoutManager.findViewByPosition(i) ?: continue
                                        // The result is a share of the list's height, not of the
                                        // item's. With a list 1000 tall: a view at top -200,
                                        // height 500 gives 300/1000 = 0.3. A view at top 800,
                                        // height 500 gives 0.2. A view fully inside with height
                                        // 400 gives 0.4.
                                        val partVisible: Float =
                                                if (v.top < 0)
                                                    1.0f * (v.height + v.top) / listHeight
                                                else if (v.top + v.height > listHeight)
                                                    1.0f * (listHeight - v.top) / listHeight
                                                else
                                                    1.0f * v.height / listHeight

                                        val article = (baseItem.item as ArticleCardView).article
                                        list.add(article)
                                        if (completelyVisibleTitles == i)
                                            firstCompletelyVisible = article

                                        // textRead is the character index ending the description's
                                        // last shown line, divided by the article's total text
                                        // length. For example, 300 of 1200 characters gives 0.25,
                                        // and min caps it at 1. It stays 0 when the description
                                        // view or its layout is missing.
                                        var textRead = 0f
                                        v.findViewById<TextView>(R.id.description)?.layout?.let { layout ->
                                            textRead = 1f * layout.getLineEnd(layout.lineCount - 1)
                                            // The total length is computed once and stored in
                                            // textScale, summing the lengths of the collected text
                                            // lines; later scrolls reuse it.
                                            if (article.textScale.toDouble() == 0.0)
                                                try {
                                                    article.collectText(
                                                        true,
                                                        true,
                                                        false
                                                    ).forEach { textLine ->
                                                        article.textScale += textLine.length
                                                    }
                                                } catch (e: IOException) {
                                                    Logger.log(e)
                                                }
                                            textRead /= article.textScale
                                        }

                                        readingStat.items.add(
                                            ArticleReadingStat.ArticleItem(
                                                article.rootDisplayName,
                                                min(1f, textRead),
                                                partVisible,
                                                false,
                                                article.pageUrl,
                                                article.thumbnailUrl,
                                                article.jsonPayload
                                            )
                                        )
                                        // Each visible article card is recorded, even when it was
                                        // already recorded on an earlier scroll.
                                        DraviNoApp.getExistingInstance().articleStatsProvider.get().record(article)
                                    }
                                }

                                // begin() runs before the new statistics replace the previous ones
                                // and the start time is reset.
                                mReadingMapHelper.let {
                                    it.begin()
                                    it.readingStat = readingStat
                                    it.startTime = System.currentTimeMillis()
                                }

                                // fall back to the middle visible article
                                if (firstCompletelyVisible == null && list.isNotEmpty())
                                    // The index is half the size rounded down: 5 articles give
                                    // index 2, 4 give 2, 1 gives 0.
                                    firstCompletelyVisible =
                                        list[(0.5f * list.size).toInt()]

                                if (currentMode == OpenSource.SmartFlow && firstCompletelyVisible != null) {
                                    val article = firstCompletelyVisible
                                    // SmartFlow requires the router fragment to be a
                                    // FlowRouterFragment; the shared current article changes only
                                    // while this flow is the router's top fragment.
                                    val router = routerFragment as FlowRouterFragment
                                    val top = router.getTopBaseFragment()
                                    if (top === this@FlowFragment)
                                        router.flowViewModel.currentArticle = article

                                    if (top is HomeFeedFragment) {
                                        val fragment = top as HomeFeedFragment
                                        // The article's page index is compared with the top home
                                        // feed's bundle index. Only a change loads a new page
                                        // preview, with the direction taken from whether the index
                                        // grew.
                                        val bundleID = article.page.index
                                        if (fragment.currentBundleIndex != bundleID) {
                                            val isToLeft = bundleID > fragment.currentBundleIndex
                                            fragment.currentBundleIndex = bundleID
                                            fragment.mAnimatedPagePreview.loadPage(article, "", isToLeft, true)

                                            fragment.pageView?.let {
                                                fragment.titleCurrentPosition.visibility =
                                                    View.VISIBLE
                                                it.layoutHolder?.let {holder ->
                                                    val pageInTitle = holder.getOrderedPages(false)!![it.currentPage - 1]
                                                    val pageTitle = String.format(
                                                        fragment.getString(R.string.title_page),
                                                        pageInTitle.index,
                                                        it.downloadState
                                                    )
                                                    // Formats as the issue date in the default locale, a
                                                    // middle dot, then the page title.
                                                    fragment.titleCurrentPosition.text =
                                                        String.format("%1\$s \u00b7 %2\$s", it.getIssueIdentity().formatDate(fragment.getString(R.string.date_format_1), Locale.getDefault()), pageTitle)
                                                } ?: run{
                                                    // Without a layout holder the title text is cleared,
                                                    // but it stays visible.
                                                    fragment.titleCurrentPosition.text = null
                                                }
                                            }
                                        }
                                    }
                                }

                                // Sends the last visible home feed token
                                if (currentMode == OpenSource.TopNews && lastVisibleToken != null) {
                                    // TopNews sends a JSON body with the last visible token to the
                                    // "v1/homefeed/token" path of the current service.
                                    val jsonCursor = JsonObject()
                                    jsonCursor.addProperty(
                                        "token",
                                        lastVisibleToken
                                    )
                                    val request = RestRequest(
                                        DraviNoApp.getExistingInstance()
                                            .serviceManager.getCurrentService(), "v1/homefeed/token"
                                    )
                                    request.body = jsonCursor.toString()
                                    l_2.l(CallSourceWrapper(CallSource(request.put())))
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception in the handler is reported and swallowed, so scroll
                            // handling cannot end the screen.
                            Logger.errorLogger.report(e)
                        }

                    }
                }
            })

        // Preloading while scrolling is added only for TopNews.
        if (currentMode == OpenSource.TopNews)
            recyclerView?.addOnScrollListener(ArticleScrollPreloadListener())

        // Spacing is zero on both axes, so items touch.
        recyclerView?.addItemDecoration(SpacingItemDecoration().apply {
            horizontalSpacing = 0
            verticalSpacing = 0
        })


        menuNav.setOnClickListener(d_2(this@FlowFragment, 2))
        // Taps on the root and on the empty-data placeholder both go to the same
        // PageSliderClickListener.
        view.findViewById<View>(R.id.root).setOnClickListener(PageSliderClickListener(0))
        view.findViewById<View>(R.id.tv_empty_data_placeholder).setOnClickListener(PageSliderClickListener(0))

        // Called on every view creation; a subclass overriding showBackButton decides whether
        // backEnabled gets set.
        showBackButton(MultiViewClickListener(this@FlowFragment,1))

        if (bottomBar.visibility == View.VISIBLE) {

            // One-shot: the listener removes itself on the first layout, when the bar's height is
            // known. With a 4 dp value of 12 px and a bar 56 px tall, the translation bar is
            // tagged with -(56 - 12) = -44.
            bottomBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    bottomBar.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    bottomBar.setTag(-1577058304, FeedViewHolderFactory.dpToPx(4))
                    translationDisclaimer.setTag(-1593835520, -(bottomBar.height - FeedViewHolderFactory.dpToPx(4)))
                }
            })
        }
        // Assigning paintFlags replaces the text view's existing paint flags with only the
        // underline flag.
        translationDisclaimer.findViewById<TextView>(R.id.tv_show_original).apply {
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(SettingsActionClickListener(this@FlowFragment, 2))
        }
        translationDisclaimer.findViewById<View>(R.id.iv_translated_info).setOnClickListener(DispatchClickListener(NO_FLAGS,view,this))

        view.findViewById<View>(R.id.search).setOnClickListener(ClickListener(this, 4))

        // Paired with the removal in onDestroyView.
        view.addOnLayoutChangeListener(layoutChangeListener)

        // Each TextStyler.EmptyStub event on the bus, observed on the main thread, rebinds every
        // row of the list.
        subscription.add(
            EventBus.observe(TextStyler.EmptyStub::class.java).observeOn(UiSchedulers.mainThread())
                .subscribe(ActionConsumer({ _: TextStyler.EmptyStub ->
                    recyclerView?.adapter?.notifyDataSetChanged()
                }, 3)))

        searchView.setResetTextOnBack(true)

        // Submitting a query does nothing here.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener() {
            override fun onQuerySubmit(query: String) {
            }
        })
    }

    /**
     * The listen item is added only when isListenAvailable holds, and its enabled and visible
     * flags repeat the online-or-subscribed check. The text size item is always added.
     */
    open fun createActionItems(): ArrayList<StorageItem> {

        val res = DraviNoApp.getExistingInstance().appContext.resources
        val items = ArrayList<StorageItem>()

        val btnListen = StorageItem(0, R.drawable.ic_volume_up_black_24dp, res.getString(R.string.btn_listen), null, RoutingCallback(this, 6))
        btnListen.enabled = NetworkUtils.isOnline() || DraviNoApp.getExistingInstance().userSettings.isSubscribed
        btnListen.visible = NetworkUtils.isOnline() || DraviNoApp.getExistingInstance().userSettings.isSubscribed
        if(this.isListenAvailable())
            items.add(btnListen)
        val btnTextSize = StorageItem(0, 2131230836, res.getString(R.string.btn_font_size), null, ChooserHolder(this, 2))
        items.add(btnTextSize)
        return items
    }

    /**
     * Needs the device online or the user subscribed, and the listen button enabled in the reading
     * settings.
     */
    fun isListenAvailable()=
            (NetworkUtils.isOnline() || DraviNoApp.getExistingInstance().userSettings.isSubscribed)
                    && config.readingSettings.isArticleToolbarListenButtonEnabled


    /**
     * Starts at the first visible position and walks forward to the first article card or section.
     * For example, with a header at 0, an ad at 1 and an article at 2, it lands on 2. The walk
     * stops at the last item, and nothing is opened unless that item qualifies.
     */
    fun openCurrentArticle() {
        var index = layoutManager.findFirstVisibleItemPosition()

        if (index == RecyclerView.NO_POSITION || index >= adapter.items.size)
            return
        var item = adapter.getItem(index).item

        while (!(item is ArticleCardView || item is SectionItem || index >= adapter.items.size - 1)) {
            index++
            item = adapter.getItem(index).item
        }

        if (item is ArticleCardView)
            internalListener.onDelete(item.article)
        else if (item is SectionItem) {
            val subItems = item.items
            if (!subItems.isEmpty()) {
                internalListener.onDelete(subItems[0].article)
            }
        }
    }



    /**
     * The grid manager extends LinearLayoutManager, so the cast holds. The first visible position
     * is saved, the adapter reloads, and the list scrolls back to that position. Without a list
     * view, nothing happens and the runnable is not stored.
     */
    fun refreshAdapter(runnable: UiRunnable?) {
        recyclerView?.let {
            val linearLayoutManager = it.layoutManager as LinearLayoutManager?
            val currentScrollPosition = linearLayoutManager?.findFirstVisibleItemPosition()
            adapter.onRefresh = runnable
            adapter.reload(false)

            if (currentScrollPosition != null) {
                if (currentScrollPosition != RecyclerView.NO_POSITION)
                    it.layoutManager?.scrollToPosition(currentScrollPosition)
            }
        }
    }

    /**
     * Marks back as enabled and turns the home icon into a back arrow with the given listener.
     */
    open fun showBackButton(listener: MultiViewClickListener) {
        backEnabled = true
        homeIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        homeIcon.setOnClickListener(listener)
    }


    fun setSpinnerText(text: String?) {
        spinner.text = text
        // Empty or null text hides the spinner but keeps its space in the layout.
        spinner.visibility = if (TextUtils.isEmpty(text)) View.INVISIBLE else View.VISIBLE
    }

    /**
     * A reader mode picked on this flow's tool bar (Radio: listen), posted on the event bus for the
     * reader to carry out, like the reader's own tool bar does.
     */
    fun openMode(action: ToolbarActionEvent.Action) {
        EventBus.accept(ToolbarActionEvent(action))
    }

    companion object {
        /**
         * Passed as the flags of the translation info button's DispatchClickListener.
         */
        const val NO_FLAGS = 0

        @JvmStatic
        fun postEvent(fragment: FlowFragment, action: Event.Action) {
            EventBus.accept(Event(action, null))
        }
    }
}
