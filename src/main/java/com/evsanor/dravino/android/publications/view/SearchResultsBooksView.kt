/*
 * Shows book search results as a grid: init inflates the layout and configures the RecyclerView,
 * and onChanged turns each Resource delivered to it into a list of HubItem.SingleBook entries for
 * the adapter. As the adapter binds items near the end of the list, onItemBound asks the view
 * model's repository for the next page and hands the result to BookPageAppender, guarded by
 * hasMore and by the current loading state. The view model and helpers are held through
 * WeakReference, so this view does not keep them alive and quietly skips its work once they are
 * gone. On detach it saves the grid's scroll state under viewStateKey and runs onClear once.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.DraviNoApp
import app.core.Resource
import app.decoration2.BottomSpacingDecoration
import app.publications.hub.BookPageAppender
import app.publications.hub.BooksErrorHandler
import app.publications.hub.SearchViewModel
import app.publications.ui.BooksAdapterHelper
import app.publications.ui.GridSpanSizeLookup
import app.ui3.LoadingStatusBinder
import catalog.books.BookRepository
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.publications.adapter.HubItemAdapter as BooksAdapter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.view.LoadingStatusView
import java.lang.ref.WeakReference
import openbook.BookOpener

class SearchResultsBooksView(
    context: Context,
    attrs: AttributeSet?
) :
    FrameLayout(context, attrs), Observer<Any>, BooksAdapter.Listener {

    val disposables = s00.a_2()

    /**
     * Empty until a caller sets it; until then onBookSelected, onItemBound and
     * onDetachedFromWindow skip all view-model work.
     */
    var viewModelRef: WeakReference<SearchViewModel> =
        WeakReference(null)
    var openBookHelperRef: WeakReference<BookOpener>? =
        null
    var booksRepositoryRef: WeakReference<BookRepository>? =
        null


    /**
     * Any value not above zero makes setupItemsRecycler fall back to the publications_edge_padding
     * dimension.
     */
    val edgePadding = -1

    val verticalSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    val cellSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    val adapterHelper =
        BooksAdapterHelper(this, context)

    var onClear: (() -> Unit)? = null

    /** Shows the book search's section state (searching, error, empty) in the loading status view. */
    val resultsObserver = Observer<Resource<Boolean>> { state ->
        LoadingStatusBinder.bind(state, loadingStatusView, context.resources.getString(R.string.searching))
    }


    /**
     * Key under which the grid's layout-manager state is stored in the view model's
     * selectedFilters on detach.
     */
    val viewStateKey = "booksTab"

    /**
     * Set from the stale flag of a Success result and cleared by Empty or any non-Success,
     * non-Loading result; while false, onItemBound requests no further pages.
     */
    var hasMore: Boolean = true
    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView

    /**
     * Can be rerun safely because all existing decorations are removed first, so spacing is not
     * added twice.
     */
    private fun setupItemsRecycler() {

        // Remove previously added decorations
        while (itemsRecycler.itemDecorationCount > 0) {
            // Always index 0, because each removal shifts the remaining decorations down.
            itemsRecycler.removeItemDecorationAt(0)
        }

        val columnsCount = resources.getInteger(R.integer.publications_column_count)

        val layoutManager =
            GridLayoutManager(context, columnsCount).apply {
                setOrientation(GridLayoutManager.VERTICAL)
                // The span lookup is given the same column count as the layout manager.
                spanSizeLookup =
                    GridSpanSizeLookup(
                        this@SearchResultsBooksView,
                        columnsCount
                    )
            }

        itemsRecycler.layoutManager = layoutManager

        val bottomSpacingDecoration = BottomSpacingDecoration(verticalSpacing).apply {
            excludedClasses = arrayListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
        }
        itemsRecycler.addItemDecoration(bottomSpacingDecoration)

        // With the field at -1, the resource dimension is used here.
        val edgePadding = if (edgePadding > 0) edgePadding else {
            resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        }
        // The right inset is reduced by cellSpacing; e.g. a 16px edge and 8px cell spacing give
        // 16px on the left and 8px on the right.
        itemsRecycler.setPadding(
            edgePadding,
            itemsRecycler.paddingTop,
            edgePadding - cellSpacing,
            itemsRecycler.paddingBottom
        )
    }

    /**
     * Publishes the tapped book through selectedBook with postValue, which may be called from any
     * thread, and hides userSettings; nothing happens once the view model is gone.
     */
    override fun onBookSelected(book: Book) {

        viewModelRef.get()?.apply {

            selectedBook.postValue(book)
            DraviNoApp.getExistingInstance().userSettings.isVisible = false

        }
    }

    init {

        // Passing this as the root attaches the layout's children to this FrameLayout.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.search_results_publications_view, this)

        view?.apply {
            loadingStatusView = findViewById(R.id.search_results_publications_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_publications_items_view)

            // Must run after itemsRecycler is assigned, because it configures that view.
            setupItemsRecycler()
        }

    }

    constructor(
        context: Context,
        openBookHelper: BookOpener,
        booksRepository: BookRepository
    ) :
            this(context, null) {
        this.openBookHelperRef = WeakReference(openBookHelper)
        this.booksRepositoryRef = WeakReference(booksRepository)
    }

    /**
     * E.g. with bookPageSize 20 and 50 items, binding position 41 (greater than 50 - 10 = 40)
     * triggers a request, as long as hasMore is true.
     */
    override fun onItemBound(position: Int, countItems: Int) {
        viewModelRef.get()?.apply {

            // Request the next page once the bound item is within half a page of the end
            if (position > countItems - bookPageSize / 2 && hasMore) {
                bookSearchResults.let { editorsChoiceResult ->

                    if (editorsChoiceResult.value !is Resource.Loading<*>) {
                        // The books shown so far, handed to BookPageAppender so the new page can
                        // be added to them.
                        val current: List<Book>? = editorsChoiceResult.value?.data as List<Book>?

                        editorsChoiceResult.value = editorsChoiceResult.value?.toLoading(true)

                        // Requests the next page for the last query and page number held by the
                        // view model.
                        val request = booksRepository.getBooksPage(bookPageSize, lastBookQuery, bookNextPage)
                            .subscribeOn(n10.a_2.c)
                            .observeOn(r00.a_2.a())
                            .onTerminateDetach()
                        // The page result goes to BookPageAppender and errors go to
                        // BooksErrorHandler; both are given the view model.
                        val observer = y00.g_2(
                            BookPageAppender(
                                current,
                                this
                            ),
                            BooksErrorHandler(
                                this
                            )
                        )
                        request.subscribe(observer)
                        // The subscription is tracked by the view model's searchDisposables, not
                        // by this view's disposables.
                        searchDisposables.add(observer)
                    }
                }
            }

        }
    }

    override fun onChanged(result: Any) {
        // Throws if anything other than a Resource is delivered.
        val result = result as Resource<*>

        // Requires the adapter to be a BooksAdapter set before the first update arrives.
        val adapter = itemsRecycler.adapter as BooksAdapter

        when (result) {
            is Resource.Success -> {

                (result.data as Iterable<Book>).mapTo(ArrayList<HubItem>()) { book ->
                    HubItem.SingleBook(book)
                }.let { mappedItems ->

                    adapter.submitList(mappedItems)
                    hasMore = result.stale

                }
            }
            is Resource.Loading -> {
                // A load that already carries items keeps them on screen; only a load with no data
                // or an empty list clears the grid.
                if (result.data == null || (result.data as Collection<*>).isEmpty()) {
                    adapter.submitList(null)
                }
            }
            is Resource.Empty -> {
                hasMore = false
                adapter.submitList(null)
                // Also forces a full rebind after clearing.
                adapter.notifyDataSetChanged()
            }
            else -> hasMore = false
        }
    }

    /**
     * Saves the scroll position so it can be restored later, then releases subscriptions and runs
     * the clear action at most once.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        viewModelRef.get()?.apply {
            selectedFilters?.put(
                viewStateKey,
                itemsRecycler.layoutManager?.onSaveInstanceState()
            )
        }

        disposables.d()
        onClear?.invoke()
        onClear = null
    }

    /**
     * Changes only the bottom padding and keeps the other three sides.
     */
    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            itemsRecycler.paddingTop,
            itemsRecycler.paddingRight,
            offset
        )
    }

    /**
     * Changes only the top padding and keeps the other three sides.
     */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            offset,
            itemsRecycler.paddingRight,
            itemsRecycler.paddingBottom
        )
    }

    companion object {
        /** The list's first position, where the status observer's binding starts. */
        const val defaultPosition = 0
    }
}
