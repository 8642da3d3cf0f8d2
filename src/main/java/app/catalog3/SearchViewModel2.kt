package app.catalog3

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.DraviNoApp
import app.api.EmptyHolder
import app.api.SearchApi
import app.api.SortOrder
import app.cache.core.SearchEvent
import app.catalog2.SearchItem
import app.core.Resource
import app.feed.items.FeedItem
import app.media.WebViewCallbackAdapter
import app.media.WebViewSslAdapter
import app.player.CompositeLambda as SearchResultMapper
import app.lambdas.AppHelpers as SearchRequests
import app.search.SearchHistoryItem
import app.search.SearchArticleParams as SearchQuery
import com.evsanor.dravino.android.core.analytics.customprofiles.ConsumerAdapter
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import rx.android.MainScheduler
import s00.a_2 as CompositeDisposable
import io.reactivex.internal.operators.observable.ObservableHide as SubjectSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single as ObserveOnSingle
import rx.single.SourceSingle
import rx.subjects.Subject
import java.util.concurrent.TimeUnit
import com.evsanor.dravino.android.core.Service
import suggestions.SearchSuggestion

/**
 * Drives article and publication search. Query and text input are debounced by 300 ms and their
 * results are delivered on the main scheduler.
 */
class SearchViewModel2 constructor(
    val host: SearchViewModel,
    val sourceModel: PublicationsSearchViewModel
) {
    /** The page of the article search to ask for next: the service's continuationToken, null when its answer gave none. */
    var page: Int? = 0
    var searchType: SearchQuery? = null
    val searchJobs: CompositeDisposable = CompositeDisposable()
    val suggestJobs = CompositeDisposable()
    val resultJobs = CompositeDisposable()
    val paginator = EmptyHolder()
    val searchQueries = Subject<SearchQuery>()
    val queryTexts = Subject<String>()

    var publicationsState: Resource<List<SearchItem>> = Resource.Empty(false)
    var categoriesState: Resource<List<SearchHistoryItem>> = Resource.Empty(false)

    val initialPage = 1
    val articlesState = MutableLiveData<Resource<List<SearchApi.Label>>>()
    val articlesSearchState = MutableLiveData<Resource<ArticlesSearchResult>>()
    val publicationsSearchState = MediatorLiveData<Resource<PublicationsSearchResult>>()
    val overflowItems = ArrayList<FeedItem>()

    val chunkSize = 6
    var sortMode = SortOrder.Relevance
    var pendingItems: ArrayList<String>? = null
    var queryText: String = ""
    val loadingState = this.host.results

    init {
        // Sets the host to the all filter before any results arrive.
        this.host.filter = CatalogFilters.createAllFilter()
        this.articlesSearchState.setValue(Resource.Empty(false))

        // The publication results are filtered through PublicationsResultHandler before they are
        // exposed.
        this.publicationsSearchState.addSource(
            sourceModel.resultsLiveData,
            ObserverAdapter(PublicationsResultHandler(this))
        )

        // Only the last query within each 300 ms window reaches the handler, so fast typing starts
        // one search.
        SubjectSource(searchQueries)
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(MainScheduler.get())
            .subscribe(WebViewSslAdapter(7, SearchQueryHandler(this) as (Any?) -> Any?))

        SubjectSource(queryTexts)
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(MainScheduler.get())
            .subscribe(ConsumerAdapter(5, SearchTextHandler(this) as (Any?) -> Unit))
    }

    /**
     * Builds the search request. Results are mapped on the computation scheduler and observed on
     * the main scheduler.
     */
    fun searchPublications(
        keywords: SearchEvent,
        page: Int,
        pageSize: Int,
        sortOrder: SortOrder
    ): ObserveOnSingle<List<FeedItem>> {
        return SourceSingle(
            SearchRequests.buildSearchRequest(keywords, page, pageSize, sortOrder).toObservable(),
            WebViewCallbackAdapter(
                6,
                SearchResultMapper(this, 2)
            )
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(MainScheduler.get()) as ObserveOnSingle<List<FeedItem>>
    }

    /** The parameters of the current article search; the next page is asked with them. */
    var searchArticleParams = SearchQuery(SearchEvent(), 0)

    /** The text of the current article search; its results carry the same text (ArticlesSearchResult.query). */
    val query: String
        get() = searchArticleParams.params.text

    /** The authors the article results are narrowed to and marked by; null for a plain text search. */
    var filter: ArrayList<String>? = null

    /** The featured searches the search screen offers before anything is typed. */
    var featuredSearches: Resource<List<SearchSuggestion>> = Resource.Empty(false)

    /** The service the searches go to. */
    val service: Service?
        get() = DraviNoApp.getExistingInstance().serviceManager.currentService

    /**
     * Reads what the searches look things up in before the first query: the library (the
     * downloaded titles) and the catalog database. Runs off the main thread.
     */
    fun preload() {
        DraviNoApp.getExistingInstance().myLibraryCatalog.getItems()
        sourceModel.catalog.value
    }

    fun onFeaturedLoaded(items: List<SearchSuggestion>, callback: (Resource<List<SearchSuggestion>>) -> Unit) {
        featuredSearches = Resource.toSuccess(featuredSearches, items)
        callback(featuredSearches)
    }

    fun onFeaturedFailed(error: Throwable, callback: (Resource<List<SearchSuggestion>>) -> Unit) {
        featuredSearches = Resource.toError(featuredSearches, error.message ?: "", false)
        callback(featuredSearches)
    }

    fun onRecentSearchesLoaded(items: List<SearchHistoryItem>, callback: (Resource<List<SearchHistoryItem>>) -> Unit) =
        IssueListHandler(this, callback).invoke(items)

    fun onRecentSearchesFailed(error: Throwable) = IssueDatesErrorHandler(this).invoke(error)

    /**
     * Deletes the recent publication searches (the catalog search area of the history) on the
     * server; [onDone] runs on the main thread once that has finished or failed.
     */
    fun deleteRecentPublicationSearch(onDone: () -> Unit) {
        searchJobs.c(
            SearchApi.removeHistory(CATALOG_SEARCH_AREA)
                .subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.get())
                .subscribe({ onDone() }, { onDone() })
        )
    }

    fun onMoreArticlesLoaded(articles: List<FeedItem>, loading: Resource.Loading<ArticlesSearchResult>?, items: List<FeedItem>) =
        SearchResultsHandler(this, loading, items).invoke(articles)

    fun onMoreArticlesFailed(error: Throwable, loading: Resource.Loading<ArticlesSearchResult>?) =
        SearchFailureHandler(this, loading).invoke(error)

    class PublicationsResultHandler(private val viewModel: SearchViewModel2) :
        (Resource<PublicationsSearchResult>) -> Unit {
        /**
         * Keeps only newspapers whose cid matches an issue from myLibraryCatalog. Non-success states pass
         * through unchanged.
         */
        override fun invoke(state: Resource<PublicationsSearchResult>) {
            val successState = state as? Resource.Success
            if (successState != null && successState.data.newspapers is Resource.Success) {
                val issues =
                    DraviNoApp.getExistingInstance().myLibraryCatalog.getItemsCopy()
                val data = successState.data
                // If the newspaper data is null, the result is an empty list rather than the state
                // being left unset.
                val newspapers = data.newspapers.data?.filter { newspaper ->
                    issues.any { it.cid == newspaper.cid}
                } ?: emptyList()

                val result = PublicationsSearchResult(
                    data.filter,
                    Resource.toSuccess(data.newspapers, newspapers),
                    data.countries,
                    data.categories,
                    data.languages,
                    data.regions,
                    data.customCategories
                )
                viewModel.publicationsSearchState.setValue(Resource.toSuccess(state, result))
            } else {
                viewModel.publicationsSearchState.setValue(state)
            }
        }
    }
    class ObserverAdapter(private val callback: (Resource<PublicationsSearchResult>) -> Unit) :
        Observer<Resource<PublicationsSearchResult>> {
        override fun onChanged(t: Resource<PublicationsSearchResult>) = callback(t)
        /**
         * Equality goes by the wrapped callback, so two adapters around the same handler count as
         * one observer.
         */
        override fun equals(other: Any?) = if (other is ObserverAdapter) callback == other.callback else false
        override fun hashCode() = callback.hashCode()
    }

    companion object {
        /** The history API's search area of the catalog (publication) search. */
        const val CATALOG_SEARCH_AREA = 4

        // Adds only complete rows of chunkSize items; the remainder is kept in overflowItems.
        fun distributeItems(
            viewModel: SearchViewModel2,
            init: ArrayList<FeedItem>,
            start: List<FeedItem>
        ) {
            val end = viewModel.overflowItems
            end.clear()
            if (!start.isEmpty()) {
                val initLen = init.size
                // Rounds the total down to a multiple of chunkSize. For example, 4 existing items
                // plus 9 new ones with a chunkSize of 6 gives 12, so 8 of the new items are added
                // and 1 overflows.
                val ratio = (initLen + start.size) / viewModel.chunkSize * viewModel.chunkSize
                // All items are added when the rounded total gives no full row past the existing
                // items, or when the total is already exact.
                // The last page (no next one) shows its remainder too.
                if (ratio <= initLen || (ratio == initLen + start.size) || viewModel.page == null) {
                    init.addAll(start)
                } else {
                    for ((index, value) in start.withIndex()) {
                        if (initLen + index < ratio) {
                            init.add(value)
                        } else {
                            end.add(value)
                        }
                    }
                }
            }
        }
    }
}
