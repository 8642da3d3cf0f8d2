/*
 * A toolbar for a publications list that adds a sort and view-mode menu to PublicationsToolbar.
 * onInitialized wires the navigation and tools icons. bindFilters lets the base bind the filter,
 * sets both titles, rebuilds the menu from the filter's sort order and the current viewMode, and
 * loads the web banner when enabled. Menu entries write the choice back into the filter or
 * viewMode, then report it through detailsListener, which is the base listener under the Listener
 * type. Search visibility is only a flag that callers set.
 */
package com.evsanor.dravino.android.publications.view

import app.ui.actions.MultiClickListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.DraviNoApp
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCategory
import com.evsanor.dravino.android.newspaperview.MultiActionClickListener
import com.evsanor.dravino.android.publications.model.RegionsInfo
import app.banner.ViewMode
import menu.StorageItem
import app.ui3.MenuPopup
import app.ui3.NavigationTab
import app.publications.hub.SearchFilters
import app.banner.FilterItem

class PublicationsListToolbar(context: Context, attrs: AttributeSet?) :
    PublicationsToolbar(context, attrs) {

    interface Listener : PublicationsToolbar.FilterListener {
        fun onSortChanged(filter: NewspaperFilter)
        fun onViewModeChanged(viewMode: ViewMode)
    }

    /**
     * There is no separate field: this reads and writes the base listener, so setting either one
     * changes both.
     */
    var detailsListener: Listener?
        get() = listener as Listener
        set(value) {
            listener = value as Listener
        }

    /**
     * The setter gets a different JVM name because it would otherwise clash with the
     * setOnBackClickListener function below, which takes the same function type.
     */
    @set:JvmName("setOnBackClickListenerValue")
    var onBackClickListener: (() -> Unit)? = null
    var catalogSource: MenuPopup? = null
    val menuItems = arrayListOf<StorageItem>()
    private var searchViewVisible = false

    fun setOnBackClickListener(listener: () -> Unit) {
        onBackClickListener = listener
    }

    override val isNavIconEnabled: Boolean get() {
        return false
    }

    override fun onInitialized() {
        titleOffsetX = context.resources.getDimension(R.dimen.publications_title_offset_x)
        toolbarTools.setNavigationOnClickListener(MultiActionClickListener(this, 8))

        findViewById<View>(R.id.icon_tools).run {
            setOnClickListener(MultiClickListener(1, this@PublicationsListToolbar, this))
        }
    }

    /**
     * Reports the flag set through setSearchViewVisible, not the state of any view.
     */
    override fun isSearchExpanded(): Boolean = searchViewVisible

    fun setSearchViewVisible(isVisible: Boolean) {
        searchViewVisible = isVisible
    }

    override fun bindFilters(
        model: SearchFilters,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<Language>,
        regionsInfo: RegionsInfo?,
        quickFilters: List<FilterItem>?,
        navigationTab: NavigationTab?,
        countrySubCategories: List<Category>?,
        bookCategories: List<BookCategory>,
        toolsEnabled: Boolean
    ) {
        super.bindFilters(
            model,
            filter,
            countries,
            categories,
            languages,
            regionsInfo,
            quickFilters,
            navigationTab,
            countrySubCategories,
            bookCategories,
            toolsEnabled
        )
        // alwaysCollapsed comes from the base class. Both the fixed and the collapsing title
        // receive the filter title, so whichever one is shown is current.
        if (alwaysCollapsed) {
            showFixedTitle()
        }
        toolbarTitle.text = filter.title
        findViewById<TextView>(R.id.publication_toolbar_fixed_title).text =
            filter.title
        // Rebuilding here makes the checked sort entry follow the newly bound filter's sortOrder.
        populateMenu(filter)

        val draviNoApp = DraviNoApp.getExistingInstance()
        // The banner loads only when the app configuration enables web views and a navigation tab
        // was passed; otherwise it is left unchanged.
        if (draviNoApp.appConfiguration.layoutConfig.webViewEnabled && navigationTab != null) {
            webViewBanner.loadPageContent(navigationTab)
        }
    }

    fun populateMenu(
        selectedCategory: NewspaperFilter
    ) {
        // Clearing first keeps repeated calls from duplicating entries.
        menuItems.clear()
        if (resources.getBoolean(R.bool.publications_details_show_sorting)) {
            // Each group starts with an entry built from a label alone, followed by its choices.
            // Separate boolean resources switch the two groups on or off.
            menuItems.add(
                StorageItem(
                    1, 0, context.getString(R.string.sorting), null, null
                )
            )
            // Checked when the filter already sorts by title. The click changes the same filter
            // object that was passed in and hands that instance to onSortChanged. For example, a
            // filter sorted by Rate marks only the most popular entry.
            menuItems.add(
                StorageItem(
                    R.drawable.ic_sorting_alphabet_black_24dp,
                    context.getString(R.string.sort_alphabet),
                    null,
                    selectedCategory.sortOrder == NewspaperFilter.SortOrder.Title,
                    {
                        selectedCategory.sortOrder = NewspaperFilter.SortOrder.Title
                        detailsListener?.onSortChanged(selectedCategory)

                    }
                )
            )
            menuItems.add(
                StorageItem(
                    R.drawable.ic_sorting_popular_black_24dp,
                    context.getString(R.string.most_popular),
                    null,
                    selectedCategory.sortOrder == NewspaperFilter.SortOrder.Rate,
                    {
                        selectedCategory.sortOrder = NewspaperFilter.SortOrder.Rate
                        detailsListener?.onSortChanged(selectedCategory)

                    }
                )
            )
            menuItems.add(
                StorageItem(
                    R.drawable.ic_sorting_recent_black_24dp,
                    context.getString(R.string.most_current),
                    null,
                    selectedCategory.sortOrder == NewspaperFilter.SortOrder.Date,
                    {
                        selectedCategory.sortOrder = NewspaperFilter.SortOrder.Date
                        detailsListener?.onSortChanged(selectedCategory)

                    }
                )
            )
        }
        if (resources.getBoolean(R.bool.publications_details_show_view_modes)) {
            menuItems.add(
                StorageItem(
                    1, 0, context.getString(R.string.view), null, null
                )
            )
            // viewMode is updated before the listener runs, so the callback gets the new mode.
            // Since viewMode starts as Grid, the grid entry is marked until a choice is made.
            menuItems.add(
                StorageItem(
                    R.drawable.ic_view_list_black_24dp,
                    context.getString(R.string.list),
                    null,
                    viewMode == ViewMode.List,
                    {
                        viewMode = ViewMode.List
                        detailsListener?.onViewModeChanged(viewMode)
                    }
                )
            )
            menuItems.add(
                StorageItem(
                    R.drawable.ic_view_grid_black_24dp,
                    context.getString(R.string.grid),
                    null,
                    viewMode == ViewMode.Grid,
                    {
                        viewMode = ViewMode.Grid
                        detailsListener?.onViewModeChanged(viewMode)
                    }
                )
            )
        }
        // The tools icon opens the menu; it shows only when the menu has entries.
        findViewById<View>(R.id.icon_tools).run { isVisible=menuItems.isNotEmpty() }
    }

    /**
     * The mode the menu marks as chosen; in this class only the list and grid menu entries change
     * it.
     */
    var viewMode = ViewMode.Grid

    companion object {
        const val defaultMode = 0
    }
}
