/*
 * Detaches the interests view's two observers from the view model it holds by reference. One is
 * removed from the mapped book suggestions and the other from the book suggestions list.
 */
package app.publications.ui

import androidx.lifecycle.Observer
import app.core.Resource
import app.publication.Interest
import com.evsanor.dravino.android.publications.view.SearchResultsInterestsView

internal class SearchInterestsDisposeAction(
    private val view: SearchResultsInterestsView,
    private val interestsObserver: Observer<Resource<Boolean>>,
    private val listObserver: Observer<Resource<List<Interest>>>
) : () -> Unit {

    override fun invoke() {
        view.apply {
            // The reference is read again for each LiveData; if get() returns null, that removal
            // is skipped.
            viewModelRef.get()?.bookSuggestionsMapped?.apply {
                removeObserver(interestsObserver)
            }

            viewModelRef.get()?.bookSuggestions?.apply {
                removeObserver(listObserver)
            }
        }
    }
}
