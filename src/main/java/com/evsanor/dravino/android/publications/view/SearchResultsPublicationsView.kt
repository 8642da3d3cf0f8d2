/*
 * Shows publication search results in a vertical grid and observes the search result Resource. The
 * constructor inflates the layout and sets up the grid's columns, span lookup, spacing decoration
 * and padding. onChanged rebuilds the item list through addPublication, which adds a sorting item
 * and the excluded publications block. On detach the view stores the grid's layout state in the
 * host view model, disposes its disposables and runs onClear once.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.Resource
import app.publications.hub.SearchViewModel
import app.publications.ui.SearchPublicationsLoadingObserver
import app.publications.ui.SearchPublicationsSpanSizeLookup
import app.publications4.SearchResultsPublicationsAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import com.evsanor.dravino.android.view.LoadingStatusView
import decoration.SpacingItemDecoration
import s00.a_2 as DisposableGroup
import java.lang.ref.WeakReference

class SearchResultsPublicationsView : FrameLayout, Observer<Resource<PublicationsSearchResult>> {

    /**
     * Runs on the next detach from the window and is then set to null, so each callback set here
     * runs at most once.
     */
    var onClear: (() -> Unit)? = null

    private val verticalCellSpacing: Int
    val cellSpacing: Int

    /**
     * Publications removed from their normal place in the results and shown as one block directly
     * after the sorting item.
     */
    private val excludedPublications = ArrayList<Publication>()

    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView

    /**
     * Disposed when the view is detached from the window.
     */
    val disposables = DisposableGroup()
    val resultsHelper: SearchPublicationsLoadingObserver
    /**
     * When positive, used instead of the publications_edge_padding dimension as the grid's
     * horizontal padding.
     */
    private var edgePadding = -1

    /**
     * Held weakly so this view does not keep the view model alive. If the reference is empty on
     * detach, the grid state is not saved.
     */
    var hostRef = WeakReference<SearchViewModel>(null)
    /**
     * Key under which the grid's layout manager state is stored in the host's selectedFilters on
     * detach.
     */
    val stateKey = "publicationsTab"

    constructor(context: Context) : this(context, null)
    /**
     * The spacing values and resultsHelper are set before inflating, because the decoration and
     * padding set up below read the spacing values.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        verticalCellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
        cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        resultsHelper = SearchPublicationsLoadingObserver(this, context)
        LayoutInflater.from(context)
            .inflate(R.layout.search_results_publications_view, this)?.also {
                loadingStatusView = it.findViewById(R.id.search_results_publications_loading_status_view)
                itemsRecycler = findViewById(R.id.search_results_publications_items_view)

                // Removes any decorations already on the recycler, so only the spacing decoration
                // added below applies.
                while (itemsRecycler.itemDecorationCount > 0) {
                    itemsRecycler.removeItemDecorationAt(0)
                }

                val numColumns = resources.getInteger(R.integer.publications_column_count)
                val layoutManager = GridLayoutManager(context, numColumns)
                layoutManager.orientation = GridLayoutManager.VERTICAL
                // The span lookup gets this view and the same column count as the grid, so it can
                // size items in terms of those columns.
                layoutManager.spanSizeLookup =
                    SearchPublicationsSpanSizeLookup(this, numColumns)
                itemsRecycler.layoutManager = layoutManager

                itemsRecycler.addItemDecoration(
                    SpacingItemDecoration(verticalCellSpacing).apply {
                        excludedViewClasses = arrayListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
                    }
                )

                // For example, an edge padding of 16 px with a cellSpacing of 8 px gives a left
                // padding of 16 and a right padding of 8.
                var hp = if (edgePadding > 0) {
                    edgePadding
                } else {
                    resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                }
                itemsRecycler.setPadding(
                    hp,
                    itemsRecycler.paddingTop,
                    hp - cellSpacing,
                    itemsRecycler.paddingBottom
                )
            }
    }

    override fun onChanged(result: Resource<PublicationsSearchResult>) {
        // The recycler's adapter must already be a SearchResultsPublicationsAdapter when a result
        // arrives; otherwise this cast throws.
        val adapter = itemsRecycler.adapter as SearchResultsPublicationsAdapter
        // For a stale success, the items are shown and the adapter's loading indicator is also
        // made visible.
        val isStale = result.stale
        // Only Success and Empty change the list; any other Resource state leaves the current
        // items on screen.
        if (result is Resource.Success) {
            adapter.submitList(addPublication(result.data.newspapers.data))
            adapter.setLoadingVisible(isStale)
        } else if (result is Resource.Empty) {
            adapter.submitList(null)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Builds the list for the adapter. Given results [A, B, C] and excluded [B], filtering leaves
     * [A, C]. Because the last item is not a Sorting item, a Sorting item is put at index 0,
     * giving [Sorting, A, C]. Inserting the excluded block at index 1 then gives [Sorting, B, A,
     * C]. A null list returns null.
     */
    private fun addPublication(list: List<Publication>?): MutableList<HubItemView<*>>? {
        // Exclusion uses contains, so it depends on Publication equality and scans the excluded
        // list once for each result.
        val filteredList = list?.filter { !excludedPublications.contains(it) }

        val items: MutableList<HubItemView<*>>? =
            filteredList?.map<Publication, HubItemView<*>> { HubItemView.Publication(HubItem.Newspaper(it, false)) }
                ?.toMutableList()
        val secondBlock: List<HubItemView<*>> = excludedPublications.map {
            HubItemView.Publication(HubItem.Newspaper(it, false))
        }
        if (items != null) {
            if (items.size > 0 && items.last() !is HubItemView.Sorting) {
                items.add(0, HubItemView.Sorting())
            }
            // excluded publications go right after the sorting header
            if (secondBlock.isNotEmpty()) {
                items.addAll(1, secondBlock)
            }
        }
        return items
    }

    /**
     * Saves the grid's layout manager state before disposing. Nothing is saved if the host is gone
     * or its selectedFilters is null.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hostRef.get()?.apply {
            selectedFilters?.set(
                stateKey,
                itemsRecycler.layoutManager?.onSaveInstanceState()
            )
        }

        disposables.dispose()
        onClear?.invoke()
        // Cleared after it runs, so a later detach does not call the same callback again.
        onClear = null
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }

    /**
     * Changes only the bottom padding of the grid and keeps the horizontal padding set in the
     * constructor.
     */
    fun setBottomOffset(bottomPadding: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            itemsRecycler.paddingTop,
            itemsRecycler.paddingRight,
            bottomPadding
        )
    }
}
