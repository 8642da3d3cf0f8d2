/*
 * Forwards each change of the search field's query to the view model's search state; clearing the
 * field does nothing here.
 */
package app.onboarding2

import com.evsanor.dravino.android.view.SearchView

class SearchQueryListener(
    val host: OemOnboardingFragment
) : SearchView.SearchListener {
    override fun onSearchCleared() {}

    override fun onQueryChanged(query: String) {
        host.viewModel.searchState.search(query)
    }
}
