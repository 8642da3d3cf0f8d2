/*
 * Shows a page of publication search results from a BooksSearchViewModel, together with a filter
 * toolbar, a filter view and a loading status view. onAttach fetches the view-model factory.
 * onViewCreated then builds the view model, applies any filter passed in the arguments, subscribes
 * to its LiveData, and looks up and wires the toolbar, filter view and list view. The list is
 * redrawn in the layoutMode setter: every assignment, even of the same mode, reads the latest
 * search result and rebuilds the list. So the view model must be set before layoutMode is first
 * assigned.
 */
package app.publications2

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.work.l_2
import app.AppComponent
import app.AppComponentContract
import app.DraviNoApp
import app.banner.FilterItem
import app.banner.ViewMode
import app.bundles.whenLaidOut
import app.channels.ChannelsUiCallback
import app.core.Resource
import app.homefeed.PublicationsRefreshLambda
import app.media.MultiActionLambda
import app.publications.hub.BooksSearchViewModel
import app.publications.hub.SearchFilters
import app.ui3.LoadingStatusBinder
import app.ui3.NavigationTab
import ch.laregione.app.R
import com.applovin.impl.mediation.debugger.ui.testmode.b_2
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.adapter.PublicationAdapter as PublicationsAdapter
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.view.PublicationsFilterView
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar
import com.evsanor.dravino.android.publications.view.PublicationsListView
import com.evsanor.dravino.android.view.LoadingStatusView

class PublicationsListFragment : PublicationsBaseFragment() {

    /**
     * Set in onAttach from the app component and used in onViewCreated; reading it earlier throws.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Assigned in onViewCreated; any use before that, including a layoutMode assignment, throws.
     */
    internal lateinit var viewModel: BooksSearchViewModel

    /**
     * Set from the layout in onViewCreated and cleared in onDestroyView, so it is null whenever
     * there is no view.
     */
    var listView: PublicationsListView? = null
        private set

    var layoutMode: ViewMode = ViewMode.Grid
        set(value) {
            // The new mode is stored before the early return, so it is kept even when nothing can
            // be drawn yet.
            field = value
            val rootView = view
            val loading = viewModel.searchResult.value
            if (rootView == null || loading == null || loading is Resource.Empty) return
            if (loading is Resource.Success) {
                // A first page (offset 0: a new filter, sort or search) replaces the shown items; a
                // later page keeps them, without type 16, so the co-branding header added below is
                // not duplicated.
                val currentPublications = if (loading.data?.offset == 0) emptyList() else (listView?.itemsRecycler?.adapter as? PublicationsAdapter)
                    ?.currentList?.filter { it.type != 16 }.orEmpty()
                // A non-null configuration becomes one header item; null adds nothing. Example: at
                // offset 20, with 11 shown items (one of type 16), 10 loaded newspapers and a
                // configuration present, the list holds 1 + 10 + 10 = 21 items; at offset 0 it
                // would hold 1 + 0 + 10 = 11.
                val dalraVan = loading.data?.dalraVanConfiguration
                    ?.let { listOf(HubItemView.DalraVan(it)) }.orEmpty()
                val newPublications = loading.data?.newspapers.orEmpty()
                // Co-branding header first, then the items already shown, then the loaded newspapers.
                val items = dalraVan + currentPublications + newPublications
                listView?.showPublications(
                    items,
                    viewModel.lastQuery,
                    viewModel.searchRepository.filter.mode,
                )
                l_2.n(requireActivity(), viewModel.searchRepository.filter, null)
                // The not-found popup appears only for a successful but empty result and only when
                // the arguments ask for it; it can't be cancelled, so its single OK button,
                // handled by MissingContentDialogListener, is the only way to close it.
                if (items.isEmpty() && args.getBoolean("showPopupOnMissingContent", false)) {
                    AlertDialog.Builder(requireActivity())
                        .setCancelable(false)
                        .setMessage(getString(R.string.deeplink_content_not_found))
                        .setPositiveButton(
                            requireActivity().getString(R.string.btn_ok),
                            MissingContentDialogListener(this),
                        )
                        .show()
                }
            }
            // Any result whose data is missing or at offset 0 rebinds the status view, for Loading
            // and error results too; later pages leave it as it is.
            if ((loading.data?.offset ?: 0) == 0) {
                LoadingStatusBinder.bind(
                    loading,
                    rootView.findViewById(R.id.publications_list_loading_status_view),
                    null,
                )
            }
        }

    /** The layout the search result is shown in. */
    val viewState: ViewMode
        get() = layoutMode

    /** Shows the current search result again, laid out in [mode] (a new result: MultiActionLambda 2). */
    fun updateView(mode: ViewMode) {
        layoutMode = mode
    }

    /**
     * The base class receives the search view model as its SearchFilters.
     */
    override fun getViewModel(): SearchFilters = viewModel

    /**
     * The title is the current query, or empty when there is none.
     */
    override fun getTitle(): String = viewModel.currentQuery.orEmpty()

    override fun onContentChanged() {
        // Intentionally does nothing for this list.
    }

