/*
 * Drives the publication hub's search list, which shows books, searched publications or one
 * title's issues depending on the current filter. `setInitialFilter` must run first: it stores the
 * filter and badge setting that the later steps read, then either observes issues through the
 * paging config or calls `search`. `search` routes book filters to `searchBooks`, which fetches on
 * an IO scheduler and writes `resultsLiveData` on the main thread. `searchResult` merges that with
 * the publication repository's results. Pending work is cancelled and caches are cleared through
 * `clear`.
 */
package app.publications.hub

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.DraviNoApp
import catalog.books.BookRepository
import app.branding.DalraVanConfigurationItem
import app.garmelor.DalraVanGateway
import app.config.AppConfig
import app.core.Resource
import app.core.StringProvider
import app.featured.FeaturedContentRepository
import filterpopup.FilterUiState
import app.catalog3.LatestIssuesRepository
import app.catalog3.PublicationsSearchViewModel
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BooksSearchViewModel(
	private val booksRepository:BookRepository,
	val resourcesManager: StringProvider,
	val dalraVanUseCases: DalraVanGateway,
	val searchRepository: PublicationsSearchViewModel,
	val featuredRepository: FeaturedContentRepository,
	appConfiguration:AppConfig
):ViewModel(),SearchFilters{
	private val filterTitle by lazy{
		searchRepository.filter.title
	}
	/**
	 * Read once at construction. It decides whether each successful book search also fetches the
	 * DalraVan configuration into `filtersLiveData`.
	 */
	private val showDalraVan = appConfiguration.catalogSettings.dalraVanEnabled
	private val disposables = CompositeDisposable()
	/**
	 * Issue paging used by `setInitialFilter`, `search` and `ServiceRequests`; its cache is
	 * dropped in `clear`.
	 */
	private val pageConfig = LatestIssuesRepository(0, 3)
	var lastQuery = ""

	val navigationLiveData: MutableLiveData<FilterUiState> = MutableLiveData<FilterUiState>()

	val uiStateLiveData: MutableLiveData<SearchFilters.FilterData> = MutableLiveData<SearchFilters.FilterData>()

	override fun observeFilterUiState() = navigationLiveData
	override fun observeFilterState() = uiStateLiveData

	/**
	 * Wraps each publication as a newspaper item. Love and alert marks are hidden unless
	 * `showBadges` is true, so a null `showBadges` hides both. Missing data gives an empty list.
	 */
	fun mapPublications(source:Resource<List<Publication>>):List<HubItemView<*>>{
		return source.data?.map {
			HubItemView.Publication(
				HubItem.Newspaper(
					it, hideLoveMark = !(showBadges ?: false), hideAlertMark = !(showBadges ?: false)
				)
			)
		} ?: emptyList()
	}

	/**
	 * A non-empty cid list is joined with commas, so ["3","7"] gives "3,7". Otherwise the single
	 * cid is used, for example "12". It returns null when there is no active service, or when
	 * there is neither a cid list nor a cid.
	 */
	fun buildServiceQuery():Pair<Service,String>?{
		val service = DraviNoApp.getExistingInstance().serviceManager.activeService ?: return null
		val cidListFilter = if (currentFilter?.cidList != null && currentFilter?.cidList?.isNotEmpty() == true)
			currentFilter?.cidList?.joinToString(",") ?: ""
		else {
			currentFilter?.cid ?: return null
		}
		return Pair(service,cidListFilter)
	}

	fun isBookFilter()= currentFilter?.type == Publication.PublicationType.Book
	/**
	 * True when the filter has a cid or a non-empty cid list. A null filter counts as no criteria.
	 */
	fun hasFilterCriteria() = currentFilter?.cid != null || currentFilter?.cidList?.isNotEmpty() ?: false

	/**
	 * Book search states only. It is forwarded unchanged into `searchResult`.
	 */
	val resultsLiveData:MutableLiveData<Resource<SearchResultState>> =
				MutableLiveData<Resource<SearchResultState>>()

	var currentFilter: NewspaperFilter? = null
	var pagedResults: MediatorLiveData<Resource<SearchResultState>>? = null
	var showBadges: Boolean? = null
	var showFeatured: Boolean? = null
	var currentQuery:String?=null

	/** Whether the list shows one title's issues rather than titles (the screen's "haveIssues" argument). */
	var haveIssues: Boolean? = null

	/**
	 * What the list screen shows, from whichever source answered last: the book search
	 * ([resultsLiveData]), the publication search mapped by [SearchResultStateMapper], and a title's issues
	 * from the paging config mapped by [HubResultMapper] (registered by [setInitialFilter]).
	 */
	@Suppress("UNCHECKED_CAST")
	val searchResult: MediatorLiveData<Resource<SearchResultState?>> = MediatorLiveData<Resource<SearchResultState?>>().apply {
		addSource(resultsLiveData) { value = it }
		addSource(searchRepository.resultsLiveData) {
			// Each publication search emission is mapped with a new mapper. The cast only widens
			// the state type to nullable.
			value = SearchResultStateMapper(this@BooksSearchViewModel).invoke(it) as Resource<SearchResultState?>
		}
	}

	/**
	 * Sets the list's filter before the screen observes it: whether it lists a title's issues, and
	 * whether only the bare titles are shown (no love or alert marks). A filter with cids gets its
	 * issues from the paging config, mapped into [searchResult]; any other filter is searched.
	 */
	fun setInitialFilter(filter: NewspaperFilter, haveIssues: Boolean, onlyTitles: Boolean) {
		// These fields are assigned before any loading starts, because `buildServiceQuery`,
		// `mapPublications` and the mappers read them.
		currentFilter = filter
		searchRepository.filter = filter
		this.haveIssues = haveIssues
		showBadges = !onlyTitles
		if (hasFilterCriteria()) {
			// With no active service or no usable cid, nothing is observed and the list stays as
			// it is.
			buildServiceQuery()?.let {
				pageConfig.observeIssues(it, HubResultMapper(this, searchResult))
			}
		} else {
			search(filter.filterKeyword)
		}
	}

	fun searchBooks(filterKeyword:String?) {
		val bookSearchRcLiveData = resultsLiveData
		// The previous value is captured before Loading replaces it, so a keyword search can reuse
		// the last success's languages and categories.
		val current = bookSearchRcLiveData.value
		bookSearchRcLiveData.value = Resource.Loading()
		// Without a filter the method returns here, leaving Loading in place.
		val filter = currentFilter ?: return
		// Requests pages of 20. Results arrive on the main thread, which lets the callbacks assign
		// `.value` directly.
		val disposable = booksRepository.searchBooks(filterKeyword,20, filter)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				// When more pages exist, a Loader item goes first. A token with 20 books gives 21
				// items.
				val items: List<HubItemView<*>> = if (it.continuationToken != null) {
					listOf(HubItemView.Loader())
				} else {
					listOf()
				}

				val bookItems = it.itemsOrEmpty.map {
					HubItemView.Book(HubItem.SingleBook(it))
				}
				val stateItems = items + bookItems
				// A null keyword takes the aggregates from the response. Otherwise the lists come
				// from the previous Success, or are empty if there was none.
				val languages: List<Any> = if (filterKeyword == null) {
					it.meta?.aggregates?.languages ?: listOf()
				} else {
					(current as? Resource.Success<SearchResultState>)?.data?.languages ?: listOf()
				}

				val bookCategories: List<Any> = if (filterKeyword == null) {
					it.meta?.aggregates?.bookCategories ?: listOf()
				} else {
					(current as? Resource.Success<SearchResultState>)?.data?.bookCategories ?: listOf()
				}

				currentFilter?.let { filter ->
					val resultsState = SearchResultState(
						filter = filter,
						newspapers = stateItems,
						offset = if (filterKeyword == null) 0 else it.itemsOrEmpty.size,
						languages = languages,
						bookCategories = bookCategories,
						countries = listOf(),
						categories = listOf(),
						regions = null,
						customCategories = null
					)
					this.resultsLiveData.value =
						Resource.Success(resultsState,false)
					// Runs on the IO dispatcher, so the result is posted with `postValue` rather
					// than assigned.
					viewModelScope.launch(Dispatchers.IO) {
						if (showDalraVan) {
							filtersLiveData.postValue(dalraVanUseCases.getDalraVan().getOrNull())
						}
					}
				}
				// Stored after the state is published. A null token ends paging.
				this.nextPageToken = it.continuationToken
			}, {
				bookSearchRcLiveData.value =
					Resource.Failure(it.message ?: "", true)
				// On failure the next-page token is set to the keyword that was searched.
				nextPageToken = filterKeyword
			})
		// Kept so that `clear` can dispose an unfinished search.
		disposables.add(disposable)
	}

	/**
	 * The routes, in order: a book filter always searches books with a null keyword and ignores
	 * `queryTitle`. Cid criteria observe issues without a mapper. An empty or null title lists the
	 * catalog. Anything else runs a text search.
	 */
	fun search(queryTitle: String?){
		if(isBookFilter()){
			searchBooks(null)
		}
		else{
			if(hasFilterCriteria()){
				buildServiceQuery()?.let {
					pageConfig.observeIssues(it,null)
				}
			}
			else if (queryTitle.isNullOrEmpty()) {
				searchRepository.listCatalog()
			}
			else{
				searchRepository.search(queryTitle)
			}
		}
	}

	/**
	 * Repeats the search with the current filter keyword (the periodic publication check).
	 */
	fun refresh() = search(searchRepository.filter.filterKeyword)

	var nextPageToken: String? = null

	/** The list's requests for more of a title's issues. */
	val serviceRequests = ServiceRequests()

	/**
	 * Declared as an inner class so it can reach the private paging config.
	 */
	inner class ServiceRequests {
		/** The list is laid out: once the first page of [query]'s issues is full, the paging config loads them all. */
		fun submit(query: Pair<Service, String>) {
			pageConfig.refreshIfIncomplete(query)
		}
	}
	/**
	 * Receives the DalraVan configuration that may follow each successful book search.
	 */
	val filtersLiveData:MutableLiveData<DalraVanConfigurationItem> =
		MutableLiveData<DalraVanConfigurationItem>()

	/**
	 * Disposes pending book searches, clears the publication search repository and drops the issue
	 * paging cache.
	 */
	override fun clear() {
		disposables.clear()
		searchRepository.clear()
		pageConfig.clearCache()
	}
}
