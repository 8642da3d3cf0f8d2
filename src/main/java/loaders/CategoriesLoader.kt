package loaders

import app.DraviNoApp
import app.catalog2.Category
import app.core.Resource
import app.api.MediaUrls
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The catalog categories the publications hub shows for the current service, loaded once from the
 * catalog database and kept until the hub's view model resets the loader.
 */
class CategoriesLoader {
    /** The name of the service the categories belong to. */
    var serviceName: String? = null

    var cachedCategories: Resource<List<Category>> = Resource.Empty()

    /** The base URL the category pictures load from (the service's thumbnail server); set by [load]. */
    @Volatile
    var selection: String = ""

    /** Set by the first load; only a reset of the loader lets a later call load again. */
    var loadingStarted = false

    val disposables = CompositeDisposable()

    /** The title of the linked service the categories belong to (empty when unknown). */
    val resources: String
        get() = serviceName.orEmpty()

    /** Cancels a running load and drops the cached categories, so the next [load] reads them again. */
    fun reset() {
        disposables.clear()
        loadingStarted = false
        cachedCategories = Resource.Empty()
    }

    /**
     * Reads the categories of the current service off the main thread and tells [onLoaded] once
     * they are cached; does nothing once a load has started.
     */
    fun load(onLoaded: () -> Unit) {
        if (loadingStarted) {
            return
        }
        loadingStarted = true
        cachedCategories = Resource.toLoading(cachedCategories)
        disposables.add(
            Single.fromCallable {
                val filter = CatalogFilters.createAllFilter()
                DraviNoApp.getExistingInstance().serviceManager.currentService?.let {
                    filter.services = listOf(it)
                    selection = MediaUrls.forService(it).get().orEmpty()
                }
                DraviNoApp.getExistingInstance().newspaperDao.queryCategories(filter)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ categories ->
                    cachedCategories = Resource.Success(categories, false)
                    onLoaded()
                }, { error ->
                    Timber.e(error)
                    cachedCategories = Resource.Failure(error.message ?: "", true, cachedCategories.getData())
                    onLoaded()
                })
        )
    }
}
