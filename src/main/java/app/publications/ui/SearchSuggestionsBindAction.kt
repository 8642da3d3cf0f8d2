/*
 * On invoke, shows the given suggestions in the view's recycler. An existing suggestions adapter
 * receives the list through submitList. Otherwise a new adapter is created with the list and wired
 * to a listener adapter that wraps the view.
 */
package app.publications.ui

import android.view.View
import app.catalog2.SearchItem
import app.publications4.SearchSuggestionsAdapter
import com.evsanor.dravino.android.publications.view.SearchSuggestionsListenerAdapter
import com.evsanor.dravino.android.publications.view.SearchSuggestionsView

internal class SearchSuggestionsBindAction(
    private val view: SearchSuggestionsView,
    private val suggestions: List<SearchItem>
) : (View) -> Unit {

    override fun invoke(v: View) {
        view.apply {
            (itemsRecycler.adapter as? SearchSuggestionsAdapter)?.run {
                submitList(suggestions)
            } ?: run {
                itemsRecycler.adapter = SearchSuggestionsAdapter(suggestions).apply {
                    listener = SearchSuggestionsListenerAdapter(view)
                }
            }
        }
    }
}
