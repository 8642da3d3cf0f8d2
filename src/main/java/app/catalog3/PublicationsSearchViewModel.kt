package app.catalog3

import androidx.lifecycle.MutableLiveData
import app.DraviNoApp
import app.api.SortOrder
import app.core.Resource
import app.featured.FeaturedContentRepository
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.PublicationsSearchQuery
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import rx.subjects.Subject

/**
 * The publication search of the service: every [PublicationsSearchQuery] handed to [query] (or text
 * given to [search]) asks the service for a page of matching titles, which are resolved against the
 * catalog database ([catalog]) and published in [resultsLiveData]; [loadMore] appends the next page.
 * A result is applied only while the state still holds the Loading state its request set, so the
 * answer of an older query never replaces a newer one. [showRegions], [includeLocalPicks] and
 * [featuredRepository] are the search screen's settings it was built with.
 */
class PublicationsSearchViewModel(
    val showRegions: Boolean = false,
    val includeLocalPicks: Boolean = false,
    val featuredRepository: FeaturedContentRepository?,
    val pageSize: Int = 18
) {

    constructor(featuredRepository: FeaturedContentRepository) : this(false, false, featuredRepository)

    /** The catalog titles the answers are resolved against. */
    val catalog = lazy { DraviNoApp.getExistingInstance().newspaperDao }

    val api = PublicationsSearchApi(pageSize)

    var filter: NewspaperFilter = CatalogFilters.createAllFilter()

    var sorting: SortOrder = SortOrder.Relevance

    val resultsLiveData = MutableLiveData<Resource<PublicationsSearchResult>>(Resource.Empty(false))

    val query = Subject<PublicationsSearchQuery>()

    /** The search request still running. */
    var pendingRequest: Disposable? = null

    /** The next-page request still running. */
    var loadMoreDisposable: Disposable? = null

    init {
        query.subscribe { runQuery(it) }
    }

    /** Searches [text] in the current sorting. */
    fun search(text: String?) {
        query.update(PublicationsSearchQuery(text ?: "", sorting))
    }

    private fun runQuery(searchQuery: PublicationsSearchQuery) {
        cancelSearch()
        sorting = searchQuery.sorting
        filter.filterKeyword = searchQuery.text
        if (searchQuery.text.isEmpty()) {
            // Only when not empty yet: an empty result clears the search field, whose listener searches "" again.
            if (resultsLiveData.value !is Resource.Empty) resultsLiveData.value = Resource.Empty(false)
            return
        }
        val loading = Resource.toLoading(resultsLiveData.value ?: Resource.Empty(false))
        resultsLiveData.value = loading
        val searchFilter = filter
        val service = searchFilter.services.firstOrNull() ?: DraviNoApp.getExistingInstance().serviceManager.currentService
        pendingRequest = api.searchPublications(service, searchQuery.text, 0, searchQuery.sorting)
            .map { PublicationsMapLambda(searchFilter, this).invoke(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ PublicationsPageSizeLambda(this, loading).invoke(it) },
                { PublicationsResetErrorLambda(this, loading).invoke(it) })
    }

    /** Appends the next page of the current search to the titles already found. */
    fun loadMore() {
        val current = resultsLiveData.value
        val newspapers: List<Publication> = current?.data?.newspapers?.data ?: return
        if (current is Resource.Loading || newspapers.isEmpty()) {
            return
        }
        val loading = Resource.toLoading(current, true)
        resultsLiveData.value = loading
        val service = filter.services.firstOrNull() ?: DraviNoApp.getExistingInstance().serviceManager.currentService
        loadMoreDisposable?.dispose()
        loadMoreDisposable = api.searchPublications(service, filter.filterKeyword ?: "", newspapers.size, sorting)
            .map { PublicationsMergeLambda(newspapers, this).invoke(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ PublicationsStateLambda(this, loading, newspapers).invoke(it) },
                { PublicationsResetLambda(this, loading).invoke(it) })
    }

    /**
     * The catalog's titles that [filter] picks without words (a category, country, language, region
     * or type the reader chose), in the filter's sort order, with the countries, categories and
     * languages among them for the list's filter buttons.
     */
    fun listCatalog() {
        cancelSearch()
        // Without services of its own, the filter lists the titles of the current service.
        val listFilter = if (filter.services.isNotEmpty()) filter else filter.clone().apply {
            DraviNoApp.getExistingInstance().serviceManager.currentService?.let { services = listOf(it) }
        }
        val loading = Resource.toLoading(resultsLiveData.value ?: Resource.Empty(false))
        resultsLiveData.value = loading
        pendingRequest = Single.fromCallable {
            val dao = catalog.value
            PublicationsSearchResult(listFilter, Resource.Success(dao.getNewspapers(listFilter, null), false),
                dao.queryCountries(listFilter), dao.queryCategories(listFilter), dao.queryLanguages(listFilter))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (resultsLiveData.value == loading) resultsLiveData.value = Resource.Success(it, false) },
                { PublicationsResetErrorLambda(this, loading).invoke(it) })
    }

    /** Cancels the running search request. */
    fun cancelSearch() {
        pendingRequest?.dispose()
        pendingRequest = null
    }

    /** Cancels every running request. */
    fun cancelAll() {
        cancelSearch()
        loadMoreDisposable?.dispose()
        loadMoreDisposable = null
    }

    /** Cancels every running request and empties the results. */
    fun clear() {
        cancelAll()
        resultsLiveData.value = Resource.Empty(false)
    }
}
