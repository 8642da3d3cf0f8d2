package app.catalog5

import app.DraviNoApp
import app.bundles.toErrorWithResources
import app.catalog3.NewspaperFilterLoader
import app.core.Resource
import app.core.StringProvider
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.Publication
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the cids of the complete catalog and keeps the outcome in [pageState]; a successful result
 * is served from there on later calls. Also holds the state of the filtered publications.
 */
class CatalogLoader(val resourcesManager: StringProvider) {

    var pageState: Resource<List<String>> = Resource.Empty(false)
    var filteredState: Resource<List<Publication>> = Resource.Empty(false)
    val requestHandler = NewspaperFilterLoader(null)
    private val stateHolder = CompositeDisposable()

    /** Requests started for this loader; [clear] cancels them. */
    val disposables = s00.a_2()

    /** Cancels the requests still running and drops the cached filter results. */
    fun clear() {
        disposables.d()
        stateHolder.clear()
        requestHandler.clear()
    }

    /**
     * Loads the cids of the active service's catalog (see [loadPages]) and hands the outcome, the
     * success or the failure kept in [pageState], to [callback] on the main thread.
     */
    fun loadFeed(callback: (Resource<List<String>>) -> Unit) {
        val service = DraviNoApp.getExistingInstance().serviceManager.activeService
        disposables.c(loadPages(service).subscribe({ callback(pageState) }, { callback(pageState) }))
    }

    /**
     * Only publications of newspapers whose service equals service are collected; a null service
     * matches only newspapers with a null service.
     */
    fun loadPages(service: Service?): Single<List<String>> {
        // A cached success is returned without a new request, so the result is never refreshed for
        // a different service.
        if (pageState is Resource.Success) {
            return Single.just((pageState as Resource.Success<List<String>>).data)
        }

        return DraviNoApp.getExistingInstance()
            .newspaperDao
            .loadCatalog(CatalogFilters.createAllFilter())
            .flatMapObservable { catalog -> Observable.fromIterable(catalog.newspapers) }
            .filter { newspaper -> newspaper.service == service }
            .flatMapIterable { newspaper -> newspaper.publications }
            .map { publication -> publication.cid }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { pageState = Resource.Loading() }
            .doOnSuccess { pages ->
                pageState = Resource.Success(pages, false)
            }
            .doOnError { throwable ->
                pageState = throwable.toErrorWithResources(resourcesManager)
            }
    }
}
