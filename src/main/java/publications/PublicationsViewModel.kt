/*
 * Builds the item list for the publications onboarding screen and tracks the grid or search mode,
 * the newspaper selection and the navigation requests. loadSections puts the subscribed newspapers
 * first and the configured catalog sections after them. Each loader it uses gets a callback that
 * runs loadSections again, so the list is rebuilt as sources finish, and a set of seen newspapers
 * keeps any newspaper from appearing twice. A selection toggle changes selectedNewspapers at once
 * and then sends a favorite update to the server, whose completion drives NewspaperSelectTask and
 * SelectionCallback. updateSelectionState recomputes the selection state from screen, items and
 * the selection after each of these changes.
 */
package publications

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.DraviNoApp
import app.bridge.CatalogRepository
import loaders.CategoriesLoader as FeaturedContentLoader
import app.catalog3.NewspaperCatalogRepository
import app.catalog3.NewspaperFilterLoader
import app.catalog3.PublicationsSearchViewModel
import app.core.ErrorEvent
import app.core.Resource
import app.core.StringProvider
import app.core.isLoading
import app.featured.FeaturedContentRepository
import app.layout.MultiHandler
import app.model.CompletionStatus
import app.model.OnboardingStatusController
import app.onboarding3.NavigationEvent
import app.onboarding3.OnboardingItem
import app.onboarding3.SearchMode
import app.onboarding3.SelectionState
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.CidFilter
import com.evsanor.dravino.android.publications.model.PubHubConfiguration
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import com.evsanor.dravino.android.publications.model.Section
import com.evsanor.dravino.android.publications.model.Sort
import com.evsanor.dravino.android.publications.model.Type
import com.evsanor.dravino.android.publications.model.toNewspaperFilterSortType

