/*
 * Forwards clear-history and suggestion clicks from the suggestions adapter to the
 * SearchSuggestionsView's click listener, passing the name and instant flag unchanged; nothing
 * happens while that listener is null.
 */
package com.evsanor.dravino.android.publications.view

import app.publications4.SearchSuggestionsAdapter

class SearchSuggestionsListenerAdapter(
    private val suggestionsView: SearchSuggestionsView,
) : SearchSuggestionsAdapter.OnSuggestionListener {
    override fun onClearHistory() {
        suggestionsView.clickedListener?.onClearClicked()
    }

    override fun onSuggestionClick(name: String, instant: Boolean) {
        suggestionsView.clickedListener?.onSuggestionClicked(name, instant)
    }
}
