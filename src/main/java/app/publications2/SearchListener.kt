/*
 * Feeds search box input to the SearchFragment's view model. A non-empty query runs each enabled
 * search, stores the text as pendingQuery and resets the selected filters, while an empty one
 * clears the search and may load recent searches. Clearing the box submits the pending query.
 */
package app.publications2

import app.cache.core.SearchEvent
import com.evsanor.dravino.android.view.SearchView

class SearchListener(private val owner: SearchFragment) : SearchView.SearchListener {

    override fun onQueryChanged(text: String) {
        with(owner.viewModel) {
            searchRepository.queryTexts.update(text)

            val hasQuery = text.isNotEmpty()
            var configuredAction = false

            if (hasQuery) {
                // Publications are searched only when initialized is non-null, and that value is
                // passed along with the text.
                initialized?.let { searchPublications(text, it) }

                if (nativeFlowEnabled) {
                    searchBookSuggestions(text)
                }

                if (bookSearchEnabled) {
                    searchBooks(text)
                }

                searchArticles(SearchEvent("", 0))

                pendingQuery = text

                selectedFilterState.postValue(selectedFilter.value)
                selectedFilters.clear()
                configuredAction = true
            } else {
                clearSearch()
                if (publicationSearchEnabled) {
                    loadRecentSearches()
                }
            }

            // Both flags become true for a non-empty query and false for an empty one.
            this.hasQuery.postValue(configuredAction)
            this.hasFilters.postValue(configuredAction)
        }
    }

    override fun onSearchCleared() {
        owner.viewModel.submitPendingQuery()
    }
}