class PublicationsViewModel(
    private val resourcesManager: StringProvider,
    featuredContentRepository: FeaturedContentRepository
) : ViewModel() {

    /**
     * goForward uses this as the finish destination, and null sends the flow home.
     */
    var source: String? = null
    /**
     * Only the values "MODE_EDIT_PUBLICATIONS" and "MODE_EDIT_INTERESTS" change anything, through
     * the flag that updateSelectionState passes into the selection state.
     */
    var mode: String? = null

    /**
     * Every favorite-update observer is added here with c(...), and onCleared calls d() on it.
     */
    val disposables = s00.a_2()
    /**
     * Set first in onCleared, so a NewspaperSelectTask that runs later publishes nothing.
     */
    var cleared: Boolean = false

    /**
     * Supplies the subscribed newspapers in loadSections.
     */
    private val newspaperSearch = NewspaperCatalogRepository()
    /**
     * Loads the favorites filter and every section filter built in appendFilterSection.
     */
    private val loader = NewspaperFilterLoader(null)
    /**
     * State of the search screen; goBack cancels it and resets its filter and results.
     */
    val searchState = PublicationsSearchViewModel(
        showRegions = false,
        includeLocalPicks = false,
        featuredRepository = featuredContentRepository
    )

    /**
     * Supplies the category list that Type.Categories sections read from cachedCategories.
     */
    private val categories = FeaturedContentLoader()

    /**
     * Set to Loading, Success or Failure by each loadSections pass.
     */
    val items = MutableLiveData<Resource<List<OnboardingItem<*>>>>()
    val resultState = searchState.resultsLiveData.map(NewspapersMapper)

    /**
     * Set by NewspaperSelectTask once a favorite update completes.
     */
    val openedNewspaper: MutableLiveData<Publication?> = MutableLiveData()
    val filterState: MutableLiveData<ErrorEvent> = MutableLiveData()

    /**
     * Null until it is first set; goBack and showPublications branch on whether it is
     * PublicationsSearch.
     */
    val screen: MutableLiveData<SearchMode?> = MutableLiveData()

    /** The grid's mode ([screen]) under the name the filter switches set it by. */
    val searchMode: MutableLiveData<SearchMode?>
        get() = screen
    val selectionState = MutableLiveData<SelectionState>()
    val navigationEvents = MutableLiveData<NavigationEvent?>()
    /**
     * Filled and emptied only by toggleNewspaperSelection; its size decides between Selected and
     * Default.
     */
    val selectedNewspapers = HashSet<Publication>()

    /**
     * The cleared flag is set before anything is torn down, so callbacks that still arrive can
     * check it.
     */
    override fun onCleared() {
        cleared = true
        disposables.d()
        searchState.cancelAll()
        reset()
    }

    /**
     * Clears the cached loader state, so the next loadSections pass fetches again instead of
     * reusing old results.
     */
    private fun reset() {
        loader.clear()
        categories.reset()
        newspaperSearch.reset()
        searchState.cancelAll()
    }

    /**
     * Outside search the whole flow finishes towards the back destination. Inside search only the
     * search is left and the grid comes back.
     */
    fun goBack() {
        if (screen.value != SearchMode.PublicationsSearch) {
            // Default means nothing is selected, so the finish counts as skipped.
            val finishAndReopen = selectionState.value is SelectionState.Default
            navigationEvents.value = NavigationEvent.Finish(
                destination = "DESTINATION_SCREEN_BACK",
                isSkipped = finishAndReopen
            )
        } else {
            searchState.cancelSearch()
            searchState.filter = CatalogFilters.createAllFilter()
            // Empty results are not set a second time, so observers see no repeated value.
            if (searchState.resultsLiveData.value !is Resource.Empty) {
                searchState.resultsLiveData.value = Resource.Empty()
            }
            screen.value = SearchMode.Publications

            // The screen changed back to the grid, so the selection state can become Selected or
            // Default again.
            updateSelectionState()
        }
    }

    /** Loads the catalog sections again from scratch (first attachment, or the services changed). */
    fun load() {
        // Without reset, the loaders would hand back their cached state and nothing would be
        // fetched again.
        reset()
        loadSections()
    }

    /** The primary service changed: the sections load again from scratch. */
    fun refresh() = load()

    /** Shows the publication search in place of the catalog grid. */
    fun openSearch() {
        // The guard keeps screen from emitting the same mode again and keeps the selection state
        // from being recomputed for nothing.
        if (screen.value != SearchMode.PublicationsSearch) {
            screen.value = SearchMode.PublicationsSearch
            updateSelectionState()
        }
    }

    /** Leaves the publication search (its close button) and shows the catalog grid again. */
    fun showPublications() {
        if (screen.value == SearchMode.PublicationsSearch) {
            goBack()
        }
    }

    /**
     * The continue button: the onboarding counts as passed and the flow finishes towards [source]
     * (home when none was given); with nothing selected it was skipped.
     */
    fun goForward() {
        // The status is set before the navigation event, so the onboarding counts as completed
        // whether or not anything was chosen.
        OnboardingStatusController.getInstance().setStatus(CompletionStatus.COMPLETED)
        navigationEvents.value = NavigationEvent.Finish(
            destination = source ?: "DESTINATION_SCREEN_HOME",
            isSkipped = selectionState.value is SelectionState.Default
        )
    }

    /**
     * Does nothing when there is no current service. Otherwise the local selection flips at once,
     * before the server answers. Example: a newspaper not yet in the set gives isSelected false
     * and shouldSelect true, so it is added and setFavorite gets true.
     */
    fun toggleNewspaperSelection(newspaper: Publication, listenerRequired: Boolean) {
        MultiHandler.currentService()?.let { service ->
            val isSelected = selectedNewspapers.contains(newspaper)
            val shouldSelect = !isSelected
            if (shouldSelect) {
                selectedNewspapers.add(newspaper)
            } else {
                selectedNewspapers.remove(newspaper)
            }
            // The button state follows the new selection at once, without waiting for the server
            // call.
            updateSelectionState()
            val favoriteUpdate = CatalogRepository().setFavorite(service, newspaper, shouldSelect)
                .i(n10.a_2.c)
                .f(r00.a_2.a())
            // the update is turned into a flowable unless it already provides one (Completable.retry: retried on every error)
            val observable = if ((favoriteUpdate as Any) is io.reactivex.internal.fuseable.FuseToFlowable<*>) {
                (favoriteUpdate as io.reactivex.internal.fuseable.FuseToFlowable<*>).fuseToFlowable()
            } else {
                io.reactivex.internal.operators.completable.CompletableToFlowable<Any>(favoriteUpdate)
            }
            // retry() with no argument subscribes again after every error, so the update goes on
            // until it succeeds or is disposed.
            val completion = io.reactivex.Completable.fromPublisher(observable.retry())
            // SelectionCallback gets isSelected, the state before the toggle, and
            // listenerRequired.
            val observer = y00.f_2(
                NewspaperSelectTask(
                    this,
                    newspaper
                ),
                SelectionCallback(
                    this,
                    newspaper,
                    isSelected,
                    listenerRequired
                )
            )
            completion.subscribe(observer)
            // Kept with the other observers, so onCleared reaches it.
            disposables.c(observer)
        }
    }

    /**
     * One pass builds the whole list from whatever the loaders hold now. A loader that is still
     * loading calls this method again when its data arrives, and a later pass then adds what is
     * new.
     */
    fun loadSections() {
        val seenNewspapers = HashSet<Publication>()
        val mutableItems = ArrayList<OnboardingItem<*>>()

        // The favorites filter only sets populateNow; none of its newspapers are put into the
        // list.
        val favorites = MultiHandler.currentService()?.let { s ->
            loader.loadFilter(
                CatalogFilters.createFavoritesFilter(
                    mutableListOf(s)
                )
            ) { loadSections() }
        }

        // While the favorites are loading, the result is Loading whatever items were built in this
        // pass.
        var populateNow = favorites is Resource.Loading

        val subscribed = MultiHandler.currentService()?.let {
            val state = newspaperSearch.load { loadSections() }
            // A null state or missing data counts as an empty list, which adds no subscribed
            // header.
            val newspapers = state.data.orEmpty()
            if (newspapers.isNotEmpty()) {
                // Recorded first, so catalog sections skip newspapers the user already subscribes
                // to.
                seenNewspapers.addAll(newspapers)
                val groupTitle = resourcesManager.getString(R.string.oem_subscribed_newspapers_header)
                mutableItems.add(
                    OnboardingItem.HeaderItem(
                        groupTitle,
                        "",
                        OnboardingItem.HeaderType.Big
                    )
                )
                newspapers.forEach { p -> mutableItems.add(OnboardingItem.NewspaperItem(p)) }
            }
            state
        }
        // Used only to hold back Failure while the subscribed newspapers are still loading.
        val subscribedLoading = subscribed.isLoading()

        // set when a section stopped the loop because it is still loading
        var sectionsLoading = false

        // Only the four section types built below are kept. If none are configured, a single
        // Section sorted by Sort.Order is used in their place.
        PubHubConfiguration.pubHubConfiguration.items
            .filter {
                it.type in listOf(Type.All, Type.Categories, Type.TopMagazines, Type.TopNewspapers)
            }
            .ifEmpty {
                listOf(Section(sort = Sort.Order))
            }
            .also (
                fun(sections: List<Section>) {
                    // Sections write into this list, and it is appended after the loop. Sections
                    // added before a break still appear.
                    val tempItems = ArrayList<OnboardingItem<*>>()
                    for (section in sections) {
                        val sectionSortType = section.sort.toNewspaperFilterSortType()
                        // Each branch returns whether its filter is still loading, and true stops
                        // the loop.
                        val stop = when (section.type) {
                            Type.All -> {
                                CatalogFilters.createAllFilter()
                                    .also {
                                        // A Cid filter of "12,34" gives the list ["12", "34"]. Any
                                        // other cid filter gives an empty list.
                                        it.cidList =
                                            (section.cidFilter as? CidFilter.Cid)?.cid?.split(",")
                                                ?: emptyList()
                                        it.sortOrder = sectionSortType
                                        it.title = section.title ?: ""
                                        it.skipSupplements = true
                                        it.skipSupplementsSelection = true
                                    }
                                    .let { all ->
                                        appendFilterSection(this, tempItems, seenNewspapers, all)
                                    }
                            }
                            Type.TopNewspapers -> {
                                CatalogFilters.createTopNewspapersFilter(sectionSortType)
                                    .also {
                                        it.skipSupplements = true
                                        it.skipSupplementsSelection = true
                                    }
                                    .let { topNewspapers ->
                                        appendFilterSection(this, tempItems, seenNewspapers, topNewspapers)
                                    }
                            }
                            Type.TopMagazines -> {
                                CatalogFilters.createTopMagazinesFilter(sectionSortType)
                                    .also {
                                        it.skipSupplements = true
                                        it.skipSupplementsSelection = true
                                    }
                                    .let { topMagazines ->
                                        appendFilterSection(this, tempItems, seenNewspapers, topMagazines)
                                    }
                            }
                            Type.Categories -> {
                                // The callback runs loadSections again once the categories have
                                // loaded.
                                categories.load { loadSections() }
                                val categoryList = categories.cachedCategories.data

                                // Starts out as the loading state of the category list itself, and
                                // then each category's filter overwrites it.
                                var categoriesLoading = categories.cachedCategories is Resource.Loading
                                if (!categoryList.isNullOrEmpty()) {
                                    val defaultSortType = section.sort.toNewspaperFilterSortType()
                                    // The section's own sort orders the categories, and the sort
                                    // in subConfig, when present, orders each category's
                                    // newspapers.
                                    val categoriesSortType = section.subConfig?.sort?.toNewspaperFilterSortType() ?: defaultSortType
                                    for (category in CatalogFilters.sortCategories(categoryList, defaultSortType)) {
                                        categoriesLoading = CatalogFilters.createCategoryFilter(category, categoriesSortType)
                                            .also { c ->
                                                c.skipSupplements = true
                                                c.skipSupplementsSelection = true
                                            }.let {
                                            appendFilterSection(this, tempItems, seenNewspapers, it)
                                        }
                                        // Stops at the first category that is still loading. The
                                        // categories after it wait for a later pass.
                                        if (categoriesLoading) {
                                            break
                                        }
                                    }
                                }
                                categoriesLoading
                            }
                            else -> continue
                        }
                        if (stop) {
                            // Marks that sections are still pending, which rules out Failure for
                            // this pass.
                            sectionsLoading = true
                            break
                        }
                    }
                    mutableItems.addAll(tempItems)
                }
            )
        // Success needs the favorites done and at least one item, and a Top header is then put at
        // index 0. Example: two subscribed newspapers give a header and two items, so the list
        // becomes the Top header, the Big header and two newspapers. With no items, Failure needs
        // the favorites, the subscribed newspapers and the sections all done, and anything still
        // loading gives Loading.
        val result = if (!populateNow &&
            mutableItems.size > 0) {
            mutableItems.add(
                0,
                OnboardingItem.HeaderItem(
                    resourcesManager.getString(R.string.oem_onboarding_header),
                    "",
                    OnboardingItem.HeaderType.Top
                )
            )
            Resource.Success(mutableItems, false)
        } else if (!populateNow &&
            !subscribedLoading &&
            !sectionsLoading
        ) {
            Resource.Failure<List<OnboardingItem<*>>>(
                resourcesManager.getString(R.string.error_contacting_server),
                true
            )
        } else Resource.Loading()
        items.value = result

        // items may have changed from or to holding data, which decides between None and a
        // selection state.
        updateSelectionState()
    }

    /**
     * Gives Selected or Default only on the grid with items that hold data, and None otherwise.
     * Example: grid shown, items loaded, one newspaper selected and mode "MODE_EDIT_INTERESTS"
     * give Selected(true).
     */
    internal fun updateSelectionState() {
        val isPublications = screen.value == SearchMode.Publications
        // Any non-null data counts, including an empty list.
        val hasVisibleNewspapers = items.value?.data != null
        val waitForServiceLoaded =
            mode == "MODE_EDIT_PUBLICATIONS" || mode == "MODE_EDIT_INTERESTS"

        val newSelectionState = if (isPublications && hasVisibleNewspapers) {
            when {
                selectedNewspapers.isNotEmpty() -> SelectionState.Selected(
                    waitForServiceLoaded
                )
                else -> SelectionState.Default(waitForServiceLoaded)
            }
        } else {
            SelectionState.None
        }
        // Set only on a real change, judged by SelectionState equality, so observers get no
        // duplicate values.
        if (newSelectionState != selectionState.value) {
            selectionState.value = newSelectionState
        }
    }

    /**
     * Adds the filter's newspapers that are not listed yet under a header and returns whether the filter is still
     * loading.
     */
    private fun appendFilterSection(
        viewModel: PublicationsViewModel,
        list: ArrayList<OnboardingItem<*>>,
        set: HashSet<Publication>,
        filter: NewspaperFilter
    ): Boolean {
        // The services are set on the filter before it is loaded. With no current service the
        // resource is null and this section adds nothing.
        val resource = DraviNoApp.getExistingInstance().serviceManager.currentService?.let {
            filter.setServices(it)
            viewModel.loader.loadFilter(filter) { viewModel.loadSections() }
        }
        // Newspapers already shown in an earlier section or in the subscribed group are dropped.
        resource?.data.orEmpty().filterNot { set.contains(it) }.let {
            if (it.isNotEmpty()) {
                set.addAll(it)
                // Only Featured filters get the recommended subtitle.
                val filterSubtitle = when (filter.mode) {
                    NewspaperFilter.FilterMode.Featured -> viewModel.resourcesManager.getString(R.string.oem_recommended_newspaper_header)
                    else -> ""
                }
                // The first header in the given list is Big, and every later one is Normal.
                val headerType = if (list.isEmpty()) {
                    OnboardingItem.HeaderType.Big
                } else {
                    OnboardingItem.HeaderType.Normal
                }
                list.add(
                    OnboardingItem.HeaderItem(
                        filter.title,
                        filterSubtitle,
                        headerType
                    )
                )
                it.forEach { p -> list.add(OnboardingItem.NewspaperItem(p)) }
            }
        }

        // The result can be true even when this section has already added newspapers, and that
        // ends the section loop.
        return resource.isLoading()
    }

    /**
     * Turns search results into newspaper items.
     */
    object NewspapersMapper :
        Function1<Resource<PublicationsSearchResult>, Resource<List<OnboardingItem<*>>>> {
        /**
         * Keeps the state of the resource and swaps only its data. When any step of the newspaper
         * path is null, the data becomes null.
         */
        override fun invoke(resource: Resource<PublicationsSearchResult>): Resource<List<OnboardingItem<*>>> {
            return resource.data?.newspapers?.data?.let { newspapers ->
                resource.withData(newspapers.map { OnboardingItem.NewspaperItem(it) })
            } ?: resource.withData(null)
        }
    }

}
