/*
 * Drives the publications search screen. init stores the screen's filter and free-only flag, then
 * hands the repository a built filter. Actions either start a repository search or emit a back
 * effect. Repository results are mapped into publication items and screen states. Before init
 * runs, filter and freeOnly are null, so buildFilter returns an all filter and every row shows its
 * buttons.
 */
package app.publications.search

import androidx.lifecycle.map
import app.config.AppConfig
import app.core.Resource
import app.publications.hub.SearchResultState
import app.catalog3.PublicationsSearchViewModel as PublicationsSearchRepository
import base.viewmodel.BaseViewModel
import base.viewmodel.UiEvent
import base.viewmodel.UiState
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView

class PublicationsSearchViewModel(
    val searchRepository: PublicationsSearchRepository,
    val appConfiguration: AppConfig
) : BaseViewModel<UiEvent, UiState, SearchEffect>() {
    val disposables = s00.a_2()

    override fun onCleared() {
        disposables.d()
        searchRepository.cancelAll()
    }

    override fun createInitialState(): UiState {
        return SearchState.Loading
    }

    var filter: NewspaperFilter? = null
    var freeOnly: Boolean? = null

    /**
     * Sets the screen's filter and whether only titles (no read or price buttons) are listed, and
     * hands the repository the filter its searches run with.
     */
    fun init(filter: NewspaperFilter, freeOnly: Boolean) {
        this.filter = filter
        this.freeOnly = freeOnly
        // The repository gets the built filter, not the raw one, so the search-all setting can
        // replace it.
        searchRepository.filter = buildFilter()
    }

    override fun handleAction(event: UiEvent) {
        // Any UiEvent that is not a SearchAction makes this cast throw.
        when (val action = event as SearchAction) {
            is SearchAction.SearchCharacter -> {
                searchRepository.search(action.query)
            }

            SearchAction.ClearSearch -> {
                setEffect(SearchEffect.NavigateBack)
            }
        }
    }

    /**
     * The map lambda, including its setState calls, runs only while results has an active
     * observer.
     */
    val results = searchRepository.resultsLiveData.map { result ->
        val newState = result.withData(result.data.let { searchResult ->
            searchResult?.run {
                SearchResultState(
                    filter = filter,
                    newspapers = newspapers.data?.map {
                        // freeOnly true gives false and hides both buttons. False or null gives
                        // true and shows them.
                        val showEye = freeOnly?.not() ?: true
                        val newspaper = HubItem.Newspaper(
                            newspaper = it,
                            showReadButton = showEye,
                            showPriceButton = showEye
                        )
                        HubItemView.Publication(newspaper)
                    } ?: emptyList(),
                    countries = countries,
                    categories = categories,
                    languages = languages,
                    regions = regions,
                    customCategories = customCategories
                )
            }
        })
        when (newState) {
            is Resource.Success -> {
                setState(SearchState.SearchResultProvided(newState.data))
            }

            is Resource.Failure -> {
                setState(SearchState.SearchError(newState.message, newState.recoverable))
            }

            is Resource.Loading -> {
                setState(SearchState.Loading)
            }

            is Resource.Empty -> {
                setState(SearchState.Idle)
            }
        }
    }

    fun buildFilter(): NewspaperFilter {
        val filter =
            if (appConfiguration.catalogSettings.searchAllPublications) {
                CatalogFilters.createAllFilter().apply {
                    if (this@PublicationsSearchViewModel.filter?.path?.
                        contains("books", false) == true) {
                        path = "books"
                    }
                    filterKeyword = this@PublicationsSearchViewModel.filter?.filterKeyword
                }
            } else {
                // Otherwise the stored filter itself is returned, or a fresh all filter while it
                // is still null.
                this.filter ?: CatalogFilters.createAllFilter()
            }
        return filter
    }

    /**
     * DeferredTask kind 0 sets this from the active service's media URLs.
     */
    var query = ""
}
