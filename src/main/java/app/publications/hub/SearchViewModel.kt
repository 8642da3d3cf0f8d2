/*
 * Holds the search screen's state for article, publication, book and interest searches, and for
 * the suggestion rows shown before a query. initialize must run once before anything else. It
 * points articlesResult and mergedSource at the repository's LiveData (or at a mediator that
 * merges downloaded and online publications), wires the aggregate MediatorLiveData fields over
 * them, and starts loading recent or featured searches. The query methods push text into
 * repository query streams or start Rx requests whose results are posted to LiveData on the main
 * thread. retry and clearSearch run all of them together. Requests are tracked in three
 * CompositeDisposables and in the repository's job lists, and onCleared clears all of them.
 */
package app.publications.hub

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import catalog.books.BookRepository
import ch.laregione.app.R
import com.google.gson.JsonParser
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.publications.adapter.SearchPagerAdapter
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult
import com.evsanor.dravino.android.publications.model.PublicationsSearchQuery
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import app.config.AppConfig
import app.core.Resource
import app.core.StringProvider
import app.core.asLoading
import app.core.isError
import app.core.isLoading
import app.core.isSuccess
import device.DeviceInfo
import app.cache.core.SearchEvent as ArticleQuery
import app.books2.InterestsManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.DraviNoApp
import app.catalog3.SearchViewModel2
import app.search.SearchArticleParams as ArticleSearchParams
import app.search.SearchHistoryItem
import suggest.SearchSuggestionsLoader
import suggestions.SearchSuggestion
import app.catalog2.SearchItem
import app.publication.Interest as Topic
import java.util.concurrent.TimeUnit

/**
 * appConfiguration is read only during construction, to set the feature and build flags below;
 * searchRepository holds most of the shared search state, which this view model reads and resets.
 */
