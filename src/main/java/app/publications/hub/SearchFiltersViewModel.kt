/*
 * Holds the filter screen's two observable states and releases search resources on `clear`.
 * Neither LiveData is written in this class, so values reach observers only through whoever posts
 * to the returned instances.
 */
package app.publications.hub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.StringProvider
import filterpopup.FilterUiState
import app.catalog3.LatestIssuesRepository
import app.catalog3.PublicationsSearchViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Search ViewModel exposing the filter UI state and the filter data.
 */
class SearchFiltersViewModel(
	resourcesManager:StringProvider,
	private val searchRepository:PublicationsSearchViewModel
):ViewModel(),SearchFilters{
	/**
	 * Read lazily, so the repository's filter is consulted only on first access.
	 */
	private val filterTitle by lazy{
		searchRepository.filter.title
	}
	/**
	 * Returned by `observeFilterUiState`. Its callers receive this same mutable instance.
	 */
	private val resultsLiveData = MutableLiveData<FilterUiState>()
	private val stateLiveData = MutableLiveData<SearchFilters.FilterData>()
	private val disposables = CompositeDisposable()
	/**
	 * Issue paging held here only so that `clear` can drop its cache.
	 */
	private val pageConfig = LatestIssuesRepository(8,2)
	override fun observeFilterUiState() = resultsLiveData
	override fun observeFilterState()= stateLiveData
	/**
	 * Disposes any subscriptions, clears the search repository and drops the paging cache.
	 */
	override fun clear(){
		disposables.clear()
		searchRepository.clear()
		pageConfig.clearCache()
	}
}
