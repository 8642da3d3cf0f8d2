/*
 * Shows newspapers in a vertical grid, using either a paged adapter fed by the view model's
 * observed items or a list adapter filled from the newspapers passed in. showNewspapers sizes
 * cells from the measured width. In paged mode it stores an onClear action that removes its
 * observers, and that action runs before the next rebuild and on detach. A scrollToDate call made
 * with no paged adapter waits in pendingScroll and is replayed after the next rebuild.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bundles.whenLaidOut
import app.publications.hub.PublicationViewModel
import app.publications.ui.PublicationDetailsObserver
import app.publications.ui.PublicationDetailsRemoveObserversAction
import app.publications.ui.PublicationDetailsSpanSizeLookup
import app.publications4.PublicationDetailsAdapter as PagedPublicationsAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.adapter.PublicationDetailsAdapter as NewspaperListAdapter
import com.evsanor.dravino.android.publications.adapter.PublicationAdapter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.toHubItemViewPublications
import decoration.SpacingItemDecoration as MarginDecorator
import java.util.Date

class PublicationDetailsView : FrameLayout {

    lateinit var itemsRecycler: RecyclerView
    private val verticalCellSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    /**
     * Set by setRecyclerHorizontalPaddings. It lowers the right padding and is taken out of the
     * width once per column when cells are sized.
     */
    private var cellSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    /**
     * -1 means unset. applyPadding uses this value only when it is above zero, so zero also falls
     * back to the edge padding resource.
     */
    private var edgePadding: Int = -1
    private val disposables = s00.a_2()
    private var paged: Boolean = false
    /**
     * Set only in paged mode. It is run and cleared before a rebuild and on detach, so each action
     * runs at most once.
     */
    var onClear: (() -> Unit)? = null
    private var pendingScroll: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val root = LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)
        root.run {
            itemsRecycler = root.findViewById(R.id.publications_detailed_items_view)
            // Strips any decorations the inflated layout already has; index 0 is removed each time
            // because the rest shift down.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }
            val columnCount = resources.getInteger(R.integer.publications_column_count)
            val layoutManager = GridLayoutManager(context, columnCount).apply {
                orientation = RecyclerView.VERTICAL
                spanSizeLookup = PublicationDetailsSpanSizeLookup(
                    this@PublicationDetailsView,
                    columnCount
                )
            }
            itemsRecycler.layoutManager = layoutManager
            MarginDecorator(verticalCellSpacing).apply {
                excludedViewClasses = arrayListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
            }.let(itemsRecycler::addItemDecoration)

            applyPadding()
        }
    }

    constructor(context: Context) : this(context, null)

    fun showNewspapers(
        newspapers: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationViewModel,
        paged: Boolean,
        compact: Boolean = false,
        showTitles: Boolean = true,
        showDates: Boolean = false
    ) {
        // The adapter is rebuilt only when none of the PublicationAdapter kind is set or the paged
        // mode changed; otherwise a non-paged adapter is given the new newspapers.
        val invalidateAdapter = itemsRecycler.adapter !is PublicationAdapter || this.paged != paged
        // Stored before the deferred block, which reads this.paged rather than the argument, so a
        // later call here or to setPaged made before the block runs decides which adapter is
        // built.
        this.paged = paged
        if (invalidateAdapter) {
            whenLaidOut {
                onClear?.invoke()
                onClear = null
                val columnCount = resources.getInteger(R.integer.publications_column_count)
                // The width left after both paddings and one cellSpacing per column, split with
                // integer division. For example, width 1080, paddings 48 and 32, spacing 16 and 3
                // columns give (1080 - 48 - 32 - 48) / 3 = 317.
                val cellWidth =
                    ((measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight - (cellSpacing * columnCount)) / columnCount)
                // Truncated to an int, so a width of 317 gives a height of 408.
                val cellHeight = (cellWidth * 1.29f).toInt()

                if (this.paged) {
                    itemsRecycler.adapter = PagedPublicationsAdapter(
                        Point(cellWidth, cellHeight),
                        disposables,
                        lifecycleOwner,
                        viewModel,
                        compact
                    ).apply {
                        applyDate = true
                    }

                    // In paged mode the items arrive through this observer, and the newspapers
                    // argument is not used.
                    viewModel.items.observe(
                        lifecycleOwner,
                        PublicationDetailsObserver(this, viewModel)
                    )

                    onClear = PublicationDetailsRemoveObserversAction(
                        this,
                        lifecycleOwner,
                        viewModel
                    )
                } else {

                    itemsRecycler.adapter = NewspaperListAdapter(
                        Point(cellWidth, cellHeight),
                        disposables,
                        lifecycleOwner,
                        viewModel,
                        compact,
                        NewspaperFilter.FilterMode.All,
                        showTitles,
                        showDates
                    )

                    (itemsRecycler.adapter as PublicationAdapter).submitList(
                        newspapers.toHubItemViewPublications()
                    )

                }
                // Posted so that a queued scroll runs after the new adapter is set. The request is
                // cleared before it runs, so a copy that it queues again is kept.
                itemsRecycler.post {
                    val scroll = pendingScroll
                    pendingScroll = null
                    scroll?.invoke()
                }
            }
        } else if (!paged) {
            (itemsRecycler.adapter as PublicationAdapter).submitList(
                newspapers.toHubItemViewPublications()
            )
        }
    }

    /**
     * Each match calls scrollToPosition, so with several matches the last one wins; dates must be
     * equal by Date equality, down to the millisecond. Without a paged adapter the request
     * replaces pendingScroll; with a paged adapter but no match, nothing happens.
     */
    fun scrollToDate(date: Date) {
        (itemsRecycler.adapter as?
                PagedPublicationsAdapter)?.let { adapter ->
            adapter.currentList.forEachIndexed { index, listItem ->
                val publication = listItem as? HubItemView.Publication
                if (publication != null &&
                    (publication.firstItem() as HubItem.Newspaper).newspaper.issueDate == date
                ) {
                    itemsRecycler.scrollToPosition(index)
                }
            }
        } ?: let {
            pendingScroll = { scrollToDate(date) }
        }
    }

    /**
     * Top and bottom padding stay as they are. The right padding is the edge value minus
     * cellSpacing, so edge 48 and spacing 16 give 48 on the left and 32 on the right.
     */
    private fun applyPadding() {
        val horSpace = edgePadding.takeIf { it > 0 } ?: resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        itemsRecycler.setPadding(
            horSpace,
            itemsRecycler.paddingTop,
            horSpace - cellSpacing,
            itemsRecycler.paddingBottom
        )
    }

    /**
     * onClear is dropped after it runs, so the observers stay removed after a reattach until a
     * later paged setup registers them again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.d()
        onClear?.invoke()
        onClear = null
    }

    /**
     * Only the flag changes. showNewspapers compares its argument with this flag, so setting the
     * coming mode here keeps that call from rebuilding just because the mode changed.
     */
    fun setPaged(paged: Boolean) {
        this.paged = paged
    }

    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            offset,
            itemsRecycler.paddingRight,
            itemsRecycler.paddingBottom
        )
    }

    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            itemsRecycler.paddingTop,
            itemsRecycler.paddingRight,
            offset
        )
    }

    /**
     * The padding changes at once, but cell sizes pick up the new spacing only when showNewspapers
     * next rebuilds the adapter.
     */
    fun setRecyclerHorizontalPaddings(edgePadding: Int, itemSpacing: Int) {
        this.edgePadding = edgePadding
        this.cellSpacing = itemSpacing
        applyPadding()
    }

    companion object{
        const val DEFAULT_FLAG_VALUE = 0
    }
}