class SearchViewModel(
    val searchRepository: SearchViewModel2,
    val booksRepository: BookRepository,
    appConfiguration: AppConfig,
    val resourcesManager: StringProvider
) : ViewModel() {

    /**
     * Set only by initialize, when the native flow is enabled and a current service exists; while
     * it is null, both book-suggestion methods do nothing.
     */
    var interestsManager: InterestsManager? = null

    /**
     * Null until initialize runs, then the includeDownloaded value it was given; retry skips
     * publications while it is null, and clearSearch passes it as a strict true check.
     */
    var initialized: Boolean? = null

    var bookSearchEnabled: Boolean = false
    /**
     * The continuation token of the last book page; each searchBooks call resets it to null before
     * requesting again.
     */
    var bookNextPage: String? = null

    val searchActive = MutableLiveData<Boolean?>(null)
    val selectedFilter = MutableLiveData<SearchPagerAdapter.SearchSection>()
    val selectedFilterState = MutableLiveData<SearchPagerAdapter.SearchSection>()

    /**
     * True only when hasQuery is true, a filter is selected and the article result carries data;
     * it is recomputed on a change to any of these three.
     */
    val hasResults = MediatorLiveData<Boolean>()

    /**
     * Featured rows set through showFeatured, used when publication search is off.
     */
    val resultRows = MutableLiveData<Resource<List<SearchSuggestion>>>()

    /**
     * Recent search history; initialize sets it to Empty, and loadRecentSearches marks it loading
     * while keeping any earlier data.
     */
    val suggestionItems = MutableLiveData<Resource<List<SearchHistoryItem>>>()

    /**
     * Number of recent searches requested by loadRecentSearches.
     */
    private val pageSize = 10

    /**
     * Recent and popular rows together, rebuilt by buildSuggestionRows whenever either source
     * changes; initialize wires it only when publicationSearchEnabled is true.
     */
    val mergedRows = MediatorLiveData<Resource<List<SearchSuggestion>>>()

    /**
     * Fixed at true, so initialize takes the recent-searches branch and extendedSections is always
     * true.
     */
    val publicationSearchEnabled: Boolean = true

    val emptyState = MutableLiveData<Boolean>()
    val bookSuggestions = MutableLiveData<Resource<List<Topic>>>()

    val bookSearchResults = MutableLiveData<Resource<List<Book>>>()
    /**
     * Set to the query after a book page arrives, and to an empty string when the book search is
     * cleared.
     */
    var lastBookQuery: String = ""

    val homeFeedSection = MutableLiveData<HomeFeedSection>()

    val title = MutableLiveData<String>()

    val selectedBook = MutableLiveData<Book>()

    /**
     * Both are replaced in initialize with repository LiveData or the merging mediator; before
     * that they are standalone, empty LiveData.
     */
    var articlesResult: MutableLiveData<Resource<ArticlesSearchResult>> = MutableLiveData()
    var mergedSource: MutableLiveData<Resource<PublicationsSearchResult>> = MutableLiveData()

    /**
     * Scratch list that mergePublications clears and refills on every merge.
     */
    private val featuredPublications = ArrayList<Publication>()

    /**
     * True while any of the articles, publications or book suggestions is in a Loading state.
     */
    val loadingFlags = MediatorLiveData<Boolean>()
    val hasQuery = MutableLiveData<Boolean>()
    val hasFilters = MutableLiveData<Boolean>()

    /**
     * Loading until both articles and publications have left the idle or first-load state (see
     * isIdleOrEmpty).
     */
    val progressState = MediatorLiveData<Resource<Boolean>>()
    val emptyStateLive = MediatorLiveData<Resource<Boolean>>()
    val errorState = MediatorLiveData<Resource<Boolean>>()

    /**
     * Each section's status derived from its resource by toSectionState.
     */
    val bookSuggestionsMapped: LiveData<Resource<Boolean>> = bookSuggestions.map { toSectionState(it) }
    val bookResultsMapped: LiveData<Resource<Boolean>> = bookSearchResults.map { toSectionState(it) }

    /**
     * Number of books requested per page by searchBooks.
     */
    val bookPageSize = 20

    val bookSearchLimit = 18
    /**
     * Page size placed in every ArticleSearchParams built by searchArticles.
     */
    private val searchArticleLimit = 72

    var searchText: String = ""

    /**
     * A query held back until submitPendingQuery runs it; clearSearch drops it.
     */
    var pendingQuery: String = ""

    private val homeDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * Holds the interest requests; searchBookSuggestions clears it, so a new suggestion search
     * also cancels a pending load-more.
     */
    val searchDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * Holds the book search request; each searchBooks call clears it first, so an older request
     * can no longer overwrite newer results.
     */
    private val bookDisposables: CompositeDisposable = CompositeDisposable()

    val nativeFlowEnabled: Boolean = appConfiguration.featureFlags.isSmartFlowEnabled
    val showPremiumPrompt: Boolean = !appConfiguration.oemBuildParams.premiumHidden

    /** Interest search: the search hint names interests and the pager gets an Interests page. */
    val interestsMode: Boolean = appConfiguration.featureFlags.isInterestSearchEnabled

    /** With publication search on, the pager also shows the All and Publications pages. */
    val extendedSections: Boolean get() = publicationSearchEnabled

    /** The suggestion rows (history, trending, story suggestions) the suggestions view binds. */
    val suggestions = MutableLiveData<Resource<List<SearchItem>>>()

    /** The trending (featured) searches alone, shown before anything is typed. */
    val trending = MutableLiveData<Resource<List<SearchItem>>>()

    /** A message for the reader (e.g. no network); posted from any thread. */
    val errorMessage = MutableLiveData<String>()

    /**
     * Insertion-ordered filter selections; clearSearch empties the map.
     */
    val selectedFilters = linkedMapOf<String, Parcelable?>()

    /** Posted when a results list is scrolled by the reader: true for the all-results list. */
    val resultsScrolled = MutableLiveData<Boolean>()

    /**
     * Maps a section's resource to its status. Empty, or Loading without data, gives Loading;
     * Loading with data (a page being added) counts as Success. A Success with an empty list
     * becomes a Failure, e.g. a search for "abc" that finds no books gives error_searching
     * formatted with "abc". The cast requires that a Success carries a list, which holds for both
     * mapped sources.
     */
    private fun toSectionState(resource: Resource<*>): Resource<Boolean> {
        return if (resource is Resource.Empty) {
            Resource.Loading()
        } else if (resource is Resource.Loading) {
            if (resource.data == null) Resource.Loading() else Resource.Success(true, false)
        } else if (resource is Resource.Failure) {
            Resource.Failure(resource.message, false)
        } else if (resource is Resource.Success) {
            if ((resource.data as List<*>).isEmpty()) {
                val message = String.format(
                    resourcesManager.getString(R.string.error_searching),
                    searchRepository.queryText
                )
                Resource.Failure(message, false)
            } else {
                Resource.Success(true, false)
            }
        } else {
            Resource.Success(true, false)
        }
    }

    // Downloaded publications come first, followed by the online results that are not downloaded.
    fun mergePublications(): Resource<PublicationsSearchResult>? {
        // If both loadingState and the online state are errors, loadingState's error is returned
        // unchanged.
        var value = searchRepository.loadingState.value
        val onlineResult = searchRepository.publicationsSearchState.value
        if (value == null || !value.isError() || onlineResult == null || !onlineResult.isError()) {
            // A merge happens only once both sides have settled, as a success or an error.
            // Otherwise it is Loading if either side is non-Empty, and Empty if both are null or
            // Empty.
            if (value != null && (value.isSuccess() || value.isError()) &&
                onlineResult != null && (onlineResult.isSuccess() || onlineResult.isError())
            ) {
                featuredPublications.clear()
                value.data?.newspapers?.data?.let { featuredPublications.addAll(it) }
                val online = onlineResult.data?.newspapers?.data ?: emptyList()
                // Online entries already in the loadingState list are dropped by equality; for
                // example, [A, B] and online [B, C, D] merge to [A, B, C, D].
                val merged = online.filter { !featuredPublications.contains(it) }.toMutableList()
                merged.addAll(0, featuredPublications)
                // The filter and the facet lists come only from the online result, with the
                // all-filter as the fallback when there is none.
                val filter = onlineResult.data?.filter ?: CatalogFilters.createAllFilter()
                val result = PublicationsSearchResult(
                    filter,
                    Resource.Success(merged, false),
                    onlineResult.data?.countries ?: emptyList(),
                    onlineResult.data?.categories ?: emptyList(),
                    onlineResult.data?.languages ?: emptyList(),
                    onlineResult.data?.regions,
                    onlineResult.data?.customCategories
                )
                // The staleness of the merged result is taken from the online result alone.
                value = Resource.Success(result, onlineResult.stale)
            } else if (value != null && value !is Resource.Empty || onlineResult != null && onlineResult !is Resource.Empty) {
                value = Resource.Loading()
            } else {
                value = Resource.Empty(false)
            }
        }
        return value
    }

    /** The suggestion rows built again from the recent and the featured searches (see [mergedRows]). */
    fun buildFeedItems(): Resource<List<SearchSuggestion>> = buildSuggestionRows()

    /** The merged suggestion rows under the name the row setters use. */
    val categoriesState: MutableLiveData<Resource<List<SearchSuggestion>>>
        get() = mergedRows

    /**
     * Recent searches must have succeeded before any row is built; a Failure from them is passed
     * on, and any other state gives Loading. The limit of 8 on tablets and 4 otherwise always caps
     * popular rows, but caps recent rows only when popular rows exist. On a phone, 10 recent and 3
     * popular searches give a header, 4 recent rows, a header and 3 popular rows; with no popular
     * searches, all 10 recent rows follow the header.
     */
    private fun buildSuggestionRows(): Resource<List<SearchSuggestion>> {
        val recent = suggestionItems.value
        val popular = searchRepository.articlesState.value
        return if (recent is Resource.Success) {
            val popularLoaded = popular is Resource.Success
            val hasPopular = popularLoaded && !(popular as Resource.Success).data.isEmpty()
            val limit = if (DeviceInfo.isTablet()) 8 else 4
            val rows = ArrayList<SearchSuggestion>()
            if (!recent.data.isEmpty()) {
                rows.add(SearchSuggestion.RecentHeader)
                val items = if (hasPopular) recent.data.take(limit) else recent.data
                rows.addAll(items.map { SearchSuggestion.Recent(it.text) })
            }
            if (popular is Resource.Success) {
                if (!popular.data.isEmpty()) {
                    rows.add(SearchSuggestion.PopularHeader)
                    rows.addAll(popular.data.take(limit).map { SearchSuggestion.Popular(it.m_Value) })
                }
            }
            Resource.Success(rows, false)
        } else if (recent is Resource.Failure) {
            Resource.Failure(recent.message, recent.recoverable)
        } else {
            Resource.Loading()
        }
    }

    /**
     * Runs its body once: the null check on initialized makes later calls do nothing.
     * articlesResult and mergedSource are assigned before any mediator is wired, because every
     * mediator lambda reads their current values rather than the value that fired.
     */
    fun initialize(includeDownloaded: Boolean) {
        if (initialized == null) {
            initialized = includeDownloaded
            // Starting from Empty gives asLoading and buildSuggestionRows a defined earlier state
            // to work from.
            resultRows.value = Resource.Empty(false)
            suggestionItems.value = Resource.Empty(false)
            articlesResult = searchRepository.articlesSearchState
            var publicationsSource: MutableLiveData<Resource<PublicationsSearchResult>> = searchRepository.publicationsSearchState
            if (includeDownloaded) {
                val merged = MediatorLiveData<Resource<PublicationsSearchResult>>()
                // Either source changing recomputes the whole merge from both current values.
                merged.addSource(searchRepository.publicationsSearchState) { merged.value = mergePublications() }
                merged.addSource(searchRepository.loadingState) { merged.value = mergePublications() }
                publicationsSource = merged
            }
            mergedSource = publicationsSource
            listOf(articlesResult, publicationsSource, bookSuggestions).forEach { source ->
                loadingFlags.addSource(source as LiveData<*>) {
                    loadingFlags.value = listOf(articlesResult.value, mergedSource.value, bookSuggestions.value)
                        .any { it is Resource.Loading }
                }
            }
            listOf(articlesResult, mergedSource).forEach { source ->
                progressState.addSource(source as LiveData<*>) {
                    progressState.value =
                        if (isIdleOrEmpty(articlesResult.value) || isIdleOrEmpty(mergedSource.value)) {
                            Resource.Loading()
                        } else {
                            Resource.Success(true, false)
                        }
                }
                // The stories' state: an empty answer for the word says that nothing was found.
                emptyStateLive.addSource(source, ArticlesSearchStatusUpdater(this)::invoke)
            }
            listOf(articlesResult, mergedSource, bookSuggestions, bookSearchResults).forEach { source ->
                // The state of all the results: loading, a failure, or nothing found for the word (SearchStateUpdater).
                errorState.addSource(source as LiveData<*>, SearchStateUpdater(this)::invoke)
            }
            listOf(hasQuery, selectedFilter, articlesResult).forEach { source ->
                hasResults.addSource(source as LiveData<*>) {
                    hasResults.value = hasQuery.value == true &&
                        selectedFilter.value != null &&
                        articlesResult.value?.data != null
                }
            }
            if (nativeFlowEnabled) {
                // Without a current service, interestsManager stays null and interest suggestions
                // stay off.
                val service = DraviNoApp.getInstance().serviceManager.currentService
                if (service != null) {
                    interestsManager = InterestsManager(service)
                }
            }
            if (publicationSearchEnabled) {
                mergedRows.addSource(suggestionItems) { mergedRows.value = buildSuggestionRows() }
                mergedRows.addSource(searchRepository.articlesState) { mergedRows.value = buildSuggestionRows() }
                loadRecentSearches()
            } else {
                resultRows.value = Resource.Loading()
                val onFeatured: (Resource<List<SearchSuggestion>>) -> Unit = { showFeatured(it) }
                val featured = searchRepository.featuredSearches
                // Featured searches load only when the repository's cached value is Empty, is not
                // already loading, and a service exists. The value is marked loading first so that
                // a later check does not start the load again.
                if (featured !is Resource.Loading) {
                    if (featured is Resource.Empty && DraviNoApp.getInstance().serviceManager.currentService != null) {
                        searchRepository.featuredSearches = searchRepository.featuredSearches.loading()
                        // A fixed inline JSON array; each object becomes one Featured row.
                        val items = JsonParser.parseString("[{\"name\": \"Fernando Castillo\"},{\"name\": \"Andreas Pereira\"},{\t\"name\": \"Wall Street Journal\"},{\"name\": \"New York Times\"},{\"name\": \"Jodie comer\"},{\"name\": \"Donald trump\"},{\"name\": \"Poker\"}]")
                            .asJsonArray
                            .map { SearchSuggestion.Featured(it.asJsonObject) }
                        // Emits the parsed list once on the main thread; the job goes into
                        // searchJobs so that onCleared cancels it.
                        val disposable = Observable.just(items)
                            .singleOrError()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { searchRepository.onFeaturedLoaded(it, onFeatured) },
                                { searchRepository.onFeaturedFailed(it, onFeatured) }
                            )
                        searchRepository.searchJobs.add(disposable)
                    }
                }
                // Shows whatever the repository holds right now, which is a cached list, Loading
                // or a failure.
                showFeatured(searchRepository.featuredSearches)
            }
            // Runs the repository preload on a computation thread; nothing is done with its
            // completion.
            val disposable = Completable.fromAction { searchRepository.preload() }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { }
            homeDisposables.add(disposable)
        }
    }

    /**
     * Clears the repository jobs, disposes the pending publications request and clears both search
     * models. It resets the cached featured and category states to Empty so the next view model
     * starts loading them again, then clears this view model's own disposables.
     */
    override fun onCleared() {
        searchRepository.searchJobs.clear()
        val publicationsSearch = searchRepository.sourceModel
        val pendingRequest = publicationsSearch.pendingRequest
        if (pendingRequest != null) {
            pendingRequest.dispose()
            publicationsSearch.pendingRequest = null
        }
        publicationsSearch.clear()
        searchRepository.host.clear()
        searchRepository.suggestJobs.clear()
        searchRepository.featuredSearches = Resource.Empty(false)
        searchRepository.categoriesState = Resource.Empty(false)
        homeDisposables.clear()
        searchDisposables.clear()
        bookDisposables.clear()
    }

    /**
     * Runs every search with an empty query, then forces the result states to Empty. This also
     * sets queryText to an empty string, so a later retry returns at once.
     */
    fun clearSearch() {
        searchPublications("", initialized == true)
        if (nativeFlowEnabled) {
            searchBookSuggestions("")
        }
        if (bookSearchEnabled) {
            searchBooks("")
        }
        pendingQuery = ""
        searchArticles(ArticleQuery("", 0))
        val publicationsSearch = searchRepository.sourceModel
        publicationsSearch.filter = CatalogFilters.createAllFilter()
        val results = publicationsSearch.resultsLiveData
        // Assigning only when the value differs avoids dispatching Empty to observers a second
        // time.
        if (results.value !is Resource.Empty) {
            results.value = Resource.Empty(false)
        }
        searchRepository.articlesSearchState.value = Resource.Empty(false)
        searchRepository.articlesState.value = Resource.Empty(false)
        selectedFilters.clear()
    }

    /**
     * Requests pageSize recent searches with an empty prefix; a request error becomes an empty
     * list. The callback maps a list to Success, a Loading to loading with the old data kept, and
     * a Failure to a recoverable Failure with no message.
     */
    fun loadRecentSearches() {
        suggestionItems.value = suggestionItems.value.asLoading()
        val onLoaded: (Resource<List<SearchHistoryItem>>) -> Unit = { resource ->
            val list = resource.data
            if (list != null) {
                suggestionItems.value = Resource.Success(list, false)
            } else if (resource is Resource.Loading) {
                suggestionItems.value = suggestionItems.value.asLoading()
            } else if (resource is Resource.Failure) {
                suggestionItems.value = Resource.Failure("", true)
            }
        }
        searchRepository.categoriesState = searchRepository.categoriesState.loading()
        val disposable = SearchSuggestionsLoader.load(searchRepository.service, pageSize, "")
            .k()
            .onErrorReturnItem(emptyList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchRepository.onRecentSearchesLoaded(it, onLoaded) },
                { searchRepository.onRecentSearchesFailed(it) }
            )
        searchRepository.searchJobs.add(disposable)
    }

    /**
     * Does nothing while a load is running or without interestsManager. New items are appended to
     * those already loaded, and more pages are flagged while a page fills cacheSize: with a
     * cacheSize of 20 and 20 items loaded, a page of 20 gives 40 items with more flagged, and a
     * page of 7 gives 27 with none.
     */
    fun loadMoreBookSuggestions() {
        if (bookSuggestions.value !is Resource.Loading) {
            val loader = interestsManager
            if (loader != null) {
                val loaded = bookSuggestions.value?.data
                bookSuggestions.value = bookSuggestions.value?.loading(paging = true)
                val disposable = loader.getInterests()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach()
                    .subscribe({ items ->
                        bookSuggestions.value = Resource.Success(loaded.orEmpty() + items, items.size >= loader.cacheSize)
                    }, { error ->
                        t80.a_2.a.d(error)
                        bookSuggestions.value = Resource.Failure(
                            resourcesManager.getString(R.string.error_contacting_server), true
                        )
                    })
                searchDisposables.add(disposable)
            }
        }
    }

    /**
     * The params are kept in the repository so loadMoreArticles can request later pages with the
     * same query and page size.
     */
    fun searchArticles(query: ArticleQuery) {
        val params = ArticleSearchParams(query, searchArticleLimit)
        searchRepository.searchArticleParams = params
        searchRepository.searchQueries.update(params)
    }

    /**
     * The results' retry button: runs the last query again in every section it was searched in,
     * as a new query does.
     */
    fun retry() {
        // Nothing runs without a query; publications are searched only after initialize, with its
        // includeDownloaded value.
        val query = searchRepository.queryText
        if (query.isEmpty()) {
            return
        }
        initialized?.let { searchPublications(query, it) }
        if (nativeFlowEnabled) {
            searchBookSuggestions(query)
        }
        if (bookSearchEnabled) {
            searchBooks(query)
        }
        searchArticles(ArticleQuery(query, 0))
    }

    /** The connection is back: the last query runs again everywhere it was searched. */
    fun refresh() = retry()

    /**
     * The held query runs once, from page 0, and is then cleared so that another call does not
     * repeat it.
     */
    fun submitPendingQuery() {
        if (pendingQuery.length > 0) {
            searchArticles(ArticleQuery(pendingQuery, 0))
            pendingQuery = ""
        }
    }

    /**
     * An empty query empties the results without a request. Otherwise the request waits 300 ms
     * before subscribing, so a new call within that time disposes it unsent. More pages are
     * flagged while the result carries a continuation token.
     */
    fun searchBooks(query: String) {
        bookDisposables.clear()
        bookNextPage = null
        if (query.length == 0) {
            lastBookQuery = ""
            bookSearchResults.value = Resource.Empty(false)
        } else {
            bookSearchResults.value = Resource.Loading()
            // Debounces the request while the user is still typing.
            val disposable = booksRepository.getBooksPage(bookPageSize, query, null)
                .delaySubscription(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe({ result ->
                    lastBookQuery = String(query.toCharArray())
                    bookSearchResults.value = if (bookSearchResults.value != null) {
                        Resource.Success(result.itemsOrEmpty, result.continuationToken != null)
                    } else {
                        null
                    }
                    bookNextPage = result.continuationToken
                }, { error ->
                    t80.a_2.a.d(error)
                    bookSearchResults.value = Resource.Failure(
                        resourcesManager.getString(R.string.error_contacting_server), true
                    )
                })
            bookDisposables.add(disposable)
        }
    }

    /**
     * Resets the loader's list, offset and query so that paging starts over for the new text.
     * Unlike searchBooks, an empty query still sends a request. More pages are flagged when the
     * list fills cacheSize.
     */
    fun searchBookSuggestions(query: String) {
        val loader = interestsManager
        if (loader != null) {
            searchDisposables.clear()
            bookSuggestions.value = Resource.Loading()
            loader.interests.clear()
            loader.offset = 0
            loader.query = query
            // Debounces the request while the user is still typing.
            val disposable = loader.getInterests()
                .delaySubscription(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe({ list ->
                    bookSuggestions.value = if (bookSuggestions.value != null) {
                        Resource.Success(list, list.size >= loader.cacheSize)
                    } else {
                        null
                    }
                }, { error ->
                    t80.a_2.a.d(error)
                    bookSuggestions.value = Resource.Failure(
                        resourcesManager.getString(R.string.error_contacting_server), true
                    )
                })
            searchDisposables.add(disposable)
        }
    }

    /**
     * Skipped while a page is loading.
     */
    fun loadMoreArticles() {
        val articles = searchRepository.articlesSearchState
        if (articles.value !is Resource.Loading) {
            val items = articles.value?.data?.items
            // Paging only continues an existing non-empty result with the next page the service
            // named; an empty or missing first page, or the last page, starts nothing.
            val page = searchRepository.page
            // Marking the state as paging keeps the existing items visible. The repository
            // callbacks receive that state and the current items to build the longer list, and the
            // job goes into suggestJobs, which onCleared clears.
            if (items != null && !items.isEmpty() && page != null) {
                val loading = articles.value?.loading(paging = true)
                if (loading != null) {
                    articles.value = loading
                }
                val params = searchRepository.searchArticleParams
                val disposable = searchRepository.searchPublications(
                    params.params,
                    params.pageSize,
                    page,
                    searchRepository.sortMode
                ).subscribe(
                    { searchRepository.onMoreArticlesLoaded(it, loading, items) },
                    { searchRepository.onMoreArticlesFailed(it, loading) }
                )
                searchRepository.suggestJobs.add(disposable)
            }
        }
    }

    /**
     * queryText is what retry reruns and what toSectionState puts into its error message.
     */
    fun searchPublications(query: String, includeDownloaded: Boolean) {
        searchRepository.queryText = query
        if (includeDownloaded) {
            val filter = NewspaperFilter(
                NewspaperFilter.FilterMode.Downloaded,
                DraviNoApp.getInstance().appContext.getString(R.string.downloaded),
                NewspaperFilter.SortOrder.Title
            )
            // The downloaded search is given a Downloaded filter sorted by title before its query
            // changes.
            val downloadedSearch = searchRepository.host
            downloadedSearch.filter = filter
            downloadedSearch.query.update(query)
        }
        val publicationsSearch = searchRepository.sourceModel
        // The online search always runs, keeping its current sorting.
        publicationsSearch.query.update(PublicationsSearchQuery(query, publicationsSearch.sorting))
    }

    /**
     * Any resource with data becomes Success, even while loading. Loading without data keeps the
     * old rows marked loading, a Failure gives a recoverable Failure with no message, and Empty
     * leaves the rows as they are.
     */
    fun showFeatured(resource: Resource<List<SearchSuggestion>>) {
        val list = resource.data
        if (list != null) {
            resultRows.value = Resource.Success(list, false)
        } else if (resource is Resource.Loading) {
            resultRows.value = resultRows.value.asLoading()
        } else if (resource is Resource.Failure) {
            resultRows.value = Resource.Failure("", true)
        }
    }

    companion object {
        /** [viewModel]'s suggestion rows built again (for callers holding the view model). */
        @JvmStatic
        fun buildFeedItems(viewModel: SearchViewModel): Resource<List<SearchSuggestion>> = viewModel.buildFeedItems()

        /**
         * True for null, for Empty, and for a first load without data; a Loading that still
         * carries data, as while paging, does not count as idle.
         */
        @JvmStatic
        fun isIdleOrEmpty(resource: Resource<*>?): Boolean {
            return resource == null || resource is Resource.Empty || resource.isLoading() && resource.data == null
        }
    }
}
