/*
 * A click action that ignores the clicked view and binds the interests results view to the given
 * search view model under the given lifecycle owner.
 */
package app.publications.ui

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.publications.hub.SearchViewModel
import com.evsanor.dravino.android.publications.view.SearchResultsInterestsView

internal class SearchInterestsClickAction(
    private val view: SearchResultsInterestsView,
    private val owner: LifecycleOwner,
    private val viewModel: SearchViewModel
) : (View) -> Unit {

    override fun invoke(v: View) {
        view.bindViewModel(owner, viewModel)
    }
}
