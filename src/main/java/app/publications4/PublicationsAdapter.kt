/*
 * Feeds a RecyclerView hub screen from a list of HubItemView entries, choosing a host view for
 * each item type and filling it on bind. submitHubItems is the entry point: it expands each
 * publications grid into rows of cells before handing the list to the diffing base adapter, whose
 * DIFF_CALLBACK matches items by ids and then compares them by equality. onCreateViewHolder builds
 * the view for a type number, onBindViewHolder casts that same view back and binds the item, and
 * onViewRecycled saves nested scroll states and clears subscriptions. recyclerStates,
 * availableWidth and listener are state shared between the hub and these calls.
 */
package app.publications4

import android.os.Parcelable
import app.ui3.NullSafeListAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.banner.FilterItem
import app.callbacks.bindNewspaper
import app.catalog2.Category
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.dravino.android.publications.adapter.HubItemAdapter as BooksRowAdapter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.featuredContentToHubItemView
import com.evsanor.dravino.android.publications.model.toHubItemViewPublications
import com.evsanor.dravino.android.publications.view.BannersListenerAdapter
import com.evsanor.dravino.android.publications.view.BannersView
import com.evsanor.dravino.android.publications.view.BooksRowView
import com.evsanor.dravino.android.publications.view.CategoriesView
import com.evsanor.dravino.android.publications.view.CategoriesViewFilterAdapter
import com.evsanor.dravino.android.publications.view.FeaturedPublicationsHeaderView
import com.evsanor.dravino.android.publications.view.FilterButtonsView
import com.evsanor.dravino.android.publications.view.PublicationsFeaturedView
import com.evsanor.dravino.android.publications.view.PublicationsHeaderView
import com.evsanor.dravino.android.publications.view.PublicationsRowView
import com.evsanor.dravino.android.publications.view.PublicationsSectionView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.dravino.android.view.AdWrapper
import app.AppComponent
import app.AppComponentImpl
import app.feed.FeedViewHolderFactory
import app.publications.hub.PublicationsHubViewModel
import app.publications4.ThumbnailConfig
import app.publications.ui.BookSelectionAdapterListener
import util.UiHelper

/**
 * config is read on binds for the search query passed to every publication list and for the
 * category selection shown by the categories strip.
 */
