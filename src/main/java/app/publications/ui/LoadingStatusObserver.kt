/*
 * Forwards each loading Resource update to LoadingStatusBinder, together with the view's loading
 * status widget and the searching string, which is read from resources on every change.
 */
package app.publications.ui

import androidx.lifecycle.Observer
import ch.laregione.app.R
import app.core.Resource
import app.ui3.LoadingStatusBinder
import com.evsanor.dravino.android.publications.view.SearchResultsInterestsView

class LoadingStatusObserver(private val view: SearchResultsInterestsView) : Observer<Resource<Boolean>> {

    override fun onChanged(resource: Resource<Boolean>) {
        LoadingStatusBinder.bind(
            resource,
            view.loadingStatusView,
            view.context.resources.getString(R.string.searching)
        )
    }
}
