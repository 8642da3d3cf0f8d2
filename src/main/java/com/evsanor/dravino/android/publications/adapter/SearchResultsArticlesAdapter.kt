/*
 * Shows article search results in a RecyclerView and, when showCarousels is set, keeps
 * publications, books and interests carousel rows above them, plus a sorting or stories header and
 * a load-stories row. The rows live in the inherited items list, which the adapter edits directly
 * and then reports with a matching notify call. Observers for the view model's LiveData are added
 * in onAttachedToRecyclerView and removed in onDetachedFromRecyclerView. Each carousel holder
 * observes its own source while bound and stops in bind(). Carousel scroll positions are saved
 * into the view model's selectedFilters map when a view is recycled, and restored when its holder
 * binds again.
 */
package com.evsanor.dravino.android.publications.adapter

import android.graphics.Point
import com.evsanor.dravino.android.publications.adapter.BitmapTarget as ImageLoadCallback
import com.evsanor.dravino.android.publications.adapter.HubItemAdapter as BooksCarouselAdapter
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppComponent
import app.AppComponentContract
import app.DraviNoApp
import app.feed.items.ArticleFeedItem as ArticleCardView
import app.feed.items.FeedItem
import app.feed.items.TypedFeedItem
import catalog.books.BookRepository
import app.publications4.InterestsCarouselAdapter
import app.publications4.PublicationsCarouselAdapter
import ch.laregione.app.R
import com.applovin.impl.sdk.EmptyAction
import com.bumptech.glide.Glide
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import com.evsanor.dravino.android.publications.view.PublicationsSectionView
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView
import com.evsanor.dravino.android.publications.view.ViewListenerHolder
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import app.feed.FeedViewHolderFactory
import decorations.SpacingItemDecoration
import app.homefeed2.EmptyFeed2
import app.bookmarks.collections.FeedAdapter
import app.article.popup.OpenSource
import inflation.inflate
import app.publications.ui.InterestCellImageSetter
import app.publication.Interest
import app.items.BaseItem
import app.fontsettings.ListView2
import openbook.BookOpener
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.core.Resource
import app.publications.hub.SearchViewModel
import app.api.SortOrder
import app.layout4.Tag
import viewholders.ArticleCardFactory
import app.articles.preview.BaseFeedViewHolder
import app.articles.preview.ShowMoreViewHolder
import app.bundles.layoutInflater
import app.bundles.remainingItemCount
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * The view model and lifecycle owner are reached only through weak references, so every use calls
 * get() and skips its work when the referent is gone.
 */
