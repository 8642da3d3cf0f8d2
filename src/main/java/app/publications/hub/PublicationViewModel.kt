package app.publications.hub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.DraviNoApp
import app.bridge.CatalogRepository
import app.bundles4.BundleStore
import app.catalog3.LatestIssuesRepository
import app.config.AppConfig
import app.core.OrderHelper
import app.core.Resource
import app.core.StringProvider
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.FavoriteStatus
import com.evsanor.dravino.android.publications.model.HubItem
import flutter.bridge.IssueDateLoader
import app.cache.EventBus
import events.CatalogChangedEvent
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import runnables.AutoDownloadHelper
import timber.log.Timber
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The publication details screen (masthead, issues, supplements and regional editions, follow,
 * auto-download and subscribe): it loads the publication given by [publicationId] from the
 * catalog, its issues page by page, its supplements and editions, and keeps the order selection
 * (service and auto-download state) the screen's controls change.
 */
class PublicationViewModel(
    val bundleStore: BundleStore,
    val resourcesManager: StringProvider,
    val appConfiguration: AppConfig,
    val serviceManager: ServiceManager
) : ViewModel() {

    /**
     * What the screen was opened with: the title's cid and name, the service it prefers, the
     * issue date to show, whether the subscribe button may show, whether the issue is to be
     * downloaded, and edition mode (the issue opens directly).
     */
    data class PublicationDetails(
        val cid: String?,
        val title: String?,
        val preferredServiceName: String?,
        val date: String?,
        val isSubscribeButtonEnabled: Boolean,
        val forceDownload: Boolean,
        val editionMode: Boolean
    )

    enum class EditionType {
        SUPPLEMENTS,
        REGIONAL_EDITIONS
    }

    /**
     * Saves the follow (favourite) flag of a title in the catalog and on the service.
     */
    class FavoriteUpdater {
        fun updateFavorite(service: Service?, publication: Publication, favorite: Boolean): Completable {
            if (service == null) {
                return Completable.error(IllegalStateException("No service for " + publication.cid))
            }
            return CatalogRepository().setFavorite(service, publication, favorite)
        }
    }

    /**
     * The issue pages of the title, per service and cid; [load] asks for the next page.
     */
    inner class IssuesCache(pageSize: Int) {
        val repository = LatestIssuesRepository(pageSize)

        fun load(key: Pair<Service, String>) {
            repository.loadIssues(key, { onIssues(it) }, false)
        }

        fun observe(key: Pair<Service, String>) {
            repository.observeIssues(key) { onIssues(it) }
        }
    }

    var details: PublicationDetails? = null
    var publicationId: String? = null
    var title: String? = null
    var lastIssueDate: Date? = null

    /**
     * The order selection of the title: the chosen service, its subscription state and whether
     * new issues are downloaded automatically.
     */
    var selection: OrderHelper.IssueState? = null

    /** The running favourite update; a new tap disposes it. */
    var subscription: Disposable? = null
    var hasAccess = false

    /** The base URL of the issue thumbnails of the current service. */
    var query: String = ""
    var issuesLoader: IssueDateLoader? = null

    val disposables = CompositeDisposable()
    val hasPendingRequest = AtomicBoolean(false)
    val stateHolder = FavoriteUpdater()
    val hubCache = IssuesCache(DraviNoApp.getExistingInstance().appContext.resources.getInteger(R.integer.publications_latest_issues_count))

    val isBusy = MutableLiveData<Boolean>()
    val showPaywall = MutableLiveData<Boolean?>()
    val selectedNewspaper = MutableLiveData<Publication>()
    @JvmField val currentService = MutableLiveData<Service>()
    val issuesResult = MutableLiveData<Resource<List<Publication>>>()
    val favoriteStatus = MutableLiveData<FavoriteStatus>()
    @JvmField val errorMessage = MutableLiveData<String>()
    @JvmField val downloadCompleted = MutableLiveData<Boolean>()
    @JvmField val isSubscribed = MutableLiveData<Boolean>()
    @JvmField val isDownloading = MutableLiveData<Boolean>()
    val isSaved = MutableLiveData<Boolean>()
    val accessChanged = MutableLiveData<Boolean>()
    val hubItems = MutableLiveData<List<HubItem.Newspaper>>()
    val favoriteHubItems = MutableLiveData<List<HubItem.Newspaper>>()

    /** The publication the screen shows (the selected one); favourite results arrive for it. */
    val publication: Publication
        get() = requireNotNull(selectedNewspaper.value) { "No publication selected" }

    /** Whether [publication] is a favourite, as the last favourite result reported it. */
    var isFavorite = false

    /** Shows [isFavorite] on the screen as the favourite status of [publication], without a notification. */
    fun updateState() {
        favoriteStatus.value = FavoriteStatus(isFavorite, publication.title ?: "", false)
    }

    /** The issues shown by the paged issue grid. */
    val items: LiveData<Resource<List<Publication>>> = issuesResult
    val publicationsLiveData: LiveData<Resource<List<Publication>>>
        get() = items

    /** The service choice shows only when no service is preferred and there is a choice. */
    val isVisible: Boolean
        get() = serviceManager.findService(details?.preferredServiceName) == null &&
            serviceManager.getServices().size > 1

    /** The auto-download switch shows where issues may be downloaded. */
    val isEnabled: Boolean
        get() = appConfiguration.featureFlags.allowDownloads

    override fun onCleared() {
        disposables.clear()
        subscription?.dispose()
        hubCache.repository.clearCache()
        issuesLoader?.run {
            initDisposables.d()
            refreshDisposables.d()
        }
    }

    /**
     * The service the title is shown for: the one picked in the screen, else the preferred one,
     * else the current service.
     */
    /** Loads the selected title, its issues and its state again (the screen came back on line). */
    fun refresh() = loadDefaultPublication()

    /**
     * Turns on auto-download of the selected title (new issues download by themselves), with or
     * without its supplements; the screen hears the outcome through isSaved / errorMessage.
     */
    fun enableAutoDownload(withSupplements: Boolean) {
        AutoDownloadHelper.enableAutoDownload(object : AutoDownloadHelper.Listener {
            override fun onSuccess() {
                isSaved.postValue(true)
            }

            override fun onError(message: String?) {
                errorMessage.postValue(message ?: "")
            }
        }, resolveService(), publicationId, false, true, withSupplements)
    }

    /**
     * Auto-download of the selected title without its supplements (the supplements offer answered
     * "maybe later"): saved as the switch saves it (LoadCallback), without offering supplements again;
     * the screen is told it is done (downloadCompleted) unless [skipAutoDownloadSuggestion].
     */
    fun requestDownload(skipAutoDownloadSuggestion: Boolean) {
        val state = selection ?: return
        isDownloading.postValue(true)
        state.isIssueOpened = true
        updateSaveState()
        AutoDownloadHelper.enableAutoDownload(
            LoadCallback(this, !skipAutoDownloadSuggestion, false, state),
            state.service, state.issueName, false, true, false
        )
    }

    fun resolveService(): Service? =
        currentService.value ?: serviceManager.findService(details?.preferredServiceName) ?: serviceManager.currentService

    fun canPurchase(): Boolean =
        !appConfiguration.isPurchaseDisabled() && selectedNewspaper.value?.isFree != true

    /**
     * Loads the title the screen was opened for, then its order selection, bundles and issues.
     */
    fun loadDefaultPublication() {
        val cid = publicationId ?: details?.cid ?: return loadSingleTitle()
        isBusy.postValue(true)
        fetchNewspaper(cid)
        val service = resolveService() ?: return
        currentService.postValue(service)
        prepareSelection(cid)
        observeBundles()
        updateSaveState()
        issuesResult.postValue(Resource.Loading())
        hubCache.observe(Pair(service, cid))
        if (issuesLoader?.cacheKey != cid) {
            issuesLoader = IssueDateLoader(cid, hubCache.repository)
        }
        disposables.add(
            Single.fromCallable { app.api.MediaUrls.thumbnailUrls(service).blockingGet() as String }
                .subscribeOn(Schedulers.io())
                .subscribe({ query = it }, { Timber.e(it) })
        )
    }

    /**
     * The page of a one-title app opened with no cid (its home): the title is the first of the
     * current service's catalogue, as soon as the catalogue is stored; then it loads as a given one.
     * The service is the one current when the catalogue changes: the device's may register after the page is made.
     */
    fun loadSingleTitle() {
        disposables.add(
            Flowable.merge<Any>(Flowable.just(Unit), EventBus.observe(CatalogChangedEvent::class.java))
                .observeOn(Schedulers.io())
                .map { resolveService()?.let { service -> DraviNoApp.getExistingInstance().newspaperDao
                    .getNewspapers(CatalogFilters.createAllFilter().apply { services = listOf(service) }, null) }.orEmpty() }
                .filter { it.isNotEmpty() }
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ titles ->
                    publicationId = titles.first().cid
                    loadDefaultPublication()
                }, { Timber.e(it) })
        )
    }

    /**
     * Reads the title from the catalog and shows it with its follow state.
     */
    fun fetchNewspaper(cid: String) {
        disposables.add(
            Single.fromCallable {
                DraviNoApp.getExistingInstance().newspaperDao.findNewspaper(resolveService(), cid)
                    ?: throw NoSuchElementException("No publication $cid in the catalog")
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ publication ->
                    selectedNewspaper.value = publication
                    favoriteStatus.value = FavoriteStatus(publication.isFavorite, publication.title ?: "", true)
                    isBusy.value = false
                }, { error ->
                    Timber.e(error)
                    isBusy.value = false
                    errorMessage.value = resourcesManager.getString3(R.string.error_contacting_server)
                })
        )
    }

    /**
     * Builds the order selection of the title for the service in use, with its auto-download
     * state.
     */
    fun prepareSelection(cid: String) {
        val service = resolveService()
        selection = OrderHelper.IssueState().apply {
            issueName = cid
            this.service = service
            isIssueOpened = service != null && AutoDownloadHelper.getAutoDownload(service, cid) != null
        }
    }

    /**
     * Follows the bundles of the service: a change of what can be bought updates the paywall.
     */
    fun observeBundles() {
        bundleStore.refreshSubscriptions()
        disposables.add(
            bundleStore.bundlesState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    if (state is Resource.Success) {
                        showPaywall.value = canPurchase()
                    }
                }, { Timber.e(it) })
        )
    }

    /** Shows whether new issues of the title are downloaded automatically. */
    fun updateSaveState() {
        isSaved.postValue(selection?.isIssueOpened == true)
    }

    /**
     * Refreshes the bundles of the service and runs [onLoaded] once they are known.
     */
    fun loadBundles(onLoaded: () -> Unit) {
        bundleStore.refreshSubscriptions()
        disposables.add(
            bundleStore.bundlesState
                .filter { it !is Resource.Loading }
                .firstOrError()
                .subscribe({ onLoaded() }, { error ->
                    Timber.e(error)
                    onLoaded()
                })
        )
    }

    /**
     * The supplements or the regional editions of [publication] in the catalog.
     */
    fun loadHubItems(publication: Publication, type: EditionType): Single<List<HubItem.Newspaper>> =
        Single.fromCallable {
            val filter = CatalogFilters.createAllFilter().apply {
                when (type) {
                    EditionType.SUPPLEMENTS -> {
                        parentItem = publication
                        skipSupplements = false
                    }
                    EditionType.REGIONAL_EDITIONS -> parentForEditions = publication
                }
                resolveService()?.let { services = listOf(it) }
            }
            DraviNoApp.getExistingInstance().newspaperDao.getNewspapers(filter, null)
                .map { HubItem.Newspaper(it, false) }
        }.subscribeOn(Schedulers.io())

    private fun onIssues(result: Resource<List<Publication>>) {
        issuesResult.postValue(result)
    }
}