class PublicationsAdapter(private val config: PublicationsHubViewModel) :
    NullSafeListAdapter<HubItemView<*>, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Saved layout state of nested lists, keyed by the filter object held as each view's idObject.
     * Section views and book rows write it when recycled, and binds read it back, so a lookup only
     * hits when the new item's filter equals the stored key.
     */
    val recyclerStates = mutableMapOf<Any, Parcelable?>()
    /**
     * Not called here; each bind attaches wrapper listeners that are given this adapter instead.
     */
    @JvmField var listener: HubItemListener? = null
    /**
     * Must hold the row width in pixels before any PublicationsRow is bound, because cell width
     * and height are derived from it on every bind.
     */
    var availableWidth: Int = 0
    /**
     * Fetched once per adapter from the app component; only the AdBanner branch uses it, calling
     * createView for each ad item.
     */
    private val advertisementViewBuilder = (AppComponent.component as AppComponentImpl).appComponent
        .bookmarkRepository()

    /**
     * A null list is passed to submitList unchanged. Otherwise each PublicationsGrid is replaced
     * by consecutive PublicationsRow items, and all other items keep their place and order.
     */
    fun submitHubItems(context: Context, list: List<HubItemView<*>>?) {
        var hubItems = list
        if (list != null) {
            val resultList = mutableListOf<HubItemView<*>>()
            for (item in list) {
                if (item is HubItemView.PublicationsGrid) {
                    // A grid is split into rows holding one publication per column
                    val spanSize = context.resources.getInteger(R.integer.publications_column_count)
                    // Example: 7 items with a column count of 3 give starts 0, 3 and 6, so the
                    // rows hold 3, 3 and 1 items; minOf keeps the last sublist from running past
                    // the end.
                    for (position in item.items.indices step spanSize) {
                        // A row counts as having issues when the filter has a cid or the grid has
                        // issues, and as linked when the filter path starts with linked_service.;
                        // unlike sections, Favorites mode does not set the linked flag here.
                        resultList.add(
                            HubItemView.PublicationsRow(
                                item.items.subList(position, minOf(position + spanSize, item.items.size)),
                                item.filter.cid != null || item.haveIssues,
                                item.filter.path.startsWith("linked_service.")
                            )
                        )
                    }
                } else {
                    resultList.add(item)
                }
            }
            hubItems = resultList
        }

        submitList(hubItems)
    }

    /** The row at [position]; public, since the hub's layout listener walks the rows. */
    public override fun getItem(position: Int): HubItemView<*> = super.getItem(position)

    /**
     * The item's own type number selects the branch in onCreateViewHolder, so each type must stay
     * paired with the view that the matching bind branch casts to.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    /**
     * Dispatches on the item's class and casts hostView to the view created for its type; a
     * mismatched pairing throws ClassCastException. Item classes without a branch leave the view
     * untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ItemViewHolder
        val item = getItem(position)
        if (item is HubItemView.FeaturedPublications) {
            val featured = itemViewHolder.hostView as PublicationsFeaturedView
            val filter = item.filter
            // The filter is also the key into recyclerStates, so the nested list can resume its
            // scroll position.
            featured.idObject = filter
            featured.haveIssues = item.haveIssues
            featured.showNewspapers(
                item.items.toHubItemViewPublications(),
                config.searchQuery.orEmpty(),
                recyclerStates[filter],
                item.filter.mode
            )
        } else if (item is HubItemView.PublicationsSection) {
            val section = itemViewHolder.hostView as PublicationsSectionView
            val filter = item.filter
            section.idObject = filter
            // Shows issues when the filter carries a cid or the item has issues.
            section.haveIssues = item.filter.cid != null || item.haveIssues
            // Linked mode is set either by the linked_service. path prefix or by Favorites mode.
            section.linkedService =
                item.filter.path.startsWith("linked_service.") || item.filter.mode == NewspaperFilter.FilterMode.Favorites
            section.showNewspapers(
                item.items.toHubItemViewPublications(),
                config.searchQuery.orEmpty(),
                recyclerStates[filter],
                item.filter.mode
            )
        } else if (item is HubItemView.Filters) {
            val filtersButtons = itemViewHolder.hostView as FilterButtonsView
            filtersButtons.setFilters(item.items)
            // A new listener wrapper is attached on each bind, holding this adapter rather than a
            // copy of listener.
            filtersButtons.listener = FilterButtonsListener(this)
        } else if (item is HubItemView.Categories) {
            val categories = itemViewHolder.hostView as CategoriesView
            categories.listener = CategoriesFilterListener(this)
            // A new adapter is built on every bind from the cached selection, so a rebound strip
            // reflects the current selection.
            categories.adapter = CategoriesAdapter(
                item.items,
                config.categoriesCache.selection,
                null,
                FeedViewHolderFactory.dpToPx(250),
                FeedViewHolderFactory.dpToPx(90),
                0
            ).apply {
                listener = CategoriesViewFilterAdapter(categories)
            }
        } else if (item is HubItemView.PublicationsHeader) {
            (itemViewHolder.hostView as PublicationsHeaderView).run {
                configureHeader(item.title, item.needShowSeeAll, item.new, item.standout)
                listener = PublicationsHeaderListener(this@PublicationsAdapter, item)
            }
        } else if (item is HubItemView.FeaturedPublicationsHeader) {
            (itemViewHolder.hostView as FeaturedPublicationsHeaderView).run {
                val featuredTitle = item.featuredTitle
                val title = item.title
                val needShowSeeAll = item.needShowSeeAll

                val featuredSectionName: TextView = findViewById(R.id.featured_section_name)
                val sectionName: TextView = findViewById(R.id.section_name)
                // With an empty title, the featured title moves into the main section label and
                // the featured label is cleared; otherwise each label shows its own text.
                if (title.isEmpty()) {
                    featuredSectionName.text = ""
                    sectionName.text = featuredTitle
                } else {
                    featuredSectionName.text = featuredTitle
                    sectionName.text = title
                }
                val btnSeeAll = findViewById<View>(R.id.see_all)
                // The button is hidden with GONE, not INVISIBLE, so it takes no space when see-all
                // is off.
                btnSeeAll.visibility = if (needShowSeeAll.not()) View.GONE else View.VISIBLE
                btnSeeAll.setOnClickListener(com.applovin.impl.mediation.debugger.ui.testmode.b_2(this, 8))
                listener = FeaturedHeaderListener(this@PublicationsAdapter, item)
            }
        } else if (item is HubItemView.TextHeader) {
            (itemViewHolder.hostView as PublicationsHeaderView).configureHeader(item.firstItem().text)
        } else if (item is HubItemView.PublicationsRow) {
            (itemViewHolder.hostView as PublicationsRowView).run {
                // Column count comes from the same integer resource that submitHubItems uses to
                // split grids, so each row has at most this many cells.
                val columnCount = resources.getInteger(R.integer.publications_column_count)
                linkedService = item.isLinkedService
                haveIssues = item.haveIssues
                val rowWidth = this@PublicationsAdapter.availableWidth
                val newspapers = item.items
                val query = config.searchQuery.orEmpty()
                // Earlier children are recycled first; the loop below then takes thumbnails and
                // spaces from the recycled lists before creating new ones.
                recycleChildren()
                val cellSpacing = context.resources
                    .getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
                // Example: width 1000, 3 columns and spacing 20 leave 960; with padding of 10 on
                // each side, itemWidth is 940 / 3 = 313 by integer division, and itemHeight is 313
                // * 1.29 = 403.77, truncated to 403.
                val cellsWidth = rowWidth - (columnCount - 1) * cellSpacing
                val layout = linearLayout
                itemWidth = (cellsWidth - layout.paddingLeft - layout.paddingRight) / columnCount
                // Thumbnail height follows the cover aspect ratio
                itemHeight = (itemWidth * 1.29f).toInt()
                val size = newspapers.size
                for (index in 0 until size) {
                    val newspaper = newspapers[index]
                    // A recycled thumbnail is reused from the front of the list; only when none is
                    // left is a new one created and recorded in thumbnails.
                    var thumbnail = recycledThumbnails.firstOrNull()
                    if (thumbnail != null) {
                        recycledThumbnails.removeAt(0)
                    } else {
                        thumbnail = ThumbnailView(context, null)
                        thumbnail.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        thumbnails.add(thumbnail)
                    }
                    // Both bindNewspaper and bind are applied to the thumbnail; bind receives the
                    // view's disposables together with the cell size computed above.
                    bindNewspaper(thumbnail, newspaper)
                    thumbnail.bind(
                        ThumbnailConfig(
                            newspaper.newspaper,
                            disposables,
                            query,
                            itemWidth,
                            itemHeight,
                            linkedService,
                            false,
                            haveIssues
                        )
                    )
                    layout.addView(thumbnail)
                    // A spacer goes only between cells, so n items give n minus 1 spaces; for 3
                    // items the order is thumbnail, space, thumbnail, space, thumbnail.
                    if (index != size - 1) {
                        var space = recycledSpaces.firstOrNull()
                        if (space != null) {
                            recycledSpaces.removeAt(0)
                        } else {
                            space = Space(context)
                            // New spaces start with zero width and weight; each use sets its width
                            // to cellSpacing below.
                            space.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0f)
                            spaces.add(space)
                        }
                        val params = space.layoutParams as LinearLayout.LayoutParams
                        params.width = cellSpacing
                        space.layoutParams = params
                        layout.addView(space)
                    }
                }
                val firstNewspaper = newspapers.firstOrNull()
                // Only the first newspaper decides the control bar style for the whole row; an
                // empty row counts as not title-only.
                val titleOnly = firstNewspaper != null &&
                    firstNewspaper.showTitle && !firstNewspaper.showDate && !firstNewspaper.showDownload
                val controlBarTopMargin = context.resources
                    .getDimensionPixelOffset(R.dimen.thumbnail_control_bar_top_margin)
                val controlBarHeightRes = if (titleOnly) R.dimen.thumbnail_control_bar_title_only_height
                else R.dimen.thumbnail_control_bar_height
                val controlBarHeight = context.resources.getDimensionPixelOffset(controlBarHeightRes) + controlBarTopMargin
                // The row height is the thumbnail height plus the chosen control bar height plus
                // its top margin, so all cells line up under one fixed height.
                layout.layoutParams.height = itemHeight + controlBarHeight
            }
        } else if (item is HubItemView.Books) {
            (itemViewHolder.hostView as BooksRowView).run {
                val cellSize = Point(
                    context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width),
                    context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                )
                idObject = item.filter
                // A new books adapter is built on every bind with the view's disposables, which
                // onViewRecycled clears.
                val booksAdapter = BooksRowAdapter(
                    cellSize,
                    BookSelectionAdapterListener(BookSelectionCallback(this@PublicationsAdapter)),
                    disposables,
                    openBookHelper,
                    booksRepository
                )
                booksAdapter.submitList(item.items)
                adapter = booksAdapter
                // The saved state is restored after the new adapter is attached, so the saved
                // scroll position applies to the fresh list; a missing key yields null.
                layoutManager?.onRestoreInstanceState(recyclerStates[item.filter])
                isBound = true
                setBackgroundColor(
                    if (item.standout) context.getColor(R.color.colorCarouselStandoutBackground) else Color.TRANSPARENT
                )
                // The listener is given both the item and this adapter.
                booksRowListener = BooksRowListener(item, this@PublicationsAdapter)
            }
        } else if (item is HubItemView.BannerSection) {
            (itemViewHolder.hostView as BannersView).run {
                // The banner carousel does not take part in nested scrolling with the outer list.
                isNestedScrollingEnabled = false
                adapter = BannersAdapter(item.items).apply {
                    listener = BannersListenerAdapter(this@run)
                }
            }
        } else if (item is HubItemView.AdBanner) {
            with(itemViewHolder.hostView as ViewGroup) {
                // Each bind replaces any earlier child, so a rebound wrapper shows only its current ad.
                removeAllViews()
                addView(advertisementViewBuilder.createView(context, item.adItem))
            }
        } else if (item is HubItemView.FeaturedContentRow) {
            (itemViewHolder.hostView as PublicationsFeaturedView).run {
                val filter = item.filter
                idObject = filter
                haveIssues = item.haveIssues
                showNewspapers(
                    item.items.featuredContentToHubItemView(),
                    config.searchQuery.orEmpty(),
                    recyclerStates[filter],
                    item.filter.mode
                )
            }
        } else if (item is HubItemView.DalraVan) {
            // The banner style depends only on isSdkAtLeastThree, not on the item.
            val bannerStyle = if (FeedViewHolderFactory.isSdkAtLeastThree()) {
                DalraVanBannerView.BannerStyle.TABLET_CATALOG
            } else {
                DalraVanBannerView.BannerStyle.DEFAULT
            }
            (itemViewHolder.hostView as DalraVanBannerView).applyConfiguration(
                item.dalraVanConfigurationItem, bannerStyle
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each type number builds the view its bind branch casts to; the same
        // PublicationsFeaturedView class serves two types, the second passing true to its
        // constructor.
        val hostView = when (viewType) {
            3 -> {
                PublicationsRowView(parent.context, null).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            2 -> {
                PublicationsSectionView(parent.context, null).apply {
                    itemsRecycler.isNestedScrollingEnabled = false
                }
            }
            18 -> {
                BannersView(parent.context, null).apply {
                    listener = BannerClickListener(this@PublicationsAdapter)
                }
            }
            1 -> {
                PublicationsFeaturedView(parent.context, null).apply {
                    itemsRecycler.isNestedScrollingEnabled = false
                }
            }
            20 -> {
                PublicationsFeaturedView(parent.context, null, true).apply {
                    itemsRecycler.isNestedScrollingEnabled = false
                }
            }
            13 -> {
                BooksRowView(parent.context, null).apply {
                    isNestedScrollingEnabled = false
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            6 -> {
                FilterButtonsView(parent.context, null).apply {
                    isNestedScrollingEnabled = false
                }
            }
            7 -> {
                CategoriesView(parent.context, null).apply {
                    isNestedScrollingEnabled = false
                }
            }
            25 -> {
                AdWrapper(parent.context)
            }
            24 -> {
                FeaturedPublicationsHeaderView(parent.context, null).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            27 -> {
                DalraVanBannerView(parent.context).apply {
                    layoutParams =
                        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .apply {
                                // Margins are converted from dp so the side inset matches across
                                // screen densities.
                                val margin = UiHelper.dpToPx(context, 16).toInt()
                                setMargins(margin, 0, margin, 0)
                            }
                }
            }
            else -> {
                // Every type without its own branch, including the ones used by PublicationsHeader
                // and TextHeader items, gets a PublicationsHeaderView.
                PublicationsHeaderView(parent.context, null).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
        }

        return ItemViewHolder(hostView)
    }

    /**
     * Runs when a holder leaves the screen; it saves nested scroll states and releases work tied
     * to the old item before the view is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val itemViewHolder = holder as ItemViewHolder
        super.onViewRecycled(itemViewHolder)

        when (val hostView = itemViewHolder.hostView) {
            is PublicationsSectionView -> {
                hostView.run {
                    // State is saved only when idObject was set by a bind, under the filter it was
                    // bound with.
                    idObject?.also { recyclerStates[it] = recyclerState }
                    subscription.clear()
                }
            }
            is PublicationsRowView -> {
                hostView.run {
                    // Row children go back to the recycled lists so the next bind of a row can
                    // reuse them.
                    recycleChildren()
                }
            }
            is BooksRowView -> {
                hostView.run {
                    idObject?.also { recyclerStates[it] = recyclerState }
                    // Clearing disposables stops any pending work for the old books before the
                    // view shows another item.
                    disposables.clear()
                }
            }
        }
    }

    /**
     * The view is kept as hostView so bind and recycle code can cast it to its concrete type.
     */
    class ItemViewHolder(hostView: ViewGroup) : RecyclerView.ViewHolder(hostView) {
        val hostView: View = hostView
    }

    interface HubItemListener {
        fun onFilterSelected(category: Category, filterValue: NewspaperFilter?)
        fun onServiceClicked(serviceName: String, titleResId: String?)
        fun onItemMenuClicked(item: FilterItem, anchor: View)
        fun onBookClicked(book: Book)
        fun onSectionClicked(filterId: String)
        fun onSeeAllClicked(filterValue: HubItem.NewspaperFilter)
    }

    companion object {

        /**
         * Drives the base adapter's list diffing when submitList is called with a new list.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<HubItemView<*>> =
            object : DiffUtil.ItemCallback<HubItemView<*>>() {
                override fun areItemsTheSame(
                    oldItem: HubItemView<*>,
                    newItem: HubItemView<*>
                ): Boolean {
                    // Identity comes from equalsByIds, so an item whose contents change but whose
                    // ids stay the same is treated as updated in place rather than removed and
                    // inserted.
                    return oldItem.equalsByIds(newItem)
                }

                override fun areContentsTheSame(
                    oldItem: HubItemView<*>,
                    newItem: HubItemView<*>
                ): Boolean {
                    // Contents are compared with equals; any difference causes a rebind of that
                    // position.
                    return oldItem == newItem
                }
            }
    }
}
