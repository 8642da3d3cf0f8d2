/*
 * Shows one section of publications in a RecyclerView laid out either as a horizontal strip or,
 * when a subclass says so, as a grid. Layout choice, spacing, cell size and adapter creation are
 * open methods that subclasses override. The constructor calls several of these methods, so
 * overrides run before any subclass property is initialized and must not rely on one.
 * showNewspapers sizes the pages from getCellWidth and getCellHeight through fitPageSize, builds a
 * new adapter on every call and restores a scroll state that recyclerState can supply.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedViewHolderFactory
import app.publications.ui.PublicationsSectionScrollListener
import app.publications4.PublicationsCarouselAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItemView
import decoration.GridSpacingItemDecoration
import decoration.SpacingItemDecoration
import kotlin.math.min
import s00.a_2

open class PublicationsSectionView : FrameLayout {
    var idObject: Any? = null
    /**
     * Together with linkedService, this is copied into each adapter by createAdapter as its
     * compact and highlight flags, so later changes reach only adapters built afterwards.
     */
    var haveIssues = false
    var linkedService = false
    lateinit var itemsRecycler: RecyclerView
    val subscription = a_2()
    var scrollListener: ScrollListener?
        get() {
            return null
        }
        set(value) {
        }

    /**
     * Read once in the constructor: true gives a horizontal LinearLayoutManager with plain
     * spacing, and false gives a grid with getGridSpanCount columns and edge padding. The same
     * value is also passed to every adapter built here.
     */
    open fun usesLinearLayout(): Boolean {
        return true
    }

    @LayoutRes
    open fun getLayoutId(): Int {
        return R.layout.publications_carousel_view
    }

    open fun getGridSpanCount(): Int {
        return 2
    }

    open fun getGridEdgePadding(): Int {
        return resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
    }

    open fun getCellSpacing(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    }

    open fun getCellWidth(): Int {
        val shouldAutoAdjust = context.resources.getBoolean(R.bool.publication_auto_adjust_item_width)
        var width =context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)

        // The width is adjusted only when the resource flag allows it and the SDK check passes.
        // Take width 300 and spacing 20, so each step is 320. A usable width of 1270 leaves a
        // remainder of 310, which is above 304, so the width grows to 315. A usable width of 960
        // leaves 0, which is below 64, so the width shrinks to 270. Any remainder between those
        // limits keeps 300.
        if (shouldAutoAdjust && FeedViewHolderFactory.isSdkAtLeastThree()) {
            val point = FeedViewHolderFactory.getRealScreenSize(context)
            val navHeight = context.resources.getDimensionPixelOffset(R.dimen.nav_bar_bottom_fixed_size)
            val pixelOffsetWithSpacing = width + getCellSpacing()
            val remainder = (point.x - navHeight) % pixelOffsetWithSpacing
            if (remainder > pixelOffsetWithSpacing * 0.95) {
                width = (width * 1.05).toInt()
            } else if (remainder < pixelOffsetWithSpacing * 0.20) {
                width = (width * 0.90).toInt()
            }
        }
        return width
    }

    open fun getCellHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
    }

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null) :
            super(context, attributeSet) {
        // These calls go to the subclass overrides even though the subclass constructor has not
        // run yet.
        val layoutId  = getLayoutId()
        val view = LayoutInflater.from(context).inflate(layoutId, this)
        view?.let { v ->
            itemsRecycler = v.findViewById(R.id.publications_carousel_items_view)

            if (usesLinearLayout()) {
                itemsRecycler.layoutManager = LinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
                itemsRecycler.addItemDecoration(SpacingItemDecoration(getCellSpacing()))
            } else {
                itemsRecycler.layoutManager = GridLayoutManager(context, getGridSpanCount())
                itemsRecycler.addItemDecoration(GridSpacingItemDecoration(getCellSpacing()))

                val edgePadding = getGridEdgePadding()
                // This reads the dimension directly, not through getCellSpacing, so overriding
                // getCellSpacing changes the decoration but not this right-padding reduction.
                val sectionEdge = v.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
                itemsRecycler.setPadding(
                        edgePadding,
                        itemsRecycler.paddingTop,
                        edgePadding - sectionEdge,
                        itemsRecycler.paddingBottom
                )
            }

            itemsRecycler.isNestedScrollingEnabled = false
            itemsRecycler.addOnScrollListener(PublicationsSectionScrollListener(this@PublicationsSectionView))
        }
    }

    open fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.FilterMode): PublicationsCarouselAdapter {
        // The flags are copied at creation time, so an adapter already shown does not follow later
        // changes to haveIssues or linkedService.
        return PublicationsCarouselAdapter(baseUrl, pageSize, usesLinearLayout(), subscription, mode).apply {
            this.isCompact = this@PublicationsSectionView.haveIssues
            this.isHighlighted = this@PublicationsSectionView.linkedService
        }
    }

    open fun fitPageSize(width: Int, height: Int): Point {
        // When the SDK check passes, the requested size is used as given; otherwise the width is
        // capped and the height is scaled with it.
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            return Point(width, height)
        }

        // limit the width to half of the shorter screen side, keeping the aspect ratio
        val size = FeedViewHolderFactory.getRealScreenSize(context)
        // This is half of the shorter screen side after four cell spacings: a 1080x1920 screen
        // with spacing 16 gives (1080 - 64) / 2 = 508.
        val fitOnePage = (min(size.x, size.y) - getCellSpacing() * 4) / 2
        val scaledWidth = min(width, fitOnePage)
        // Multiplying before dividing keeps integer precision: 600x800 capped to 508 gives 800 *
        // 508 / 600 = 677. width must not be zero, since it is the divisor.
        val scaledHeight = height * scaledWidth / width
        return Point(scaledWidth, scaledHeight)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    fun setNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, recyclerState: Parcelable?) {
        // Always uses the All filter mode.
        showNewspapers(newspapers, baseUrl, recyclerState, NewspaperFilter.FilterMode.All)
    }

    open fun showNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, recyclerState: Parcelable?, mode: NewspaperFilter.FilterMode) {
        // Each call replaces any adapter already set, with the page size taken from the current
        // cell width and height.
        val adapter = createAdapter(baseUrl, fitPageSize(getCellWidth(), getCellHeight()), mode)
        adapter.submitList(newspapers)
        itemsRecycler.adapter = adapter
        // The adapter is set before the state is restored, so the saved position applies to the
        // new items; a null state leaves the position as it is.
        itemsRecycler.layoutManager?.onRestoreInstanceState(recyclerState)
    }

    val recyclerState: Parcelable?
        get() {
            // Returns null when no layout manager is set. The result can be passed back as
            // recyclerState to setNewspapers or showNewspapers.
            return itemsRecycler.layoutManager?.onSaveInstanceState()
        }

    interface ScrollListener {
    }
}
