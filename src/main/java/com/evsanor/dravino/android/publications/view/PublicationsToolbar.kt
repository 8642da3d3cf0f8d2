/*
 * Builds the publications app bar from its inflated layout. For each bound filter it shows either
 * a row of top-level filter buttons or separate category, country, region, language, book-category
 * and custom-category buttons, each wired to its own click listener over the same search model and
 * filter. Both convenience bindFilters overloads narrow or default their arguments and forward to
 * the open one. That one also wires the search icon and search view, then picks the collapsing
 * toolbar's scrim from hasVisibleFilters. Every lateinit view is assigned in the init block, and
 * resource flags decide the search layout, always-collapsed mode and initial filter visibility.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.DraviNoApp
import app.banner.FilterItem
import ch.laregione.app.R
import app.collections.ClickDispatcher
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.RegionsInfo
import com.evsanor.dravino.android.view.SearchView
import com.evsanor.dravino.android.view.WebViewerLayout
import app.publications.hub.StatusSource as UserCountry
import app.publications.hub.SearchFilters
import app.publications.hub.BooksSearchViewModel
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCategory
import app.util.dpToPx
import app.feed.FeedViewHolderFactory.Companion.getStatusBarHeight
import app.ui3.NavigationTab
import app.publications2.ToolbarOffsetListener
import app.publications.ui.FilterCategoriesClickListener
import app.publications.ui.HubCategoriesClickListener
import app.publications.ui.PublicationsCountryFilterClickListener
import app.publications.ui.PublicationsFilterClickListener
import app.publications.ui.ToolbarClickListener

open class PublicationsToolbar(context: Context, attrs: AttributeSet?) :
    AppBarLayout(context, attrs) {
    /**
     * Receives the current filter when the search icon is tapped; while null, taps do nothing.
     */
    var listener: FilterListener? = null

    lateinit var toolbarTitle: TextView
    lateinit var toolbarTools: Toolbar
    private lateinit var webViewBannerRoot: View
    lateinit var webViewBanner: WebViewerLayout
    private lateinit var toolbarBackgroundToHideFilters: View

    protected open val isNavIconEnabled: Boolean = true
    /**
     * True unless the resource says search is minimized to an icon; it is read once at
     * construction, and the open isSearchExpanded() can override it.
     */
    private val isSearchExpanded = !context.resources.getBoolean(
        R.bool.publications_search_minimized_to_icon
    )
    /**
     * When true, each call to the full bindFilters ends with showFixedTitle.
     */
    val alwaysCollapsed =
        context.resources.getBoolean(R.bool.publications_toolbar_always_collapsed)

    var titleOffsetX = 0f
    val titleOffsetY =
        context.resources.getDimension(R.dimen.publications_title_offset_y)
    private val titleMaxXOffset =
        context.resources.getDimension(R.dimen.publications_title_small_font)
    protected val titleMaxFontSize =
        context.resources.getDimension(R.dimen.publications_title_large_font)
    private val titleWithSearchOffset =
        context.resources.getDimension(R.dimen.publications_title_padding_right)

    private lateinit var topLevelFilters: FilterButtonsView
    lateinit var categoriesButton: View
    lateinit var countriesButton: View
    lateinit var regionsButton: View
    private lateinit var regionsButtonText: TextView
    lateinit var languagesButton: View
    lateinit var bookCategoriesButton: View
    lateinit var customCategoriesButton: View
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    /**
     * Scrim saved right after inflation so bindFilters can restore it after having replaced it
     * with a transparent color.
     */
    private var defaultContentScrim: Drawable? = null
    private lateinit var publicationFiltersPaddingView: View

    init {
        // Inflates into this AppBarLayout itself; every lateinit view below is found here, so
        // members that touch those views depend on this block having run.
        LayoutInflater.from(context).inflate(R.layout.publication_toolbar, this)?.also { root ->
            addOnOffsetChangedListener(ToolbarOffsetListener(this, 1))

            topLevelFilters = root.findViewById(R.id.top_level_filters)
            categoriesButton = root.findViewById(R.id.categories)
            countriesButton = root.findViewById(R.id.countries)
            regionsButton = root.findViewById(R.id.regions)
            // The regions button's label is its child with id title, so bindFilters can set the
            // region name without rebuilding the button.
            regionsButtonText = root.findViewById<View>(R.id.regions).findViewById(R.id.title)
            languagesButton = root.findViewById(R.id.languages)
            bookCategoriesButton = root.findViewById(R.id.genres)
            customCategoriesButton = root.findViewById(R.id.custom_categories)
            val bEdit: TextView = root.findViewById(R.id.b_edit)
            collapsingToolbar = root.findViewById(R.id.publications_collapsing_toolbar_layout)
            defaultContentScrim = collapsingToolbar.contentScrim
            toolbarTitle = root.findViewById(R.id.publication_toolbar_title)
            toolbarTools = root.findViewById(R.id.tools)
            webViewBanner = root.findViewById(R.id.webview)
            webViewBannerRoot = root.findViewById(R.id.expanded_toolbar)
            publicationFiltersPaddingView = root.findViewById(R.id.publication_filters_padding)
            toolbarBackgroundToHideFilters = root.findViewById(R.id.toolbar_background_to_hide_filters_below)
            // By default normalizeToolbarTitle returns isNavIconEnabled, so when that is true the
            // navigation icon is cleared here.
            if (normalizeToolbarTitle()) {
                toolbarTools.navigationIcon = null
            }

            // The filters container may be absent from the layout; its visibility starts from a
            // resource flag, and bindFilters can change it later.
            root.findViewById<FrameLayout?>(R.id.filters_container)?.isVisible =
                root.resources.getBoolean(R.bool.publications_show_filters)

            // web view banner
            root.findViewById<View>(R.id.web_view_container).isVisible =
                DraviNoApp.getExistingInstance().appConfiguration.layoutConfig.webViewEnabled

            // With the web-view banner on, the background view that hides the filters is pulled up
            // by the status-bar height and grown by the same amount, so its bottom edge stays put:
            // a 56 px view under a 24 px status bar gets topMargin -24 and height 80. The filter
            // padding view is hidden as well.
            if (DraviNoApp.getExistingInstance().appConfiguration.layoutConfig.webViewEnabled) {
                val lp =
                    toolbarBackgroundToHideFilters.layoutParams as CollapsingToolbarLayout.LayoutParams
                val statusBarHeight = getStatusBarHeight(context)
                lp.topMargin = -statusBarHeight
                lp.height = (lp.height + statusBarHeight)
                publicationFiltersPaddingView.isVisible = false
            }
            // Subclass hook, called after every view above is assigned but still inside this
            // constructor.
            onInitialized()
        }
        setBackgroundColor(context.resources.getColor(R.color.colorSecondary))
    }

    open fun onInitialized() {}

    /**
     * Decides whether init clears the navigation icon; defaults to isNavIconEnabled.
     */
    open fun normalizeToolbarTitle() = isNavIconEnabled

    /**
     * True only when the filters container is visible and at least one of the listed buttons or
     * the top-level row is not gone; this decides the scrim and the fixed-title padding.
     */
    fun hasVisibleFilters(): Boolean = findViewById<View>(R.id.filters_container).isVisible &&
            (!categoriesButton.isGone || !countriesButton.isGone || !languagesButton.isGone
                    || !regionsButton.isGone || !bookCategoriesButton.isGone
                    || !topLevelFilters.isGone)

    open fun isSearchExpanded() = isSearchExpanded

    /**
     * With an expanded search, value shows or hides the search container, the icon and title are
     * hidden, and the filter padding view is set to 16 dp; otherwise only the search icon follows
     * value.
     */
    fun setSearchIconVisible(value: Boolean) {
        if (isSearchExpanded()) {
            findViewById<View>(R.id.search_container).isVisible = value
            findViewById<View>(R.id.icon_search).isGone = true
            toolbarTitle.isVisible = false
            publicationFiltersPaddingView.layoutParams.height = value.let { 16.dpToPx }
        } else {
            findViewById<View>(R.id.icon_search).isVisible = value
        }
    }

    /**
     * A list's filters as its search result carries them: the filter is the list model's current
     * one (nothing is bound before the list has one); the refreshed filter items, when given, take
     * the place of the result's extra filter buttons.
     */
    fun bindFilters(
        model: SearchFilters,
        countries: List<Any>,
        categories: List<Any>,
        languages: List<Any>,
        topLevelRegion: RegionsInfo?,
        extraFilters: List<FilterItem>?,
        hubFilters: List<FilterItem>?,
        navigationTab: NavigationTab?,
        customCategories: List<Category>?,
        bookCategories: List<Any>,
        isGroupPage: Boolean,
    ) {
        // Returns without binding unless the model is a BooksSearchViewModel whose currentFilter
        // is not null.
        val filter = (model as? BooksSearchViewModel)?.currentFilter ?: return
        // filterIsInstance drops elements of other types, so a mixed list can fall below the two
        // entries a button needs to be shown.
        bindFilters(
            model,
            filter,
            countries.filterIsInstance<Country>(),
            categories.filterIsInstance<Category>(),
            languages.filterIsInstance<Language>(),
            topLevelRegion,
            hubFilters ?: extraFilters,
            navigationTab,
            customCategories,
            bookCategories.filterIsInstance<BookCategory>(),
            isGroupPage,
        )
    }

    /**
     * The hub's filters (PublicationsBaseFragment): the hub's filter state over [defaultFilter],
     * with its top-level filter buttons. The hot-spot arguments ([hotspotCid], [eDate],
     * [sponsoredTags], [shouldForceUpdateCity]) belong to the hot-spot hub; this toolbar shows none
     * of them.
     */
    fun bindFilters(
        filterViewModel: SearchFilters,
        defaultFilter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<Language>,
        regions: RegionsInfo?,
        topLevelfFilters: List<FilterItem>?,
        hotspotCid: String?,
        eDate: java.util.Date?,
        sponsoredTags: List<String>,
        shouldForceUpdateCity: Boolean,
    ) {
        // Forwards with no navigation tab, no custom categories, empty book categories and
        // isGroupPage false, so the custom- and book-category buttons stay hidden.
        bindFilters(
            filterViewModel,
            defaultFilter,
            countries,
            categories,
            languages,
            regions,
            topLevelfFilters,
            navigationTab = null,
            customCategories = null,
            bookCategories = emptyList(),
            isGroupPage = false,
        )
    }

    /**
     * Order matters: the container's visibility is set first, then the buttons, and only then the
     * scrim and fixed title, which read hasVisibleFilters and so see the visibility just set.
     */
    open fun bindFilters(
        model: SearchFilters,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<Language>,
        topLevelRegion: RegionsInfo?,
        hubFilters: List<FilterItem>?,
        navigationTab: NavigationTab?,
        customCategories: List<Category>?,
        bookCategories: List<BookCategory>,
        isGroupPage: Boolean,
    ) {
        // Group pages hide the whole filters container; on other pages it is forced visible only
        // when the web-view banner is on and the filter is not group data, and is left as it was
        // in every other case.
        if (isGroupPage) {
            findViewById<View?>(R.id.filters_container)?.visibility = GONE
        } else {
            if (DraviNoApp.getExistingInstance().appConfiguration.layoutConfig.webViewEnabled && !filter.groupData) {
                findViewById<View?>(R.id.filters_container)?.visibility = VISIBLE
            }
        }
        if (filter.allowDisplayFilterPanel) {
            // topIsVisible is true only when hubFilters has entries; the top-level row is then
            // filled and shown, and every separate button below is hidden.
            val topIsVisible = hubFilters.takeUnless { it.isNullOrEmpty() }
                ?.apply {
                    with(topLevelFilters) {
                        isVisible = true
                        val filters = mutableListOf<FilterItem>()
                        // The row starts with a countries entry and a languages entry, each added
                        // only when there are at least two choices, followed by the hub's own
                        // items; 3 countries, 1 language and 2 hub items give 3 buttons.
                        if (countries.size >= 2) {
                            filters.add(
                                FilterItem(
                                    6,
                                    resources.getString(R.string.countries_regions)
                                )
                            )
                        }
                        if (languages.size >= 2) {
                            filters.add(
                                FilterItem(
                                    7,
                                    resources.getString(R.string.languages)
                                )
                            )
                        }
                        filters.addAll(this@apply)
                        setFilters(filters.map {
                            HubItem.Filter(it)
                        })
                        // Taps on the row go to a listener holding the same model, filter,
                        // countries and languages.
                        this.listener = (
                            FilterButtonsListener(
                                model,
                                filter,
                                countries,
                                languages,
                            )
                        )
                    }
                } != null
            if (!topIsVisible) {
                topLevelFilters.isVisible = false
            }

            // Without the top-level row, the separate buttons get the edge padding on the left;
            // with it, the row starts flush.
            findViewById<View>(R.id.filters).setPadding(
                if (!topIsVisible)
                    resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                else
                    0,
                0,
                0,
                0
            )
            // Each button needs at least two choices; a single category, for example, hides the
            // categories button.
            categoriesButton.isVisible = !topIsVisible && categories.size >= 2
            countriesButton.isVisible = !topIsVisible && countries.size >= 2
            languagesButton.isVisible = !topIsVisible && languages.size >= 2
            // The regions button takes the place of the countries button: it shows only with fewer
            // than two countries and a region info that holds regions.
            regionsButton.isVisible = !topIsVisible && countries.size < 2 &&
                    topLevelRegion != null && !topLevelRegion.regions.isNullOrEmpty()
            bookCategoriesButton.isVisible = !topIsVisible && bookCategories.size >= 2

            customCategoriesButton.isVisible =
                !topIsVisible && customCategories != null &&
                        customCategories.isNotEmpty() &&
                        customCategories.size >= 2
            with(regionsButtonText) {
                text = topLevelRegion?.title
            }

            // Listeners are set on every button here, shown or not, each over this call's model
            // and filter.
            categoriesButton.setOnClickListener(
                PublicationsFilterClickListener(
                    model,
                    filter,
                    categories
                )
            )
            countriesButton.setOnClickListener(
                PublicationsCountryFilterClickListener(
                    model,
                    filter,
                    countries
                )
            )
            languagesButton.setOnClickListener(
                ClickDispatcher(
                    model,
                    filter,
                    languages,
                    1
                )
            )
            regionsButton.setOnClickListener(
                ToolbarClickListener(
                    topLevelRegion,
                    model,
                    filter,
                    0
                )
            )

            customCategoriesButton.setOnClickListener(
                HubCategoriesClickListener(
                    customCategories,
                    model,
                    filter,
                    0
                )
            )

            bookCategoriesButton.setOnClickListener(
                FilterCategoriesClickListener(
                    model,
                    filter,
                    bookCategories
                )
            )
        } else {
            // With the panel disallowed, every separate button is hidden, while the top-level row
            // keeps whatever visibility it already had.
            categoriesButton.isVisible = false
            countriesButton.isVisible = false
            languagesButton.isVisible = false
            regionsButton.isVisible = false
            bookCategoriesButton.isVisible = false
            customCategoriesButton.isVisible = false
        }

        // The search icon hands this call's filter to listener; a later bindFilters replaces the
        // handler, so the latest filter is the one sent.
        findViewById<View>(R.id.icon_search).setOnClickListener {
            listener?.onFilterSelected(filter)
        }
        // The search view gets a listener built from this call's filter and this toolbar.
        with(findViewById<SearchView>(R.id.search)) {
            this.listener = (
                PublicationsSearchListener(
                    filter,
                    this@PublicationsToolbar
                )
            )
        }
        // With no visible filters, the collapsing toolbar gets a transparent scrim; otherwise the
        // scrim saved at inflation is restored.
        if (!hasVisibleFilters()) {
            collapsingToolbar.setContentScrimColor(context.getColor(R.color.transparent))
        } else {
            collapsingToolbar.contentScrim = defaultContentScrim
        }

        // A toolbar configured as always collapsed switches to the fixed title once the filter
        // state is settled.
        if (alwaysCollapsed) {
            showFixedTitle()
        }
    }

    /**
     * Shows the fixed title in place of the large one, and sets the filter padding to 16 dp when
     * filters are visible and 0 otherwise.
     */
    fun showFixedTitle() {
        publicationFiltersPaddingView.layoutParams.height =
            (if (hasVisibleFilters()) 16 else 0).dpToPx
        findViewById<View>(R.id.publication_toolbar_fixed_title).visibility = View.VISIBLE
        toolbarTitle.visibility = View.GONE
    }

    /**
     * Implemented by the host to receive the filter when the search icon is tapped.
     */
    interface FilterListener {
        fun onFilterSelected(newspaperFilter: NewspaperFilter)
    }

   companion object {
        const val DEFAULT_STATE = 0
    }

}
