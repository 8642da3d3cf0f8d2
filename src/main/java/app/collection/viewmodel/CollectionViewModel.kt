/*
 * Holds the state of the collections screen. initialize() stores the filter key, title and any
 * preloaded collections, may look up the publication for the filter, and then either publishes the
 * given collections or calls load(). load() gets its data from loadCollections(): with no filter,
 * the user's collections under the default query, taken from a one-hour file cache or the API;
 * with a filter, the collections for that filter. Results arrive on the main thread, so the
 * handlers set LiveData values directly. Every subscription goes into disposables, which
 * onCleared() clears.
 */
package app.collection.viewmodel

import androidx.activity.r_2
import androidx.fragment.app.w_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.DraviNoApp
import app.api.CollectionApi
import app.bookmarks.collections.BackgroundTask
import app.bookmarks.collections.ViewModelErrorHandler
import app.bookmarks.collections.BackgroundTask as CachedValueCallable
import app.collections.api.CollectionRepository
import app.collections.api.SaveCollectionToFile
import app.config.AppConfig
import app.core.Resource
import app.core.StringProvider
import app.db.tables.NewspaperDao
import app.di.AztecWriter
import app.core.NetworkUtils as ServiceHelper
import app.social.CollectionList
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CollectionViewModel(
    val resourcesManager: StringProvider,
    val appConfiguration: AppConfig
) : ViewModel() {

    val disposables = CompositeDisposable()

    /** The app configuration the collections screen reads its look from; the same as [appConfiguration]. */
    val config: AppConfig
        get() = appConfiguration

    var filterKey: String? = null
    var title: String? = null
    var collections: List<Collection>? = null
    /**
     * Lazy, so the app singleton's DAO is fetched only when a filter lookup runs.
     */
    val filterRequest: NewspaperDao by lazy { DraviNoApp.getInstance().newspaperDao }

    /**
     * Read once, when the view model is built.
     */
    val isFilterEnabled = appConfiguration.featureConfig.enableFilterByDefault

    val filterState: MutableLiveData<Resource<Publication>> = MutableLiveData()

    val collectionState: MutableLiveData<Resource<CollectionList>> = MutableLiveData()

    /**
     * Both states start as Empty; load() depends on this, because it only starts from Empty.
     */
    init {
        collectionState.value = Resource.Empty(false)
        filterState.value = Resource.Empty(false)
    }

    fun initialize(filterKey: String?, title: String?, collections: List<Collection>?) {
        // The guard checks filterKey, so after a non-null key is stored, later calls do nothing;
        // while the key stays null, each call runs again.
        if (this.filterKey == null) {
            this.filterKey = filterKey
            this.collections = collections
            this.title = title
            // The publication lookup runs only when filtering is not disabled in the config and
            // the check on filterKey passes.
            if (!appConfiguration.featureConfig.disableFilter && w_2.n(
                    filterKey
                )
            ) {
                // The all-filter is narrowed to the key, and filterState shows Loading before the
                // request. The first publication, or a Failure, arrives through FirstItemHandler,
                // and errors go to ViewModelErrorHandler.
                CatalogFilters.createAllFilter().let {
                    it.cid = this.filterKey
                    filterState.value = Resource.Loading()
                    filterRequest.getNewspapers(it)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            FirstItemHandler(this),
                            ViewModelErrorHandler(this, 3)
                        ).let{
                            disposables.add(it)
                        }
                }
            }

            // Preloaded collections skip the network, and here the query is the passed title, not
            // the default query CollectionMapper would set.
            if (this.title != null && this.collections != null) {
                collectionState.value =
                    Resource.Success(CollectionList(this.collections!!).apply { query = this@CollectionViewModel.title }, false)
            } else {
                load()
            }
        }
    }

    fun load() {
        ServiceHelper.currentService()?.let { service ->
            if (collectionState.value is Resource.Empty) {
                collectionState.value = Resource.Loading()
                loadCollections(service, filterKey)
                    .subscribe(CollectionStatePublisher(this), r_2(this, 5)).let {
                        disposables.add(it)
                    }
            }
        }
    }

    fun loadCollections(service: Service?, filter: String?): Single<CollectionList> {
        // A null or empty filter takes the repository path; any other filter is passed to
        // AztecWriter.getCollections.
        return (if (filter.isNullOrEmpty()) {
            DraviNoApp.getInstance().collectionRepository.let { repo ->
                val defaultQuery = appConfiguration.featureConfig.defaultQuery
                // The cache tag includes the query, so each default query has its own cache entry
                // and age.
                val tag = "collections_temporary_cache_$defaultQuery"
                // The cached copy is used while it is younger than one hour
                // Before the reader's profile is known (a first start) there is no user to ask for.
                (if (defaultQuery.isEmpty()) {
                    // An empty default query makes no network call, but the empty JsonArray still
                    // goes through both map steps below.
                    Single.just<Any>(com.google.gson.JsonArray())
                } else if (CollectionRepository.isCacheFresh(3600000L, tag)) {
                    // When the tagged copy is fresh, it is read through a callable instead of the
                    // API.
                    Single.fromCallable(CachedValueCallable(tag, 1))
                } else {
                    // A fresh API result is passed to SaveCollectionToFile under the same tag on
                    // success, before the map steps run.
                    CollectionApi.getUserCollections(service, defaultQuery)
                        .doOnSuccess(
                            SaveCollectionToFile(repo, true, tag)
                        )
                }).map(BackgroundTask(this, 2))
                    .map(CollectionMapper(this))
            }
        } else {
            // Every branch subscribes on the IO scheduler and delivers on the main thread, which
            // the LiveData-setting handlers require.
            AztecWriter.getCollections(service, filter)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Clearing disposes the pending subscriptions, so their handlers no longer write to this view
     * model's state after it is cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
