/*
 * Forwards every query change from the search view to the fragment's view model as a
 * SearchCharacter action.
 */
package app.publications.search

import com.evsanor.dravino.android.view.SearchView

internal class SearchQueryListener(
    private val fragment: PublicationsSearchFragment
): SearchView.SearchListener {
    override fun onQueryChanged(query: String) {
        fragment.viewModel.sendAction(
            action = SearchAction.SearchCharacter(query)
        )
    }

    override fun onSearchCleared() {
    }
}
