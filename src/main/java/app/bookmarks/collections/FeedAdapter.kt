/*
 * Shows a feed of articles in a RecyclerView and loads it one page at a time from an
 * ArticleListProvider. loadItems fetches a page on a background scheduler, where buildItems turns
 * the FeedItems into rows (plain, bookmark, grouped into sections, or simple) and adjustItemStyles
 * sets their modes and widths. The result then reaches a main-thread callback, which appends the
 * rows to `items` or replaces them. `items` is the single source for positions, ids and view
 * types. `pendingItems` carries feed items left over from one page into the next page's grouping,
 * and the `loading` flag keeps loads from overlapping. bindViewHolder starts the next page as the
 * user nears the end of the list.
 */
package app.bookmarks.collections

import adapters.LoadingAdapter
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.DraviNoApp
import app.feed.items.ArticleFeedItem
import app.feed.items.ArticleItem
import app.feed.items.FeedItem
import app.feed.items.SectionFeedItem
import app.feed.items.SectionItem
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import app.pdfcache.PdfDocumentController
import functions.EmptyFunctions
import app.feed.FeedViewHolderFactory
import app.fontsettings.ListView2
import app.layout2.LayoutSelector
import app.items.BaseItem
import app.items.ConfigurableItem
import app.items.ErrorItem
import app.items.FooterItem
import app.items.LoadingItem
import app.items.SpecialItem
import app.items.TitleItem
import logging.Logger
import mainthread.MainSchedulers
import app.layout4.Article
import observers.CallbackObserver
import operators.SuccessHook
import app.reading.layout.PageChooser
import app.homefeed2.ArticleListProvider
import app.homefeed2.CategoryFeedSection
import app.homefeed2.IssueArticleProvider
import app.homefeed2.SearchFeed
import feed.items.ItemRule
import schedulers.TaskSchedulers
import app.article.popup.OpenSource
import subjects.Emitter
import app.articles.preview.BaseFeedViewHolder
import app.articles.preview.ShowMoreViewHolder
import java.util.LinkedList

/**
 * When loadOnInit is true, the first page is requested from init, after every property above the
 * init block has been set up.
 */
