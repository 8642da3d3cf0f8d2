package app.publications2

import app.DraviNoApp
import com.evsanor.dravino.android.publications.adapter.SearchPagerAdapter
import com.evsanor.dravino.android.publications.view.SearchSuggestionsView

/**
 * [SearchSuggestionsView.SuggestionClickListener] of a [SearchFragment]
 */
class SearchSuggestionsListener(
        private val host: SearchFragment) : SearchSuggestionsView.SuggestionClickListener {
    /**
     * Deletes the recent searches and reloads the suggestions once that is done or has failed
     */
    override fun onClearClicked() {
        // The fetch is passed as the completion callback, so the suggestions reload only after the
        // delete has finished or failed.
        val viewModel = host.viewModel
        viewModel.searchRepository.deleteRecentPublicationSearch { viewModel.loadRecentSearches() }
    }

    /**
     * Puts the suggestion text into the search view and reloads the articles when that section is shown
     *
     * @param text                         suggestion text;
     * @param closeSoftwareKeyboardOnClick should clicklistener dismiss software keyboard when
     * suggestion item is clicked
     */
    override fun onSuggestionClicked(text: String, closeSoftwareKeyboardOnClick: Boolean) {
        host.binding.run {
            this.searchView.setText(text)
            this.searchView.resetFocus()
        }
        // Only the Articles section is refetched here. Other sections are left as they are.
        if (host.viewModel.selectedFilter.value == SearchPagerAdapter.SearchSection.Articles) {
            // Posting defers the fetch until after the pending view work from setText, so the new
            // text is in place first.
            host.binding.searchView.post { host.fetchArticles() }
        }
        if (closeSoftwareKeyboardOnClick) {
            DraviNoApp.getExistingInstance().softKeyboard.hide()
        }
    }
}
