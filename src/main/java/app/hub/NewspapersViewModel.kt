/*
 * Holds the newspapers hub screen's state. It builds a NewspaperFilter from latestFirst,
 * favourites and the first hub section, loads the matching publications through catalogRepository,
 * and has NewspaperListBuilder turn them into PublicationData, which ProcessHubResult writes into
 * newspapersState. Latest issues come from issuesLimit, either per cid (results go to
 * updateItemResult) or under one joined-cid key (results go to applyCatalogResultList, or to
 * emitCatalogResult when they arrive later). initialize must be called to start anything; it
 * subscribes to publication, service and catalogue events that refresh, clear or reload the list.
 * The RSS feed, the collections view model and the issue-date loader run beside this, and
 * onCleared releases the loaders and the collections observer.
 */
package app.hub

import androidx.lifecycle.MutableLiveData
import flutter.bridge.IssueDateLoader
import app.media.ActionConsumer
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.CidFilter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.PubHubConfiguration
import com.evsanor.dravino.android.publications.model.Type
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import app.ixnotor.SwitchingCallback
import app.settings2.NotificationPermissionChecker
import app.issues.IssueListViewModel
import app.homefeed2.NewspaperListBuilder
import app.catalog3.LatestIssuesRepository
import app.catalog3.NewspaperFilterLoader
import app.collection.viewmodel.CollectionViewModel
import app.publication2.PublicationData
import app.catalog5.CatalogLoader
import app.core.Resource
import app.core.Resource.Empty
import app.core.Resource.Failure
import app.core.Resource.Loading
import app.core.Resource.Success
import app.core.StringProvider
import app.core.dataOrNull
import app.core.toLoading
import app.core.asLoading
import services.requireService
import app.config.AppConfig.NewsFeedApi
import app.DraviNoApp
import app.cache.EventBus
import events.PublicationEvent
import events.CatalogChangedEvent
import events.ServiceChangedEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class NewspapersViewModel(val resourcesManager: StringProvider, val showRequestNotificationPermissionUseCase: NotificationPermissionChecker) : IssueListViewModel() {
    val appConfiguration = DraviNoApp.getExistingInstance().appConfiguration

    val disposables = s00.a_2()

    /**
     * Read by RefreshIfNotOpened and RefreshIfClosed; while it is Opened, publication events
     * started by initialize do not refresh the list.
     */
    var viewMode = ViewMode.None

    /**
     * Read once at construction; when latestFirst is off it makes loadPublications use the
     * Favorites filter instead of All.
     */
    val favoritesEnabled = DraviNoApp.getExistingInstance().appConfiguration.featureFlags.isFavouriteEnabled

    /**
     * Loads publications for a NewspaperFilter; refresh and onCleared clear it, and refresh then
     * loads again.
     */
    val catalogRepository = NewspaperFilterLoader(null)

    /**
     * Sized by the publications_latest_issues_count integer resource; ProcessHubResult asks it for
     * latest issues, and restart and onCleared clear its cache.
     */
    val issuesLimit = LatestIssuesRepository(resourcesManager.context.resources.getInteger(R.integer.publications_latest_issues_count))

    val hubSettings = DraviNoApp.getExistingInstance().appConfiguration.settings.hubSettings

    // Starts loading the collections as soon as the view model is created
    val collectionsViewModel = CollectionViewModel(resourcesManager, appConfiguration).apply {
        initialize("", null, null)
        // Collections load only when a service is active; with none, this block starts no
        // collection load.
        DraviNoApp.getExistingInstance().serviceManager.activeService?.let {
            disposables.add(androidx.work.l_2.m(loadCollections(it, null)))
        }
    }

    /**
     * True by default; it picks the LatestIssueDates filter in loadPublications, feeds the second
     * HubItem.Newspaper argument in applyCatalogResultList, and is read by EmptyStateMapper and
     * ValidateNewspapersResult.
     */
    var latestFirst = true

    /**
     * True only when the first hub section's type is All; with no section it is false. When true,
     * ProcessHubResult shows the built data as Success without loading latest issues.
     */
    val allCidFilter = run {
        val section = PubHubConfiguration.oem_home.items.firstOrNull()
        section?.type == Type.All
    }

    /**
     * Posts feed results into rssState; restart resets its filtered and page states to Empty
     * before loading again.
     */
    val rssFeedLoader = CatalogLoader(resourcesManager)

    var collection: Collection? = null

    /** The collection whose page the RSS pager shows: [collection] under the name the pager code reads. */
    var selectedCollection: Collection?
        get() = collection
        set(value) {
            collection = value
        }

    /** Set by [initialize]; the screen's data is started once per view model. */
    var initialized = false

    var title: String? = null

    /**
     * Posted by handleCatalogResult only while no newspapers are held yet: true when more than one
     * publication came back.
     */
    val hasMultipleNewspapers = MutableLiveData<Boolean>()

    val rssState = MutableLiveData<Resource<List<String>>>()

    /**
     * Gets a Restart event on every refresh and restart.
     */
    val uiState = MutableLiveData<ViewStateEvent>()

    val countState = MutableLiveData<Int>()

    /**
     * The main list state, written by handleCatalogResult, ProcessHubResult, updateItemResult,
     * applyCatalogResultList and ResetNewspapersState.
     */
    val newspapersState = MutableLiveData<Resource<PublicationData>>()

    /**
     * Made for the first publication's cid and replaced only when that cid differs from its
     * cacheKey.
     */
    var issueDateLoader: IssueDateLoader? = null

    /**
     * When true, ProcessHubResult asks for latest issues one cid at a time instead of under one
     * joined key; null counts as false.
     */
    var pendingRefresh: Boolean? = null

    /**
     * Read by ValidateNewspapersResult: only false, together with latestFirst on, lets a resource
     * through unchecked.
     */
    var cidState: Boolean? = null

    /**
     * Attached with observeForever, which has no lifecycle, so onCleared removes it by hand; null
     * means it is not attached yet.
     */
    private var collectionsObserver: SwitchingCallback? = null

    override fun onCleared() {
        disposables.d()
        rssFeedLoader.clear()
        catalogRepository.clear()
        issuesLimit.clearCache()
        issueDateLoader?.run { clear() }
        collectionsObserver?.let { collectionsViewModel.collectionState.removeObserver(it) }
        collectionsObserver = null
        super.onCleared()
    }

    /**
     * Starts the screen's data once: the current service's publications, the RSS feed unless the
     * screen shows none ([noFeed]), reloads on publication changes while the publications editor
     * is not open, and a cleared list when the service changes.
     */
    fun initialize(noFeed: Boolean) {
        // A second call returns at once, so the event subscriptions are never made twice.
        if (initialized) return
        initialized = true
        val refreshIfNotOpened = RefreshIfNotOpened(this)
        disposables.c(
            EventBus.observe(PublicationEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshIfNotOpened(it) }
        )
        val resetNewspapersState = ResetNewspapersState(this)
        disposables.c(
            EventBus.observe(ServiceChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resetNewspapersState(it) }
        )
        // A catalogue stored after the first load (which found none and asked for it) gives the
        // titles and their latest issues.
        disposables.c(
            EventBus.observe(CatalogChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loadPublications() }
        )
        // The first load starts after the subscriptions exist, so a catalogue change raised during
        // it still leads to a reload.
        loadPublications()
        if (!noFeed) {
            loadRssFeed()
        }
    }

    /** The publications editor closed: the titles may have changed, so the list loads again. */
    fun onPublicationsEditorClosed() {
        refresh()
    }

    /** The news feed API of the build ([publicationsViewMode]) for callers holding the view model. */
    @JvmName("currentPublicationsViewMode")
    fun getPublicationsViewMode(): NewsFeedApi = publicationsViewMode

    /**
     * Does nothing unless the build's news feed API is PublicationsRSSFeed; rssState first gets
     * Empty(false), then each loader result is posted to it.
     */
    fun loadRssFeed() {
        if (publicationsViewMode == NewsFeedApi.PublicationsRSSFeed) {
            rssState.value = Empty(false)
            rssFeedLoader.loadFeed { rssState.postValue(it) }
        }
    }

    fun loadPublications() {
        // With no active service nothing loads and newspapersState keeps its current value.
        val service = requireService() ?: return

        // An empty details label falls back to the placeholder string as the filter title.
        val title = resourcesManager.getString(R.string.newspaper_details_label).ifEmpty {
            resourcesManager.getString(R.string.newspaper_details_label_placeholder)
        }

        val section = PubHubConfiguration.oem_home.items.firstOrNull()
        // Only a CidFilter.All first section keeps supplements; any other filter, or no section at
        // all, sets both skip flags.
        val isLatest = section?.cidFilter is CidFilter.All

        // latestFirst takes precedence over favorites; the All filter is used only when both are
        // off. Whichever is chosen gets the service and the settings below.
        val filter = (if (latestFirst) {
            NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates).also {
                it.sortOrder = NewspaperFilter.SortOrder.Date
            }
        } else if (favoritesEnabled) {
            NewspaperFilter(NewspaperFilter.FilterMode.Favorites).also {
                it.sortOrder = when (appConfiguration.oemBuildParams.newsFeedApi) {
                    NewsFeedApi.None -> NewspaperFilter.SortOrder.Order
                    else -> NewspaperFilter.SortOrder.Date
                }
            }
        } else {
            NewspaperFilter(NewspaperFilter.FilterMode.All).also {
                it.sortOrder = NewspaperFilter.SortOrder.Order
            }
        }).apply {
            setServices(service)
            this.title = title
            serviceId = service.id
            skipSupplementsSelection = !isLatest
            skipSupplements = !isLatest
        }

        // loadFilter may return a result at once as well as call back later; both reach
        // handleCatalogResult with the same filter.
        catalogRepository.loadFilter(filter) {
            handleCatalogResult(it, filter)
        }?.let { handleCatalogResult(it, filter) }
    }

    /**
     * With data, the first-load setup runs only while no newspapers are held, then the list is
     * built again; without data, Loading turns the current state into its loading form, Failure
     * replaces it and other results change nothing.
     */
    fun handleCatalogResult(result: Resource<List<Publication>>, filter: NewspaperFilter) {
        result.data?.let { data ->
            val current = newspapersState.value
            if (current?.data == null || current.data?.newspapers?.isEmpty() == true) {
                // For example three publications with nothing held yet post true, and the
                // issue-date loader is made for the first one's cid.
                hasMultipleNewspapers.postValue(data.size > 1)
                data.firstOrNull()?.let { newspaper ->
                    if (issueDateLoader?.cacheKey != newspaper.cid) {
                        issueDateLoader = IssueDateLoader(newspaper.cid, issuesLimit)
                    }
                }
                // The collections observer is attached only for news feed APIs other than
                // PublicationsRSSFeed and None, and only once per view model.
                if (publicationsViewMode != NewsFeedApi.PublicationsRSSFeed && publicationsViewMode != NewsFeedApi.None) {
                    if (collectionsObserver == null) {
                        collectionsObserver = SwitchingCallback(this, 5).also {
                            collectionsViewModel.collectionState.observeForever(it)
                        }
                    }
                }
            }

            // NewspaperListBuilder is given this view model, the filter and the publications; the
            // PublicationData it produces is handed to ProcessHubResult.
            val single = e10.p_2<PublicationData>(NewspaperListBuilder(1, this, filter, data) as java.util.concurrent.Callable<PublicationData>)
                    .o(n10.a_2.b)
                    .i(r00.a_2.a())
            val observer = y00.g_2<PublicationData>(ActionConsumer(ProcessHubResult(this), 23), w00.a_2.e)
            single.c(observer)
            disposables.c(observer)
        } ?: run {
            when (result) {
                is Loading -> newspapersState.value = newspapersState.value.asLoading()
                is Failure -> newspapersState.value = Failure("", true)
                else -> {}
            }
        }
    }

    /**
     * Clears the catalogue loader before loading, so the filter is loaded again; unlike restart it
     * keeps the issue cache and the RSS feed.
     */
    fun refresh() {
        catalogRepository.clear()
        loadPublications()
        uiState.value = ViewStateEvent.Restart()
    }

    /**
     * Clears the issue cache rather than the catalogue loader, and also resets and reloads the RSS
     * feed.
     */
    fun restart() {
        issuesLimit.clearCache()
        loadPublications()
        uiState.value = ViewStateEvent.Restart()
        rssFeedLoader.run {
            filteredState = Empty()
            pageState = Empty()
            loadRssFeed()
        }
    }

    @Synchronized
    fun updateItemResult(result: Resource<List<Publication>>, key: Pair<Service, String>) {
        // A result for a service other than the active one is dropped, since the list it belongs
        // to is no longer shown.
        if (key.first != DraviNoApp.getExistingInstance().serviceManager.activeService) {
            return
        }

        if (result is Failure) {
            newspapersState.value = Failure("", true)
        }

        // Success stores this cid's issues and publishes Success only once every held newspaper
        // has an entry; with cids A and B, the A result alone fills the map but leaves the state
        // as it is.
        if (result is Success) {
            val publicationData = newspapersState.value.dataOrNull()
            if (null != publicationData) {
                // latestIssues is changed in place on the data newspapersState already holds.
                publicationData.latestIssues[key.second] = result.data.map { HubItem.Newspaper(it, false) }

                var found = true

                publicationData.newspapers.forEach {
                    if (publicationData.latestIssues[it.newspaper.cid] == null) {
                        found = false
                    }
                }

                if (found) {
                    newspapersState.value = Success(publicationData, false)
                }
            } else {
                // A Success with no data held to attach it to is turned into a Failure.
                newspapersState.value = Failure("", true)
            }
        }
    }

    /**
     * The latest issues of all titles, loaded under one joined-cid key, as they arrive later
     * through the load callback; handled as a result returned at once is.
     */
    @Suppress("UNCHECKED_CAST")
    fun emitCatalogResult(result: Resource<*>) {
        applyCatalogResultList(result as Resource<List<Publication>>)
    }

    /**
     * Stores the joined-key issues as the held data's issues and republishes itemList's state
     * carrying that earlier PublicationData, which is null if nothing was held.
     */
    fun applyCatalogResultList(itemList: Resource<List<Publication>>) {
        val prev = newspapersState.value?.data

        var next = itemList.data

        if (next != null) {
            val prevHasManyNewspapers = null != prev && prev.newspapers != null && prev.newspapers.size > 1

            if (null != prev) {
                if (DraviNoApp.getExistingInstance().appConfiguration.featureFlags.isFavouriteEnabled) {
                    val uniqueCids = HashSet<String>()
                    // Duplicates by cid are dropped only if more than one item remains; for
                    // example [A, A] becomes [A], so the original two items are kept.
                    val filteredList = next.filter { uniqueCids.add(it.cid) }
                    if (filteredList.size > 1) {
                        next = filteredList
                    }
                }
                // The second HubItem.Newspaper argument is true when latestFirst is off or the
                // earlier data held more than one newspaper.
                prev.issues = next.map { HubItem.Newspaper(it, !latestFirst || prevHasManyNewspapers) }
            }
        }

        newspapersState.value = itemList.withData(prev)
    }

    /**
     * RefreshIfNotOpened refreshes in None and Closed, and RefreshIfClosed only in Closed.
     */
    enum class ViewMode {
        None,
        Opened,
        Closed,
    }

    companion object {
        /**
         * Read from the app configuration on every access rather than stored.
         */
        @JvmStatic
        val publicationsViewMode: NewsFeedApi
            get() = DraviNoApp.getExistingInstance().appConfiguration.oemBuildParams.newsFeedApi
    }
}
