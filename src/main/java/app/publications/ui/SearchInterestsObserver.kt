/*
 * Puts each interests result into the view's adapter. A resource without data clears the list with
 * an empty one, and nothing happens while the adapter is null.
 */
package app.publications.ui

import androidx.lifecycle.Observer
import app.core.Resource
import app.publication.Interest
import com.evsanor.dravino.android.publications.view.SearchResultsInterestsView

internal class SearchInterestsObserver(
    private val view: SearchResultsInterestsView
) : Observer<Resource<List<Interest>>> {

    override fun onChanged(result: Resource<List<Interest>>) {
        view.apply {
            adapter?.setItems(result.data ?: emptyList())
        }
    }
}