class SearchResultsArticlesAdapter(
    pageChooser: PageChooser,
    listener: ListView2,
    viewModel: SearchViewModel,
    lifecycleOwner: LifecycleOwner,
    val showBooks: Boolean,
    val showCarousels: Boolean
) : FeedAdapter(
    EmptyFeed2(DraviNoApp.getExistingInstance().serviceManager.currentService),
    ArticleCardFactory(FeedViewHolderFactory.isSdkAtLeastThree()),
    listener, null, pageChooser, OpenSource.Search, false, EmptyAction(1), EmptyAction(1), null
) {

    /**
     * Read once at construction, so later changes to nativeFlowEnabled do not change which
     * observers attach or detach.
     */
    val showInterests: Boolean = viewModel.nativeFlowEnabled

    val viewModelRef = WeakReference(viewModel)
    val lifecycleOwnerRef = WeakReference(lifecycleOwner)

    /**
     * Passed to every books carousel adapter built in onCreateViewHolder; d() is called on it by
     * removeBooksCarousel and by BooksCarouselHolder.bind.
     */
    val subscriptions = s00.a_2()
    lateinit var openBookHelper: BookOpener
    lateinit var booksRepository: BookRepository

    /**
     * Both helpers come from the app component once per adapter and are shared by every books
     * carousel this adapter creates.
     */
    init {
        val component = AppComponent.component
        openBookHelper = component.createBookOpener()
        booksRepository = component.bookRepositoryProvider.get()
    }

    /**
     * Only registered when showCarousels is set. A null value is ignored. True keeps the carousel
     * rows and a leading stories header, and false keeps only the carousels.
     */
    val searchStateObserver = Observer<Boolean?> {
        if (it == null)
            return@Observer

        resetItems(keepCarouselsWithPaddings = it)
    }

    /**
     * Any state other than Success sets isLoadingMore, which makes load() return at once. Success
     * clears the flag and then makes sure the load-stories row is present.
     */
    val articlesObserver = Observer<Resource<ArticlesSearchResult>> { resourceState ->
        isLoadingMore = when (resourceState) {
            is Resource.Success -> {
                // Drops a response for an earlier search word, so its items are never appended
                // under the current query.
                if (matchesQuery(resourceState.data)) {
                    trimFooter()
                    // Appends the items that getResultItems reads back from the view model, not
                    // resourceState.data, after wrapping and styling them.
                    addAll(wrapItems(getResultItems()))
                }
                false
            }
            else -> {
                true
            }
        }
        if (!isLoadingMore)
            ensureLoadStoriesItem()
    }

    /** Applies the article results to the rows: a first page replaces the current word's rows (an empty one clears them), a next page adds its new items. */
    val resultsObserver = app.publications.ui.SearchResultsObserver(this, 1)

    /**
     * The state value is not read: every emission either refreshes row 0 or removes the
     * publications rows. With an empty list, removePublicationsCarousel finds no leading row and
     * does nothing.
     */
    val publicationsObserver = Observer<Resource<PublicationsSearchResult>> { state ->
        if (items.isNotEmpty() && hasLeadingPublications()) {
            val query = viewModelRef.get()?.searchText ?: ""

            // Mutates the existing row in place and then rebinds position 0, so the holder sees
            // the new type and the current search text without the row being replaced.
            items[0].item.run { this as TypedFeedItem }.itemType =
                TypedFeedItem.ItemType.SEARCH_PUBLICATIONS
            items[0].item.run { this as TypedFeedItem }.associatedObj = query
            notifyItemChanged(0)
        } else {
            removePublicationsCarousel()
        }
    }

    /** Puts the titles row and its divider at the top once the publication search finds titles, and removes them when it finds none. */
    val publicationsRowObserver = app.publications.ui.SearchStatusObserver(this, 1)

    /**
     * On every Success, removes the interests row and its PlaceholderItem21 row if one is present.
     * Loading and error states leave the rows untouched.
     */
    val interestsObserver = Observer<Resource<List<Interest>>> {
        when (it) {
            is Resource.Success -> {
                if (items.any { h -> isInterestsItem(h) }) {
                    removeInterestsCarousel()
                }
            }
            else -> {}
        }
    }

    /**
     * Same handling as interestsObserver, for the books row and its PlaceholderItem27 row.
     */
    val booksObserver = Observer<Resource<List<Book>>> {
        when (it) {
            is Resource.Success -> {
                if (items.any { h -> isBooksItem(h) }) {
                    removeBooksCarousel()
                }
            }
            else -> {}
        }
    }

    /**
     * Each of these predicates is false for a null row, a null item or any item that is not a
     * TypedFeedItem.
     */
    fun isStoriesItem(h: BaseItem?): Boolean {
        val item = h?.item
        return item is TypedFeedItem && item.itemType == TypedFeedItem.ItemType.SEARCH_STORIES
    }

    fun isBooksItem(h: BaseItem?): Boolean {
        val item = h?.item
        return item is TypedFeedItem && item.itemType == TypedFeedItem.ItemType.SEARCH_BOOKS
    }

    fun isInterestsItem(h: BaseItem?): Boolean {
        val item = h?.item
        return item is TypedFeedItem && item.itemType == TypedFeedItem.ItemType.SEARCH_INTERESTS
    }

    /**
     * Only position 0 is checked. An empty list gives false, because getOrNull returns null.
     */
    fun hasLeadingPublications() = run {
        val h = items.getOrNull(0)
        h?.item is TypedFeedItem && (h.item as TypedFeedItem).itemType == TypedFeedItem.ItemType.SEARCH_PUBLICATIONS
    }

    /**
     * The query falls back to an empty string and the filter to null when the view model is gone.
     * The built rows then go through adjustItemStyles before anyone adds them.
     */
    fun wrapItems(items: List<FeedItem>): List<BaseItem> {
        val query = viewModelRef.get()?.searchRepository?.query.orEmpty()
        val filter = viewModelRef.get()?.searchRepository?.filter
        val result = buildItems(query, filter, items)
        return adjustItemStyles(result)
    }

    /**
     * Rebuilds the list from the rows to keep. Only a single tail range is reported as removed, so
     * the kept rows must already sit at the front in the same order.
     */
    fun resetItems(keepCarouselsWithPaddings: Boolean) {
        if (showCarousels) {
            val preserved = collectPreservedItems(keepCarouselsWithPaddings)

            if (!keepCarouselsWithPaddings) {
                items.forEach { if (isStoriesItem(it)) {} }
            }


            // For example, 10 rows with 4 kept give delta 6, reported as notifyItemRangeRemoved(4,
            // 6).
            val delta = items.size - preserved.size
            items.clear()
            items.addAll(preserved)
            if (delta > 0)
                notifyItemRangeRemoved(preserved.size, delta)
        } else {
            // Without carousels, true keeps only PlaceholderItem20 rows, and false clears
            // everything with a full data-set refresh.
            if (keepCarouselsWithPaddings) {
                val preserved = mutableListOf<BaseItem>()
                preserved.addAll(items.filter { it?.item is SearchResultsArticlesView.PlaceholderItem20 })

                val delta = items.size - preserved.size
                items.clear()
                items.addAll(preserved)
                if (delta > 0)
                    notifyItemRangeRemoved(preserved.size, delta)
            } else {
                items.any { it?.item is SearchResultsArticlesView.PlaceholderItem20 }
                items.clear()
                notifyDataSetChanged()
            }

        }
    }

    /**
     * When the PlaceholderItem27 row directly follows the books row, both go out as one range.
     * Otherwise each is removed and reported on its own. Example: books at 2 and PlaceholderItem27
     * at 3 gives notifyItemRangeRemoved(2, 2).
     */
    fun removeBooksCarousel() {
        val booksPosition = items.indexOfFirst { isBooksItem(it) }
        val dividerPosition = items.indexOfFirst { it?.item is SearchResultsArticlesView.PlaceholderItem27 }

        if (booksPosition < 0 || dividerPosition != booksPosition + 1) {
            if (booksPosition >= 0) {
                items.removeAt(booksPosition)
                notifyItemRemoved(booksPosition)
            }

            // Searched again after the books row may have been removed, because that removal
            // shifts later indices down by one.
            val position = items.indexOfFirst { it?.item is SearchResultsArticlesView.PlaceholderItem27 }

            if (position >= 0) {
                items.removeAt(position)
                notifyItemRemoved(position)
            }

        } else {
            // The higher index is removed first, so booksPosition still points at the books row.
            items.removeAt(dividerPosition)
            items.removeAt(booksPosition)

            notifyItemRangeRemoved(booksPosition, 2)
        }
        // Runs on every call, even when neither row was found.
        subscriptions.d()
    }

    /**
     * Mirrors removeBooksCarousel, using the interests row and its PlaceholderItem21 row.
     */
    fun removeInterestsCarousel() {
        val interestsPosition = items.indexOfFirst { isInterestsItem(it) }
        val dividerPosition = items.indexOfFirst { it?.item is SearchResultsArticlesView.PlaceholderItem21 }

        if (interestsPosition < 0 || dividerPosition != interestsPosition + 1) {
            if (interestsPosition >= 0) {
                items.removeAt(interestsPosition)
                notifyItemRemoved(interestsPosition)
            }

            val position = items.indexOfFirst { it?.item is SearchResultsArticlesView.PlaceholderItem21 }

            if (position >= 0) {
                items.removeAt(position)
                notifyItemRemoved(position)
            }

        } else {
            items.removeAt(dividerPosition)
            items.removeAt(interestsPosition)

            notifyItemRangeRemoved(interestsPosition, 2)
        }
    }

    /** Appends the rows at the end of the list and tells the view about them. */
    fun addAll(rows: List<BaseItem>) {
        // Taken before the insert, so the notified range starts at the first new row. An empty
        // list reports a range of size zero.
        val positionStart = items.size
        items.addAll(rows)
        notifyItemRangeInserted(positionStart, rows.size)
    }

    /**
     * Removes only the first PlaceholderItem22 row. When there is none, it does nothing.
     */
    fun removeLoadStories() {
        val loadStoriesPosition = items.indexOfFirst { it?.item is SearchResultsArticlesView.PlaceholderItem22 }

        if (loadStoriesPosition != -1) {
            items.removeAt(loadStoriesPosition)
            notifyItemRemoved(loadStoriesPosition)
        }
    }

    /**
     * Removes the first two rows as one range, but only while row 0 is the publications row.
     */
    fun removePublicationsCarousel() {

        if (hasLeadingPublications()) {
            items.removeAt(0)
            items.removeAt(0)

            notifyItemRangeRemoved(0, 2)
        }
    }

    /**
     * Uses the view type to pick what to store. Interests and books keys append the showCarousels
     * value, for example "booksCarouseltrue", and the holders' bindItem reads the same keys back.
     * Nothing is saved when the view model is gone.
     */
    fun saveCarouselState(holder: BaseFeedViewHolder<*>) {
        when (holder.itemViewType) {
            19 -> {
                val recycler = (holder.itemView as PublicationsSectionView)
                viewModelRef.get()?.selectedFilters?.let { map ->
                    run {
                        // Read back through setNewspapers in PublicationsSectionHolder.onChanged
                        // under the same key.
                        map["publicationsCarousel"] = recycler.recyclerState
                    }
                }
            }
            21 -> {
                val recycler = holder.itemView.findViewById<RecyclerView>(R.id.nested_interests_carousel)
                viewModelRef.get()?.selectedFilters?.let { map ->
                    run {
                        map["interestsCarousel$showCarousels"] = recycler.layoutManager?.onSaveInstanceState()
                    }
                }
            }
            27 -> {
                val recycler = holder.itemView.findViewById<RecyclerView>(R.id.nested_books_carousel)
                viewModelRef.get()?.selectedFilters?.let { map ->
                    run {
                        map["booksCarousel$showCarousels"] = recycler.layoutManager?.onSaveInstanceState()
                    }
                }
            }
        }
    }

    /**
     * Returns an empty list when the view model is gone, when there is no data, when the result
     * belongs to another query, or when its items are null.
     */
    fun getResultItems(): List<FeedItem> {
        val result = viewModelRef.get()?.articlesResult?.value?.data as ArticlesSearchResult?
        return if (result == null) {
            ArrayList()
        } else {
            if (matchesQuery(result))
                result.items ?: ArrayList()
            else ArrayList()
        }
    }

    /**
     * Walks the leading rows in a fixed order: publications at 0 and 1, then the books pair, then
     * the interests pair, then the stories header. searchPointer grows by 2 for each pair found.
     */
    fun collectPreservedItems(keepCarouselsWithPadding: Boolean): ArrayList<BaseItem> {
        val preservedItems: ArrayList<BaseItem> = ArrayList()
        val publicationsExist = hasLeadingPublications()

        var searchPointer = 0

        if (publicationsExist) {
            preservedItems.add(items[0])
            preservedItems.add(items[1])

            searchPointer += 2
        }

        // The books and interests pairs are each checked only while at least two rows remain past
        // searchPointer, but firstOrNull finds them anywhere in the list.
        if (items.size > searchPointer + 1) {
            val books = items.firstOrNull { isBooksItem(it) }
            val divider = items.firstOrNull { it?.item is SearchResultsArticlesView.PlaceholderItem27 }

            if (books != null && divider != null) {
                preservedItems.add(books)
                preservedItems.add(divider)
                searchPointer += 2
            }
        }

        if (items.size > searchPointer + 1) {
            val interests = items.firstOrNull { isInterestsItem(it) }
            val divider = items.firstOrNull { it?.item is SearchResultsArticlesView.PlaceholderItem21 }

            if (interests != null && divider != null) {
                preservedItems.add(interests)
                preservedItems.add(divider)
                searchPointer += 2
            }
        }

        // The stories header is kept only when it sits exactly at searchPointer. Example: [pubs,
        // pubRow, books, 27-row, stories, a1] yields pointer 4, and items[4] is the stories row,
        // so 5 rows are kept.
        if (keepCarouselsWithPadding && items.size > searchPointer) {
            val stories = items[searchPointer]

            if (isStoriesItem(stories)) {
                preservedItems.add(stories)
            }
        }

        return preservedItems
    }

    var loadMoreCallback: (() -> Unit)? = null
    /**
     * Set by articlesObserver. While it is true, load() requests nothing.
     */
    var isLoadingMore = false

    /**
     * Requests the next page only when the current result is a Success with items, the repository
     * has a page, and the result matches the live query. It then adds the progress row after the
     * request.
     */
    override fun load() {
        if (isLoadingMore) {
            return
        }
        val model = viewModelRef.get() ?: return
        when (val resource = model.articlesResult.value) {
            is Resource.Success -> {
                val searchResult = resource.data
                // Only while the service's answer named a next page (its continuationToken).
                if (!searchResult.items.isNullOrEmpty() && model.searchRepository.page != null) {
                    if (!matchesQuery(searchResult)) {
                        // skip requests for new search words
                        return
                    }
                    loading = true
                    model.loadMoreArticles()
                    addProgress()
                }
            }
            else -> {}
        }
    }

    /**
     * Carousel observers are added only with showCarousels. The interests and books ones also need
     * their own flags. An observer is skipped when the lifecycle owner or the view model is
     * already gone.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        if (showCarousels) {
            lifecycleOwnerRef.get()?.let { owner -> viewModelRef.get()?.mergedSource?.observe(owner, publicationsObserver) }
            lifecycleOwnerRef.get()?.let { owner -> viewModelRef.get()?.mergedSource?.observe(owner, publicationsRowObserver) }
            if (showInterests)
                lifecycleOwnerRef.get()?.let { owner -> viewModelRef.get()?.bookSuggestions?.observe(owner, interestsObserver) }
            if (showBooks)
                lifecycleOwnerRef.get()?.let { owner -> viewModelRef.get()?.bookSearchResults?.observe(owner, booksObserver) }

            lifecycleOwnerRef.get()?.let { owner -> viewModelRef.get()?.hasFilters?.observe(owner, searchStateObserver) }
        }
        // After the search state's reset above, which a list attached during a search gets at once: the current results follow it.
        lifecycleOwnerRef.get()?.let { owner -> viewModelRef.get()?.articlesResult?.observe(owner, resultsObserver) }
    }

    /**
     * Removes exactly the observers that onAttachedToRecyclerView could add, since showCarousels,
     * showInterests and showBooks are all vals. Removal needs only the view model.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        viewModelRef.get()?.articlesResult?.removeObserver(resultsObserver)

        if (showCarousels) {
            viewModelRef.get()?.mergedSource?.removeObserver(publicationsObserver)
            viewModelRef.get()?.mergedSource?.removeObserver(publicationsRowObserver)
            if (showInterests)
                viewModelRef.get()?.bookSuggestions?.removeObserver(interestsObserver)
            if (showBooks)
                viewModelRef.get()?.bookSearchResults?.removeObserver(booksObserver)
            viewModelRef.get()?.hasFilters?.removeObserver(searchStateObserver)
        }
    }

    /**
     * Saves the carousel scroll state before the holder is reused. The cast holds because
     * onCreateViewHolder returns BaseFeedViewHolder for every type.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        saveCarouselState(holder as BaseFeedViewHolder<*>)
    }

    /**
     * Types 19, 27, 21, -5, 20 and 22 are built here. Any other type goes to the base class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFeedViewHolder<*> {
        when (viewType) {
            19 -> {
                val view = object : PublicationsSectionView(parent.context, null) {

                    override fun getLayoutId(): Int {
                        return R.layout.publications_viewpager2_nested_carousel_view
                    }

                    override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.FilterMode): PublicationsCarouselAdapter {
                        return SearchPublicationsCarouselAdapter(baseUrl, pageSize, mode, subscription)
                    }
                }

                return PublicationsSectionHolder(view, this)
            }
            // Builds a horizontal books list with spacing between cells and a cell size taken from
            // the publication cell dimensions. Every books adapter shares subscriptions,
            // openBookHelper and booksRepository.
            27 -> {
                val layout = parent.inflate(R.layout.viewpager2_nested_books, parent, false)

                val recycler = layout.findViewById<RecyclerView>(R.id.nested_books_carousel)
                recycler.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)

                val decorator = SpacingItemDecoration(parent.context.resources.getDimensionPixelOffset(R.dimen.books_cell_spacing))
                recycler.addItemDecoration(decorator)

                val listener: BooksCarouselAdapter.Listener = object : BooksCarouselAdapter.Listener {
                    override fun onBookSelected(book: Book) {
                        // The selected book is posted and the router is called only while the view
                        // model is alive.
                        viewModelRef.get()?.let {
                            it.selectedBook.postValue(book)

                            DraviNoApp.getExistingInstance().router.onBookSelected(true)
                        }
                    }

                    override fun onItemBound(p0: Int, p1: Int) {}

                }

                val cellHeight = parent.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                val cellWidth = parent.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
                val itemCellSize = Point(cellWidth, cellHeight)

                val adapter = BooksCarouselAdapter(itemCellSize, listener, subscriptions, openBookHelper, booksRepository)
                recycler.adapter = adapter

                return BooksCarouselHolder(layout, this, recycler, adapter)
            }
            // Builds a horizontal interests list whose callbacks load images with Glide and post
            // the chosen interest to the view model.
            21 -> {
                val layout = parent.inflate(R.layout.viewpager2_nested_interests, parent, false)

                val recycler = layout.findViewById<RecyclerView>(R.id.nested_interests_carousel)
                recycler.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)

                val callback = ViewListenerHolder().apply {
                    listener = object : ViewListenerHolder.Callbacks {
                        override fun onIssueSelected(url: String, x: Int, setter: InterestCellImageSetter?) {
                            Glide.with(parent.context)
                                    .asBitmap()
                                    .load(url)
                                    .into(ImageLoadCallback(x, setter) as com.bumptech.glide.request.target.Target<android.graphics.Bitmap>)
                        }

                        override fun onFilterChanged(filter: Interest) {
                            viewModelRef.get()?.let {
                                val tag = Tag(filter.id, filter.name, 0.0)
                                // The Tag is built with weight 0.0 and wrapped in a
                                // HomeFeedSection. The router call below runs even when the view
                                // model is gone.
                                it.homeFeedSection.postValue(HomeFeedSection(tag))
                            }

                            DraviNoApp.getExistingInstance().router.onInterestSelected(true)
                        }
                    }
                }


                val adapter = InterestsCarouselAdapter(callback, true)
                recycler.adapter = adapter

                // Set on the inflated layout, not on the inner recycler.
                layout.isNestedScrollingEnabled = false

                // A negative count is ignored. Under 20 remaining cells, every scroll event asks
                // for more suggestions, so several requests can follow one fling.
                recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        val remaining = recyclerView.remainingItemCount()
                        if (remaining < 0) return

                        if (remaining < 20) {
                            viewModelRef.get()?.loadMoreBookSuggestions()
                        }
                    }
                })

                return InterestsCarouselHolder(layout, this, recycler, adapter)
            }
            -5 -> {
                val layout = parent.layoutInflater.inflate(R.layout.article_placeholder, parent, false)
                val drawable = layout.findViewById<View>(R.id.article_placeholder_image).background as AnimatedVectorDrawable
                drawable.start()
                return ShowMoreViewHolder(layout)
            }
            20 -> {
                val layout = parent.layoutInflater.inflate(R.layout.sorting_item_for_articles, parent, false)
                return SortingHolder(layout, this)
            }
            22 -> {
                val layout = parent.layoutInflater.inflate(R.layout.search_load_stories, parent, false)
                return LoadStoriesHolder(layout, this)
            }
        }

        return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * Mutates the rows in place and returns the same list. The first path only sets mode 1. The
     * other path sets mode 2 and gives each ArticleCardView item the ArticleStyle count.
     */
    override fun adjustItemStyles(result: List<BaseItem>): List<BaseItem> {
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            result.forEach { it.setMode(1) }
            return result
        }
        result.forEach {
            val item = it.item
            if (item is ArticleCardView) {
                item.count = ArticleStyle.ArticleStyleValue
            }
            it.setMode(2)
        }
        return result
    }

    /**
     * Compares with the live repository query. When the view model is gone, only a result whose
     * query is null matches.
     */
    fun matchesQuery(result: ArticlesSearchResult): Boolean {
        return result.query == viewModelRef.get()?.searchRepository?.query
    }

    /**
     * toString returns only the label, which is the text the spinner options carry.
     */
    class SortingOption(val sorting: SortOrder, val label: String) {
        override fun toString(): String {
            return label
        }
    }

    /**
     * Appends a header row if none exists and returns 1 when it added one, 0 otherwise. It sends
     * no notification, so the caller must. With carousels the header is a SEARCH_STORIES item, and
     * without them it is a PlaceholderItem20.
     */
    fun ensureSortingHeader(): Int {
        val l = items
        return if (showCarousels) {
            if (l.any { isStoriesItem(it) }) {
                0
            } else {
                l.add(BaseItem(TypedFeedItem(TypedFeedItem.ItemType.SEARCH_STORIES)))
                1
            }
        } else {
            if (l.any { it?.item is SearchResultsArticlesView.PlaceholderItem20 }) {
                0
            } else {
                l.add(BaseItem(SearchResultsArticlesView.PlaceholderItem20()))
                1
            }
        }
    }

    /**
     * Only with carousels. Appends a single PlaceholderItem22 row when the result is Empty or is a
     * Success for a different query, and never adds a second one.
     */
    fun ensureLoadStoriesItem() {
        if (showCarousels) {
            when (val resource = viewModelRef.get()?.articlesResult?.value) {
                is Resource.Empty ->
                    if (!items.any { it?.item is SearchResultsArticlesView.PlaceholderItem22 }) {
                        items.add(BaseItem(SearchResultsArticlesView.PlaceholderItem22()))
                        notifyItemInserted(items.size - 1)
                    }
                is Resource.Success -> if (!matchesQuery(resource.data)) {
                    if (!items.any { it?.item is SearchResultsArticlesView.PlaceholderItem22 }) {
                        items.add(BaseItem(SearchResultsArticlesView.PlaceholderItem22()))
                        notifyItemInserted(items.size - 1)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * bind() stops observing bookSuggestions, and bindItem starts again with the current lifecycle
     * owner. It then restores the list position saved under the same key saveCarouselState writes.
     */
    class InterestsCarouselHolder(view: View, private val adapter: SearchResultsArticlesAdapter, private val recycler: RecyclerView, private val interestsAdapter: InterestsCarouselAdapter) :
            BaseFeedViewHolder<SearchResultsArticlesView.PlaceholderItem21>(view), Observer<Resource<List<Interest>>> {

        override fun bind() {
            adapter.viewModelRef.get()?.let {
                it.bookSuggestions.removeObserver(this)
            }
        }

        override fun bindItem(service: Service?, item: SearchResultsArticlesView.PlaceholderItem21?, listener: ListView2, pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
            adapter.viewModelRef.get()?.let { model ->

                adapter.lifecycleOwnerRef.get()?.let { owner ->
                    model.bookSuggestions.observe(owner, this)
                }
            }

            val layoutManger = recycler.layoutManager
            layoutManger?.onRestoreInstanceState(adapter.viewModelRef.get()?.selectedFilters?.get("interestsCarousel${adapter.showCarousels}"))
        }

        /**
         * A Success with null data submits an empty list. Other states leave the carousel as it
         * is.
         */
        override fun onChanged(result: Resource<List<Interest>>) {
            if (result is Resource.Success) {
                val suggestions = result.data as List<Interest>? ?: emptyList()
                InterestsCarouselAdapter.submitInterests(interestsAdapter, suggestions)
            }
        }
    }

    /**
     * Works like InterestsCarouselHolder for bookSearchResults, and bind() also calls d() on the
     * shared subscriptions.
     */
    class BooksCarouselHolder(view: View, private val adapter: SearchResultsArticlesAdapter, private val recycler: RecyclerView, private val booksAdapter: BooksCarouselAdapter) :
            BaseFeedViewHolder<SearchResultsArticlesView.PlaceholderItem27>(view), Observer<Resource<List<Book>>> {

        override fun bind() {
            adapter.viewModelRef.get()?.let {
                it.bookSearchResults.removeObserver(this)
            }

            adapter.subscriptions.d()
        }

        override fun bindItem(service: Service?, item: SearchResultsArticlesView.PlaceholderItem27?, listener: ListView2, pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
            adapter.viewModelRef.get()?.let { model ->

                adapter.lifecycleOwnerRef.get()?.let { owner ->
                    model.bookSearchResults.observe(owner, this)
                }
            }

            val layoutManger = recycler.layoutManager
            layoutManger?.onRestoreInstanceState(adapter.viewModelRef.get()?.selectedFilters?.get("booksCarousel${adapter.showCarousels}"))
        }

        /**
         * Each book becomes a HubItem.SingleBook in the same order, and the whole list replaces
         * the carousel contents.
         */
        override fun onChanged(result: Resource<List<Book>>) {
            if (result is Resource.Success) {
                val books = result.data as List<Book>

                val hubItems = mutableListOf<HubItem>()

                books.forEach {
                    hubItems.add(HubItem.SingleBook(it))
                }

                booksAdapter.submitList(hubItems)
            }
        }
    }

    /**
     * Observes mergedSource only between bindItem and the next bind() call.
     */
    class PublicationsSectionHolder(private val view: PublicationsSectionView, private val adapter: SearchResultsArticlesAdapter) : BaseFeedViewHolder<SearchResultsArticlesView.PlaceholderItem19>(view), Observer<Resource<PublicationsSearchResult>> {

        override fun bind() {
            adapter.viewModelRef.get()?.let {
                it.mergedSource.removeObserver(this)
            }
        }

        override fun bindItem(service: Service?, item: SearchResultsArticlesView.PlaceholderItem19?, listener: ListView2, pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
            adapter.viewModelRef.get()?.let { model ->

                adapter.lifecycleOwnerRef.get()?.let { owner ->
                    model.mergedSource.observe(owner, this)
                }
            }
        }

        /**
         * Newspapers missing at any level give an empty row list. The current carousel adapter is
         * reused only when its baseUrl equals the search text. Otherwise setNewspapers gets the
         * rows, the text and the saved scroll state.
         */
        override fun onChanged(result: Resource<PublicationsSearchResult>) {
            if (result is Resource.Success) {
                val searchResult = result.data as PublicationsSearchResult?
                val newspapers: List<Publication> = searchResult?.newspapers?.data ?: listOf()
                val hubItems  = mutableListOf<HubItemView<*>>()

                newspapers.forEach {
                    hubItems.add(HubItemView.Publication(HubItem.Newspaper(it, true)))
                }

                val carousel = view.itemsRecycler.adapter
                val query = adapter.viewModelRef.get()?.searchText ?: ""

                if (carousel is PublicationsCarouselAdapter && carousel.baseUrl == query) {
                    carousel.submitList(hubItems)
                } else {
                    view.setNewspapers(hubItems, query, adapter.viewModelRef.get()?.selectedFilters?.get("publicationsCarousel"))
                }
            }
        }
    }

    /**
     * Rebuilds the sorting spinner on each bind from the repository's current sortMode.
     */
    class SortingHolder(private val view: View, private val adapter: SearchResultsArticlesAdapter) : BaseFeedViewHolder<SearchResultsArticlesView.PlaceholderItem20>(view) {

        override fun bind() {
        }

        override fun bindItem(service: Service?, item: SearchResultsArticlesView.PlaceholderItem20?, listener: ListView2, pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
            adapter.viewModelRef.get()?.let { model ->
                val itemView = itemView
                val currentSortOrder = model.searchRepository.sortMode
                val color = itemView.context.getColor(R.color.dravino_main_green)
                val secondaryColor = itemView.context.getColor(R.color.colorSecondary)
                val options = listOf(SortingOption(SortOrder.Relevance, view.context.getString(R.string.most_relevant)),
                        SortingOption(SortOrder.Date, view.context.getString(R.string.most_recently_published)))

                // The IntRef is handed to both the spinner adapter and its listener, so a change
                // made by one is seen by the other.
                val selectedPosition = Ref.IntRef()
                selectedPosition.element = options.indexOfFirst { it.sorting == currentSortOrder }

                // A sortMode matching neither option falls back to index 0, Relevance. Date maps
                // to 1.
                if (selectedPosition.element < 0) {
                    selectedPosition.element = 0
                }

                val sortingAdapter = SortingSpinnerAdapter(color,
                        secondaryColor,
                        itemView.context,
                        options,
                        selectedPosition)

                sortingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                val spinner = itemView.findViewById<Spinner>(R.id.publications_sorting_spinner)
                spinner.adapter = sortingAdapter
                // The position is set with animate false before the listener is attached.
                spinner.setSelection(selectedPosition.element, false)
                spinner.onItemSelectedListener = SortingSpinnerListener(sortingAdapter, selectedPosition, adapter)
            }
        }
    }

    class LoadStoriesHolder(view: View, private val adapter: SearchResultsArticlesAdapter) : BaseFeedViewHolder<SearchResultsArticlesView.PlaceholderItem22>(view) {

        override fun bind() {
        }

        /**
         * Sets the click handler on the load_stories text on every bind, passing this holder's
         * outer adapter.
         */
        override fun bindItem(service: Service?, item: SearchResultsArticlesView.PlaceholderItem22?, listener: ListView2, pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageChooser, mode: OpenSource) {
            itemView.findViewById<TextView>(R.id.load_stories).setOnClickListener(
                    com.applovin.mediation.nativeAds.a_2(adapter, 10)
            )
        }
    }
}
