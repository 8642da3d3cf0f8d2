package app.catalog3

import androidx.lifecycle.MutableLiveData
import app.DraviNoApp
import app.core.Resource
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import rx.subjects.Subject

/**
 * The search among the titles of the catalog database (the downloaded titles when the filter's
 * mode is Downloaded): every text handed to [query] is looked up with [filter] and the outcome is
 * published in [results]. An empty text empties the results.
 */
class SearchViewModel {

    var filter: NewspaperFilter = CatalogFilters.createAllFilter()

    val results = MutableLiveData<Resource<PublicationsSearchResult>>(Resource.Empty(false))

    val query = Subject<String>()

    /** The lookup still running; a new text or [clear] cancels it. */
    private var pendingRequest: Disposable? = null

    init {
        query.subscribe { text -> search(text) }
    }

    private fun search(text: String?) {
        pendingRequest?.dispose()
        pendingRequest = null
        if (text.isNullOrEmpty()) {
            results.postValue(Resource.Empty(false))
            return
        }
        val searchFilter = filter.clone()
        searchFilter.filterKeyword = text
        val current = results.value ?: Resource.Empty(false)
        results.postValue(Resource.toLoading(current))
        pendingRequest = Single.fromCallable { findTitles(searchFilter) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ titles ->
                results.value = Resource.Success(
                    PublicationsSearchResult(searchFilter, Resource.Success(titles, false), emptyList(), emptyList(), emptyList()),
                    false
                )
            }, { error ->
                results.value = Resource.toError(current, error.message ?: "", true)
            })
    }

    /** The filter's titles; for the Downloaded mode only those with an issue in the library. */
    private fun findTitles(searchFilter: NewspaperFilter): List<Publication> {
        if (searchFilter.mode == NewspaperFilter.FilterMode.Downloaded) {
            val cids = DraviNoApp.getExistingInstance().myLibraryCatalog.getItemsCopy().mapNotNull { it.cid }.distinct()
            if (cids.isEmpty()) {
                return emptyList()
            }
            searchFilter.cidList = cids
        }
        return DraviNoApp.getExistingInstance().newspaperDao.getNewspapers(searchFilter, null)
    }

    /** Cancels the running lookup and empties the results. */
    fun clear() {
        pendingRequest?.dispose()
        pendingRequest = null
        results.value = Resource.Empty(false)
    }
}