open class FeedAdapter(
    @JvmField val repository: ArticleListProvider,
    val holderFactory: FeedViewHolderFactory,
    val imageLoader: ListView2,
    val cacheManager: PdfDocumentController?,
    var contentHelper: PageChooser,
    val feedType: OpenSource,
    loadOnInit: Boolean,
    @JvmField var onRefresh: Runnable?,
    val onDismiss: Runnable?,
    @JvmField val blockListener: FeedItem?
) : LoadingAdapter() {

    /**
     * bindViewHolder loads the next page when fewer than this many rows follow the bound position;
     * with 50 rows, binding position 35 leaves 15, which is below 20, so a load starts. addFooter
     * adds an error row only while this value is negative.
     */
    var prefetchThreshold = 20
    /**
     * Items that fillLayout did not place are held here until the next page is grouped; it is
     * locked on itself because buildItems fills it on a background thread.
     */
    val pendingItems = ArrayList<FeedItem>()
    /**
     * The rows on screen; getItemCount, getItemId and getItemViewType all read this list by
     * position.
     */
    @JvmField val items = LinkedList<BaseItem>()

    /**
     * Holds the observer of every load, so that detaching from the RecyclerView can cancel pages
     * still in flight.
     */
    val disposables = DisposableBag()
    /**
     * For each page that loads successfully, carries the row count before the page and the page's
     * row count, emitted before the rows are added.
     */
    @JvmField val sizeChanges = Emitter<Pair<Int, Int>>()
    /**
     * Built in init from the screen size and orientation; the grouping path of buildItems reads
     * its layouts and places articles with fillLayout.
     */
    var sectionBuilder: LayoutSelector

    /** The view of the first article on screen once the list is laid out (the section screen records it). */
    var firstArticleView: android.view.View? = null

    /** The list's translation state (the translation disclaimer's "show original" clears it: SettingsActionClickListener 2). */
    val translation = Translation()

    /**
     * An inner class, so it can reach the adapter's repository and redraw the adapter.
     */
    inner class Translation {
        /** Translated articles by article id, and the originals they replaced. */
        val translatedItems = HashMap<String, FeedItem>()
        val originalItems = HashMap<String, FeedItem>()

        /** The target language: the repository's, which its loads translate into (null: the original). */
        var language: String?
            get() = repository.translationLanguage
            set(value) { repository.translationLanguage = value }

        /** Redraws the list after the translation changed. */
        fun notifyChanged() {
            notifyDataSetChanged()
        }
    }

    /**
     * A convenience constructor: it uses a default holder factory, maps a null feedType to None,
     * loads immediately and has no dismiss callback or block listener.
     */
    constructor(
        repository: ArticleListProvider,
        imageLoader: ListView2,
        cacheManager: PdfDocumentController?,
        contentHelper: PageChooser,
        feedType: OpenSource?,
        onRefresh: Runnable?
    ) : this(
        repository,
        FeedViewHolderFactory(21),
        imageLoader,
        cacheManager,
        contentHelper,
        feedType ?: OpenSource.None,
        loadOnInit = true,
        onRefresh,
        null,
        null
    )

    init {
        val context = DraviNoApp.getExistingInstance().appContext
        sectionBuilder = LayoutSelector(
            context, FeedViewHolderFactory.getScreenSize(context), context.resources.configuration.orientation
        )
        // Stable ids come from each BaseItem's itemId; RecyclerView only allows this call before
        // observers are registered, and inside the constructor none are registered yet.
        setHasStableIds(true)
        // An issue's articles pick their preview image with the list's page chooser.
        if (repository is IssueArticleProvider) repository.layoutManager = contentHelper

        // The load comes last, so the page chooser is already handed to an issue repository and
        // sectionBuilder already exists.
        if (loadOnInit) load()
    }

    final override fun getItemCount(): Int = items.size
    final override fun getItemId(position: Int): Long = items[position].itemId
    final override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * Replaces any old loading footer: an empty list gets a LoadingItem, and a non-empty list gets
     * a SpecialItem, which is the type hasLoadingFooter looks for.
     */
    fun addProgress() {
        if (hasLoadingFooter()) removeFooter()
        if (items.isEmpty()) {
            items.add(LoadingItem(null))
        } else {
            items.add(SpecialItem(null))
        }
        try {
            // Exceptions from the notify call are logged and not passed on.
            notifyItemInserted(items.size - 1)
        } catch (e: Exception) {
            Logger.log(e)
        }
    }

    fun addFooter() {
        if (hasLoadingFooter()) removeFooter()

        // With the default threshold of 20 this adds nothing; the error row appears only when the
        // threshold is negative and the repository still has pages left.
        if (prefetchThreshold < 0 && !repository.isLoaded()) {
            items.add(ErrorItem(null))
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * Sends no change notification; reload follows this with notifyDataSetChanged.
     */
    open fun clearItems() {
        items.clear()
        synchronized(pendingItems) { pendingItems.clear() }
    }

    /**
     * A plain next-page load: it does nothing while a load runs or once the repository reports
     * everything loaded.
     */
    @Synchronized
    open fun load() {
        loadItems(false, false)
    }

    /**
     * force skips that guard and adds no progress row. refresh leaves the loading flag alone, adds
     * no progress row, and makes the result replace all rows instead of being appended.
     */
    @Synchronized
    fun loadItems(force: Boolean, refresh: Boolean) {
        if ((loading || repository.isLoaded()) && !force) return

        if (!refresh) {
            loading = true
            if (!force) addProgress()
        }

        // Fetching, building and styling run on the background scheduler, so buildItems reads
        // `items` and the locked pendingItems off the main thread.
        val background = TaskSchedulers.background
        @Suppress("UNCHECKED_CAST")
        val mapped = (repository.fetchItems() as io.reactivex.Observable<List<FeedItem>>)
            .subscribeOn(background)
            .map { feedItems: List<FeedItem> ->
                adjustItemStyles(buildItems(repository.articlePrefix, null, feedItems))
            }
            .subscribeOn(background)
        // Runs before the rows are added, so the first number is the old count.
        val counted = SuccessHook(mapped) { newItems: List<BaseItem> ->
            sizeChanges.emit(Pair(items.size, newItems.size))
        }
        // The flag is cleared in the pipeline before the main-thread callback adds the rows.
        val pipeline = SuccessHook(counted) { _: List<BaseItem> -> loading = false }
            .runOn(MainSchedulers.main())
        val observer = CallbackObserver<List<BaseItem>>(
            { newItems ->
                if (hasLoadingFooter()) removeFooter()
                // On a refresh the callback runs before the old rows are cleared, then the whole
                // list is swapped in one notification and the callback is used up.
                if (refresh) {
                    onRefresh?.run()
                    items.clear()
                    items.addAll(newItems)
                    notifyDataSetChanged()
                    onRefresh = null
                } else {
                    val oldSize = items.size
                    items.addAll(newItems)
                    notifyItemRangeInserted(oldSize, items.size - oldSize)
                    // A callback given for the first load runs once the list holds it (the text view scrolls to its page).
                    val loaded = onRefresh
                    // The callback is cleared before it runs, so a load it starts cannot run it a
                    // second time.
                    onRefresh = null
                    loaded?.run()
                }
            },
            { error ->
                trimFooter()
                // On failure the success hooks did not run, so `loading` is still set when
                // trimFooter checks it; it is cleared only after the footer is gone.
                loading = false
                addFooter()
                Logger.log(error)
            },
            EmptyFunctions.emptyAction
        )
        pipeline.subscribe(observer)

        // Kept so that onDetachedFromRecyclerView can dispose a pending load.
        disposables.add(observer)
    }

    fun buildItems(
        prefix: String?,
        authors: ArrayList<String>?,
        feedItems: List<FeedItem>
    ): ArrayList<BaseItem> {
        // `&&` binds tighter than `||`: SmartFlow always takes this path, and Bookmarks takes it
        // only when the SDK check fails. Each item becomes one plain row.
        if (feedType == OpenSource.SmartFlow || feedType == OpenSource.Bookmarks && !FeedViewHolderFactory.isSdkAtLeastThree()) {
            val result = ArrayList<BaseItem>(feedItems.size)
            for (item in feedItems) {
                result.add(BaseItem(item))
            }
            return result
        }

        // Bookmark rows: article blocks (type 2) that are ArticleFeedItems become mode-2
        // configurable rows, with their page picked once. Other ArticleItems become footer rows.
        // Everything else, including type-2 items of other classes, stays plain.
        if (feedType == OpenSource.Bookmarks) {
            val result = ArrayList<BaseItem>(feedItems.size)
            for (item in feedItems) {
                if (item.type == 2) {
                    if (item is ArticleFeedItem) {
                        val article = item.article
                        if (article.layout == null) {
                            article.layout = contentHelper.selectPage(article)
                        }

                        val li = ConfigurableItem(item)
                        li.setMode(2)
                        result.add(li)
                        continue
                    }
                } else if (item is ArticleItem) {
                    result.add(FooterItem(item))
                    continue
                }

                result.add(BaseItem(item))
            }
            return result
        }

        val shouldGroupSections = shouldGroupSections()
        if (shouldGroupSections) {
            // The list holds at most the progress row, so this is the first page.
            val isFirstRun = items.size <= 1
            var hasSection = false
            for (f in feedItems) {
                // A section block (type 6) in the page, or an issue repository, lets fillLayout
                // treat the run as followed by a section.
                if (f.type == 6) {
                    hasSection = true
                    break
                }
            }

            // section layout ids for the current orientation, used only for the first page of a category
            val impConfig =
                if (repository is CategoryFeedSection && isFirstRun) (repository as CategoryFeedSection).section.idsByKey[
                    DraviNoApp.getExistingInstance().appContext.resources.configuration.orientation
                ] ?: ArrayList() else null

            // This shadows the field: it gathers what fillLayout leaves over and is merged into
            // the field after the loop.
            val pendingItems: ArrayList<FeedItem> = ArrayList<FeedItem>()
            val allItems: MutableList<FeedItem> = ArrayList<FeedItem>()
            // Items carried over from the previous page go before the new ones.
            synchronized(this.pendingItems) {
                allItems.addAll(this.pendingItems)
                this.pendingItems.clear()
            }
            allItems.addAll(feedItems)

            val hasTrailingSection = hasSection || repository is IssueArticleProvider
            val layoutSelector = this.sectionBuilder
            run {
                var i = 0
                val result = ArrayList<BaseItem>()
                while (i < allItems.size) {
                    val item = allItems[i]
                    val type = item.type
                    // Outside a run, group blocks (type 9) are dropped and every other type
                    // becomes one plain row.
                    if (type != 2) {
                        if (type != 9) {
                            result.add(BaseItem(item))
                        }
                        i++
                        continue
                    }

                    // end of the run of article and group blocks starting at i
                    var j = i
                    // For types [2, 2, 9, 2, 6] and i = 0, this stops at j = 4, on the section
                    // block.
                    while (j < allItems.size && (allItems[j].type == 2 || allItems[j].type == 9)) j++

                    var sectionItem: SectionFeedItem? = null
                    // A section block right after the run is handed to fillLayout.
                    if (allItems.size > j && allItems[j] is SectionFeedItem) {
                        sectionItem = allItems[j] as SectionFeedItem
                    }
                    if (impConfig != null && impConfig.isNotEmpty()) {
                        // The section pass draws from a copy of the current run; pop() keeps only
                        // the ArticleFeedItem entries, so group blocks in the run are skipped.
                        val pending = LinkedList<FeedItem>(allItems.subList(i, j))
                        val size = pending.size
                        val sections = ArrayList<BaseItem>()
                        var articlesProcessed = 0
                        for (id in impConfig) {
                            val sectionArticles = ArrayList<ArticleFeedItem>()
                            var sectionLayout: ItemRule? = null

                            // For each section id, the first rule with that type in the main
                            // layouts is used.
                            val types = layoutSelector.layoutsByType[layoutSelector.mainIndex]
                            if (types != null) for (layout in types) {
                                val match = layout.mainLayouts.firstOrNull { rule -> rule.type == id }
                                if (match != null) {
                                    sectionLayout = match
                                    break
                                }
                            }

                            if (sectionLayout == null || !sectionLayout.matches(pending)) {
                                // no rule fits: lay out everything that is left and stop
                                result.addAll(sections)
                                sections.clear()
                                layoutSelector.fillLayout(
                                    result, layoutSelector.mainIndex, pending.filterTo(ArrayList<FeedItem>()) { it.type == 2 }, pendingItems, null, false
                                )
                                // Setting the count to the full size moves i to the end of the
                                // run, so the grouping step below sees nothing more from it.
                                articlesProcessed = size
                                break
                            } else {
                                // Every pop counts toward articlesProcessed, including skipped
                                // group blocks. With minItems 3 and pending [A, G, B, C], four
                                // pops take A, B and C, and i moves forward by 4.
                                while (sectionArticles.size < sectionLayout.minItems && !pending.isEmpty()) {
                                    val lf = pending.pop() as? ArticleFeedItem
                                    articlesProcessed++
                                    if (lf != null) {
                                        sectionArticles.add(lf)
                                    }
                                }

                                // Each id that matches produces one section row holding its
                                // articles.
                                sections.add(TitleItem(SectionItem(sectionArticles, id)))
                            }
                        }
                        result.addAll(sections)

                        // i moves forward by the number of run items taken into sections; when
                        // that reaches j, the run is skipped by the grouping step below.
                        i += articlesProcessed
                    }

                    // The rest of the run, with group blocks filtered out, is laid out twice:
                    // first by layout 1 and then by layout 2, on the same list.
                    if (i < j) {
                        val group1: ArrayList<FeedItem> = ArrayList<FeedItem>()

                        for (f in allItems.subList(i, j)) {
                            if (f.type == 2) group1.add(f)
                        }

                        layoutSelector.fillLayout(
                            result, 1, group1, pendingItems, sectionItem, hasTrailingSection
                        )
                        layoutSelector.fillLayout(
                            result, 2, group1, pendingItems, sectionItem, hasTrailingSection
                        )
                        i = j
                    }
                }
                // Leftovers are carried into the next page's grouping.
                synchronized(this.pendingItems) { this.pendingItems.addAll(pendingItems) }

                return result
            }
        } else {
            // Search feeds and devices that fail the SDK check get one row per item. Articles get
            // a page picked once and a prefix: the search prefix for search feeds, otherwise the
            // given prefix and authors, which loadItems passes as null.
            val result = ArrayList<BaseItem>(feedItems.size)
            for (item in feedItems) {
                if (item.type == 2 && item is ArticleFeedItem) {
                    val article = item.article
                    if (article.layout == null) {
                        article.layout = contentHelper.selectPage(article)
                    }

                    if (repository is SearchFeed) {
                        article.prefix = (repository as SearchFeed).params.prefix
                    } else {
                        article.prefix = prefix
                        article.authors = authors
                    }

                    result.add(ConfigurableItem(item))
                } else {
                    result.add(BaseItem(item))
                }
            }
            return result
        }
    }

    /**
     * Subclasses can override when grouping applies; by default it needs the SDK check and any
     * feed except Search.
     */
    open fun shouldGroupSections() = FeedViewHolderFactory.isSdkAtLeastThree() && feedType != OpenSource.Search

    /**
     * Changes the rows in place and returns the same list.
     */
    open fun adjustItemStyles(baseItems: List<BaseItem>): List<BaseItem> {
        if (feedType == OpenSource.SmartFlow || feedType == OpenSource.Bookmarks) {
            return baseItems
        }

        // first pass: decide which large items stay large
        var expand = false
        for (i in baseItems.indices) {
            val last = if (i > 0) baseItems[i - 1] else null
            val item = baseItems[i]
            if (item is ConfigurableItem) {
                // An article that follows a row of type 10 or 12 is forced to mode 2 and layout
                // 101.
                if (last != null && (last.type == 10 || last.type == 12)) {
                    item.setMode(2)
                    item.layoutId = 101
                }
            }

            // Mode-1 rows stay mode 1 only in pairs, with expand marking the first row of a pair.
            // For modes [1, 1, 1], rows 0 and 1 pair, and the last row is left alone, so it
            // becomes 2. For [1, 2], row 0 has no partner and becomes 2.
            if (item.mode != 1) {
                expand = false
            } else if (i == baseItems.size - 1) {
                if (expand) {
                    expand = false
                } else {
                    item.setMode(2)
                }
            } else if (item.mode == 1) {
                if (baseItems[i + 1].mode == 2 && !expand) {
                    item.setMode(2)
                } else {
                    expand = !expand
                }
            }
        }

        // second pass: pair adjacent large articles and set their widths
        var i = 0
        while (i < baseItems.size) {
            val item = baseItems[i]

            if (item is ConfigurableItem) {
                val mode = item.mode
                val articleItem = item.item
                // Two neighbouring mode-1 rows form a pair: the first is expanded and the second
                // is not, and both are skipped together. The next row must wrap an
                // ArticleFeedItem.
                if (mode == 1 && i < baseItems.size - 1 && baseItems[i + 1].mode == 1) {
                    val liCurrent = articleItem as ArticleFeedItem
                    val liNextAsFeed = baseItems[i + 1].item as ArticleFeedItem

                    liCurrent.isExpanded = true
                    liNextAsFeed.isExpanded = false

                    // both articles have a title: they share the width
                    val current = liCurrent.article
                    // When both articles have titles, each gets half the screen width; at a width
                    // of 1080, each count is 540.
                    if (current.getTitle(true) != null) {
                        val next = liNextAsFeed.article
                        if (next.getTitle(true) != null) {
                            val currentTitle = current.getTitle(true)!!.text
                            val nextTitle = next.getTitle(true)!!.text
                            val width = contentHelper.screenWidth
                            liCurrent.count = width / 2
                            liNextAsFeed.count = width / 2
                            liCurrent.kind = 1
                            liNextAsFeed.kind = 1
                        }
                    }

                    i += 2
                    continue
                }

                // A mode-2 article spans the full screen width.
                if (item.mode == 2) {
                    (articleItem as ArticleFeedItem).count = contentHelper.screenWidth
                }
            }
            i++
        }

        return baseItems
    }

    /**
     * Returns null outside the list; for a section row it returns the section's first article.
     */
    fun getArticleAt(position: Int): Article? {
        if (position < 0 || position >= items.size) {
            return null
        }
        val item = items[position]
        val feed = item.item
        if (feed is ArticleFeedItem) {
            return feed.article
        }

        if (feed is SectionItem) {
            return feed.items[0]
                .article
        }
        return null
    }

    /** An article's read-later state changed: its row is drawn again. */
    fun onItemChanged(article: Article?) {
        // indexOfArticle gives 0 when nothing matches, so the first row is redrawn then.
        notifyItemChanged(indexOfArticle(article))
    }

    /**
     * Matches by displayName, also inside section rows. Null or no match gives 0, the same value
     * as a match at position 0.
     */
    fun indexOfArticle(article: Article?): Int {
        if (article == null) return 0

        for (i in items.indices) {
            val item: BaseItem = items[i]
            val f = item.item
            if (f is ArticleFeedItem) {
                if (article.displayName == f.article.displayName) {
                    return i
                }
                continue
            }
            if (f is SectionItem) {
                for (fi in f.items) {
                    if (article.displayName == fi.article.displayName) {
                        return i
                    }
                }
                continue
            }
        }
        return 0
    }

    /**
     * Only the first match is removed. Feed articles are matched by rootDisplayName but removed
     * from the repository by displayName; other article items are matched and removed by key.
     */
    fun removeItem(title: String?) {
        var li: BaseItem? = null
        for (i in items) {
            val feed = i.item
            if (feed is ArticleFeedItem) {
                val article = feed.article
                if (article.rootDisplayName == title) {
                    repository.removeItem(article.displayName)
                    li = i
                    break
                }
            }
            val feed1 = i.item
            if (feed1 is ArticleItem) {
                val displayName = feed1.article.key
                if (displayName == title) {
                    repository.removeItem(displayName)
                    li = i
                    break
                }
            }
        }

        if (li != null) {
            // The position is taken before removal, so the notification points at the row that was
            // removed.
            val positionStart = items.indexOf(li)
            items.remove(li)
            notifyItemRemoved(positionStart)
        }
    }

    fun getItem(position: Int): BaseItem = items[position]

    /**
     * Only a SpecialItem counts as the loading footer.
     */
    fun hasLoadingFooter(): Boolean = items.size > 0 && items[items.size - 1] is SpecialItem

    /**
     * The view type is the row's item type, so the factory builds the holder for that type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFeedViewHolder<*> {
        return holderFactory.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST") this.bindViewHolder(position, holder as BaseFeedViewHolder<FeedItem>)
    }

    /**
     * Cancels pending loads and resets the flag, so a later load is not blocked by a page that
     * never arrived.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        disposables.clear()
        loading = false
        repository.onRefresh()

        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Hides the parallax placeholder and resets its height to -1 before the holder is reused.
     */
    final override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val vh = holder as BaseFeedViewHolder<*>
        super.onViewDetachedFromWindow(vh)
        if (vh.parallaxPlaceholder != null) vh.parallaxPlaceholder!!.visibility =
            View.GONE
        vh.placeholderHeight = -1
    }

    /**
     * Binds only when both the repository's service and the row's item exist.
     */
    open fun bindViewHolder(position: Int, holder: BaseFeedViewHolder<FeedItem>) {
        val service = repository.service
        val item = items[position].item
        if (service != null && item != null) {
            holder.bindItem(
                service,
                item,
                imageLoader,
                cacheManager,
                contentHelper,
                feedType
            )
            // close to the end of the list: load the next page
            if (items.size - position < prefetchThreshold && !loading) {
                // post defers the load past the bind pass, because RecyclerView does not allow
                // rows to change while it binds.
                holder.itemView.post { load() }
            }
        }

        // The show-more button loads the next page through the same guarded load.
        if (holder is ShowMoreViewHolder) {
            val sectionItem = holder.showMoreButton
            sectionItem?.setOnClickListener { load() }
        }
    }

    /**
     * Removes the last row without checking it, so callers first confirm that a footer is there.
     * An empty list would fail here.
     */
    fun removeFooter() {
        val index: Int = items.size - 1

        items.removeAt(index)
        try {
            notifyItemRemoved(index)
        } catch (e: Exception) {
            Logger.log(e)
        }

        // When a single row is left, the whole list is redrawn.
        if (items.size == 1) {
            notifyDataSetChanged()
        }
    }

    /**
     * Removes the footer only while a load is in progress.
     */
    fun trimFooter() {
        if (loading && hasLoadingFooter()) removeFooter()
    }

    /**
     * Both paths reset the repository. Without refresh, the rows are cleared at once and a
     * progress row is shown. With refresh, the old rows stay until the new page replaces them.
     */
    fun reload(refresh: Boolean) {
        if (!refresh) {
            clearItems()

            repository.items.clear()
            repository.articles.clear()
            repository.reset()
            notifyDataSetChanged()
        } else {
            repository.items.clear()
            repository.articles.clear()
            repository.reset()
        }

        loadItems(false, refresh)
    }
}
