/*
 * Shows publications in a RecyclerView that can switch between a grid, a vertical list and a
 * horizontal carousel. The constructor inflates the layout and puts the recycler in grid mode
 * before any data exists. showPublications then either builds an adapter sized from the view's
 * measured width or hands the new list to the adapter already set. setMode swaps the layout
 * manager and spacing decorations and, when an adapter is present, rebuilds it as the kind that
 * fits the mode with the same settings and items. One subscription object is shared by every
 * adapter built here, and d is called on it when the view is detached.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppComponent
import app.banner.ViewMode
import app.bundles.whenLaidOut
import app.publications.ui.PublicationsListScrollListener
import app.publications4.PublicationsCarouselAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.adapter.PublicationAdapter as PublicationsAdapter
import com.evsanor.dravino.android.publications.adapter.PublicationsHubAdapter
import com.evsanor.dravino.android.publications.model.HubItemView
import decoration.GridSpacingItemDecoration
import decoration.SpacingItemDecoration
import openbook.BookOpener
import s00.a_2

class PublicationsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface ListViewListener {
        fun onLayoutReady(v: PublicationsListView)
    }

    /**
     * Read only when showPublications creates a new adapter, where it becomes that adapter's
     * compact flag; changing it later does not affect an adapter already set.
     */
    var haveIssues = false
    var listener: ListViewListener? = null
    lateinit var itemsRecycler: RecyclerView
    val subscription = a_2()
    /**
     * Vertical gap used only by the grid decoration; cellSpacing serves the list and carousel
     * decorations, the grid's right padding and the page width calculation.
     */
    val verticalCellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    lateinit var openBookHelper: BookOpener

    init {
        val component: AppComponent = AppComponent.component
        openBookHelper = component.createBookOpener()

        val view = LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)
        view?.let { v ->
            itemsRecycler = v.findViewById(R.id.publications_detailed_items_view)
            // This runs before any adapter is set, so only the layout manager, decoration and
            // padding are applied; the adapter rebuild at the end of setMode finds nothing to
            // replace.
            setMode(ViewMode.Grid)
            itemsRecycler.addOnScrollListener(PublicationsListScrollListener(this))
        }
    }

    fun showPublications(newspapers: List<HubItemView<*>>, baseUrl: String, mode: NewspaperFilter.FilterMode) {
        // An empty list drops the current adapter first, so the block below finds none and builds
        // a fresh adapter for the empty list.
        if (newspapers.isEmpty()) {
            itemsRecycler.adapter = null
        }

        // measuredWidth is read inside this block, so the page size comes from the view's width at
        // the time the block runs.
        whenLaidOut {
            (itemsRecycler.adapter as? PublicationsAdapter).let { innerAdapter ->
                if (innerAdapter == null) {
                    val columnCount = resources.getInteger(R.integer.publications_column_count)
                    // The width left after padding and one cell spacing per column is split
                    // evenly: measuredWidth 1080, padding 40 on each side, spacing 16 and 3
                    // columns give (1080 - 80 - 48) / 3 = 317.
                    val pageWidth = (measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight - cellSpacing * columnCount) / columnCount
                    // Height keeps a fixed ratio to width, so 317 becomes 408 after truncation.
                    val pageHeight = (pageWidth * 1.29f).toInt()
                    val a = PublicationsCarouselAdapter(
                            baseUrl, Point(pageWidth, pageHeight),
                            false,
                            subscription,
                            mode, openBookHelper
                    )
                    a.isCompact = haveIssues
                    a.submitList(newspapers)
                    itemsRecycler.adapter = a
                } else {
                    innerAdapter.submitList(newspapers)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This object is the one handed to every adapter built here and carried into the
        // replacements made in setMode.
        subscription.d()
    }

    fun setMode(mode: ViewMode) {
        // All decorations are cleared first so that switching modes does not stack spacing left
        // over from the previous mode.
        while (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }
        
        val edgeOffset = cellSpacing

        // A mode not matched below keeps the previous layout manager and ends up with no
        // decorations at all, since every decoration was removed above.
        when (mode) {
            ViewMode.Grid -> {
                val columnCount = resources.getInteger(R.integer.publications_column_count)
                val layoutManager = GridLayoutManager(context, columnCount)
                layoutManager.setOrientation(RecyclerView.VERTICAL)
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(i: Int): Int {
                        // Items whose view type is 16 or 27 take the full row, and every other
                        // item takes one column. With no adapter the type is null, so the item
                        // takes one column.
                        val itemType = itemsRecycler.adapter?.getItemViewType(i)
                        val posAsHubItem = when (itemType) {
                            16 -> true
                            else -> false
                        }
                        val posAsFolderItem = when (itemType) {
                            27 -> true
                            else -> false
                        }
                        return if (posAsHubItem || posAsFolderItem) {
                            columnCount
                        } else {
                            1
                        }
                    }
                }
                itemsRecycler.layoutManager = layoutManager
                itemsRecycler.addItemDecoration(GridSpacingItemDecoration(verticalCellSpacing))

                val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                // Left padding is the edge padding and right padding is one cell spacing less, so
                // edge 24 and spacing 16 give 24 and 8. Top and bottom padding are kept, so an
                // offset from setTopOffset survives a mode change.
                itemsRecycler.setPadding(
                        edgePadding,
                        itemsRecycler.paddingTop,
                        edgePadding - edgeOffset,
                        itemsRecycler.paddingBottom)

            }
            // Only grid mode sets horizontal padding, so list and carousel keep whatever padding
            // the recycler already has.
            ViewMode.List -> {
                itemsRecycler.layoutManager = LinearLayoutManager(context)
                itemsRecycler.addItemDecoration(GridSpacingItemDecoration(edgeOffset))
            }
            ViewMode.Carousel -> {
                itemsRecycler.layoutManager = LinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
                itemsRecycler.addItemDecoration(SpacingItemDecoration(edgeOffset))
            }
            else -> {}
        }

        (itemsRecycler.adapter as? PublicationsAdapter)?.let { adapter ->
            itemsRecycler.adapter = when (mode) {
                // The existing adapter is replaced rather than reconfigured. Grid mode gets a
                // carousel adapter and every other mode gets a hub adapter, each built from the
                // old adapter's settings and given its current list.
                ViewMode.Grid -> {
                    PublicationsCarouselAdapter(
                            adapter.baseUrl,
                            adapter.pageSize,
                            adapter.fillHeight,
                            adapter.subscription,
                            adapter.mode,
                            adapter.openBookHelper
                    )
                }
                else -> {
                    // Non-grid modes always pass false as the third argument, whatever value the
                    // old adapter held.
                    PublicationsHubAdapter(
                            adapter.baseUrl,
                            adapter.pageSize,
                            false,
                            adapter.subscription,
                            adapter.mode,
                            adapter.openBookHelper,
                            adapter.bookOpener
                    )
                }
            }.also { it.submitList(adapter.currentList) }
        }
    }

    fun setTopOffset(offset: Int) {
        itemsRecycler.apply {
            // Only the top padding changes; the horizontal padding set by setMode is kept.
            setPadding(paddingLeft, offset, paddingRight, paddingBottom)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
