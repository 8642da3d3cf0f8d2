package app.catalog3

import app.DraviNoApp
import services.ServiceStateCheck as CatalogCallable
import com.evsanor.dravino.android.core.catalog.Newspaper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import n10.a_2 as Schedulers
import app.db.tables.NewspaperDao as CatalogRepository
import app.core.Resource

/**
 * Repository managing the catalog of newspapers from the categories of the active service.
 *
 * Loads the newspapers once and keeps the resulting state; a load requested while another
 * one is running is started again once the running one has finished.
 */
class NewspaperCatalogRepository() {

    /**
     * Set when load is called during a running load; the success handler clears it and loads
     * again.
     */
    var refreshPending = false

    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * The catalog repository is read from the application only on first use.
     */
    val catalog: Lazy<CatalogRepository> =
        lazy { DraviNoApp.getExistingInstance().newspaperDao }

    var newspapers: Resource<List<Newspaper>> = Resource.Empty(false)

    /**
     * Loads newspapers from catalog by category.
     */
    fun load(completion: (Resource<List<Newspaper>>) -> Unit): Resource<List<Newspaper>> {
        // Loads start only from Empty; a Success or Failure state is returned as it is and never
        // reloaded here.
        when (newspapers) {
            is Resource.Loading -> {
                refreshPending = true
            }
            is Resource.Empty -> {
                // Without an active service nothing is loaded and the state stays Empty.
                DraviNoApp.getExistingInstance().serviceManager.activeService?.let { service ->
                    val previous = newspapers
                    // The state moves to Loading before subscribing, so calls made meanwhile only
                    // set refreshPending.
                    newspapers = previous.toLoading(false)
                    // This empty list is a placeholder; the success handler compares it by
                    // identity to tell that nothing was loaded.
                    val result = ArrayList<Newspaper>()
                    val loadLambda = CatalogLoadLambda(result, service, this, 0)
                    val disposable = Single.fromCallable(CatalogCallable(service, 1))
                        .flatMap { loadLambda(it) as Single<List<Newspaper>> }
                        .subscribeOn(Schedulers.b)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            NewspaperListUpdateLambda(result, this, previous, completion),
                            PublicationsErrorHandler(this, completion)
                        )
                    // Kept so the subscription can be disposed together with the repository's
                    // other work.
                    disposables.add(disposable)
                }
            }
            else -> {}
        }
        // Returns the state right after this call, which is Loading when a load has just started.
        return newspapers
    }

    /** Cancels the running load and forgets the loaded newspapers, so the next load starts anew. */
    fun reset() {
        disposables.clear()
        refreshPending = false
        newspapers = Resource.Empty(false)
    }
}