    /**
     * Until a non-empty result exists, the base class handles the refresh; after that, the
     * toolbar's filters are rebuilt from the result's countries, categories, languages, regions
     * and extra filters.
     */
    override fun refreshPublications(filterItems: List<FilterItem>?, refreshFilters: Boolean) {
        val loading = viewModel.searchResult.value
        if (loading == null || loading is Resource.Empty) {
            super.refreshPublications(filterItems, refreshFilters)
            return
        }
        // Returns without change when the result carries no data or the toolbar has not been
        // looked up yet.
        val data = loading.data ?: return
        val toolbarView = toolbar ?: return
        val filters = getViewModel()
        val countries = data.countries
        val tabs = data.categories
        val languages = data.languages
        val states = data.regions
        val extraFilters = data.extraFilters
        // The sort items are passed only when refreshFilters is true; otherwise null is passed.
        val publicationsSort = filterItems.takeIf { refreshFilters }
        // HOME is chosen when the parent's arguments contain the IS_HOME key, whatever its value;
        // EXPLORE is chosen otherwise, including when there is no parent or no arguments.
        val tab = if (parentFragment?.arguments?.containsKey("IS_HOME") == true) {
            NavigationTab.HOME
        } else {
            NavigationTab.EXPLORE
        }
        toolbarView.bindFilters(
            filters,
            countries,
            tabs,
            languages,
            states,
            extraFilters,
            publicationsSort,
            tab,
            data.customCategories,
            data.bookCategories.orEmpty(),
            data.hideFilters,
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fetched here, before onViewCreated, which needs it to build the view model.
        viewModelProvider = AppComponent.component.viewModelFactoryProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_publications_list, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // The list view is dropped with the view so the fragment holds no reference to a destroyed
        // view.
        listView = null
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment's viewModelStore, so the view model outlives a destroyed view
        // and is reused when the view is recreated.
        val viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(BooksSearchViewModel::class.java)
        this.viewModel = viewModel
        val initialFilter = args.getParcelable<NewspaperFilter>("filter")
        if (initialFilter != null) {
            viewModel.setInitialFilter(
                initialFilter,
                args.getBoolean("haveIssues"),
                args.getBoolean("onlyTitles"),
            )
        }
        viewModel.observeFilterState().observe(
            viewLifecycleOwner,
            PublicationsRefreshLambda(this, 1),
        )
        // Runs the setter now that viewModel is set; listView is only looked up further down, so
        // at this point only the loading status and the non-list calls can react to a result the
        // view model already holds.
        layoutMode = layoutMode
        viewModel.uiStateLiveData.observe(viewLifecycleOwner, FilterSelectedLambda(this))
        viewModel.searchResult.observe(viewLifecycleOwner, MultiActionLambda(this, 2))
        viewModel.filtersLiveData.observe(viewLifecycleOwner, HubItemsLambda(this))
        val isSearchEnabled = DraviNoApp.getExistingInstance()
            .appConfiguration
            .search
            .enabled
        if (isSearchEnabled) {
            refreshPublications(null, false)
        }
        val toolbarView = view.findViewById<PublicationsListToolbar>(R.id.publications_list_toolbar)
        this.toolbar = toolbarView

        if (toolbarView != null) {
            toolbarView.listener = FilterChangeListener(this)
        }
        val filterView = view.findViewById<PublicationsFilterView>(R.id.filter_view)
        this.filterView = filterView
        if (filterView != null) {
            filterView.listener = FilterCallbacks(this)
        }
        viewModel.observeFilterUiState().observe(viewLifecycleOwner) { showFilterPopup(it) }
        val listView = view.findViewById<PublicationsListView>(R.id.publications_list_view)
        this.listView = listView
        if (listView != null) {
            // Only an exact true counts; a null haveIssues leaves the list with false.
            listView.haveIssues = viewModel.haveIssues == true
        }
        this.listView?.listener = ListViewCallback(this)

        // Category, language, country and book listings hide search unless the resources allow it.
        val resources = view.resources
        val hideSearchInCategory = if (!resources.getBoolean(R.bool.publications_toolbar_show_search_in_categories)) {
            val filter = viewModel.searchRepository.filter
            filter.path.startsWith("category.") ||
                filter.path.startsWith("language.") ||
                filter.path.startsWith("country.") ||
                filter.path.startsWith("books.")
        } else {
            false
        }
        // Example: a path starting with "books." hides the icon when the categories flag is false;
        // when that flag is true, only publications_details_search_enabled decides.
        val searchToolbarEntryPointEnabled = !hideSearchInCategory &&
            resources.getBoolean(R.bool.publications_details_search_enabled)

        toolbarView.setSearchIconVisible(searchToolbarEntryPointEnabled)
        toolbarView.whenLaidOut(ChannelsUiCallback(this, 3))
        toolbarView.setOnBackClickListener(RouterCloseLambda(this))

        val loadingStatusView = view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view)
        if (loadingStatusView != null) {
            val button = loadingStatusView.button
            if (button != null) {
                button.setOnClickListener(b_2(this, 3))
            }
        }
        // This reads back the FilterChangeListener assigned above, so it must come after that
        // assignment; that listener and the fragment are then both handed to ToolbarCallbacks.
        val details = toolbarView.listener
        toolbarView.detailsListener = (
            ToolbarCallbacks(this, details)
        )
    }
}
