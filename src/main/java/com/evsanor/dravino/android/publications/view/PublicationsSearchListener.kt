/*
 * Applies a search query as a filter. On each query change it clones the base filter, sets the
 * keyword and reports the result to the toolbar's listener, then empties and unfocuses the
 * toolbar's search field and hides its close button.
 */
package com.evsanor.dravino.android.publications.view

import android.view.View
import app.DraviNoApp
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.view.SearchView

class PublicationsSearchListener(
    private val filter: NewspaperFilter,
    private val toolbar: PublicationsToolbar
) : SearchView.SearchListener {

    override fun onQueryChanged(query: String) {
        // Runs for a non-empty query. An empty query runs only when the app's search configuration
        // does not require a query; otherwise the change is ignored.
        if (query.isNotEmpty() || !DraviNoApp.getExistingInstance().appConfiguration.search.requiresQuery) {
            // Cloning leaves the constructor's filter untouched, so every query starts from the
            // same base filter rather than from the last search.
            val searchFilter = filter.clone()
            searchFilter.filterKeyword = query
            toolbar.listener?.onFilterSelected(searchFilter)
            toolbar.findViewById<SearchView>(R.id.search).also {
                // detach the listener while the field is reset
                val l = it.listener
                it.listener = null
                it.setText("")
                it.searchEditText.clearFocus()
                it.findViewById<View>(R.id.searchClose).also { view -> view.visibility = View.GONE }
                // Puts back the listener saved before the reset, so the field reports user input
                // again.
                it.listener = l
            }
        }
    }

    override fun onSearchCleared() {
        //nothing to do
    }

}
