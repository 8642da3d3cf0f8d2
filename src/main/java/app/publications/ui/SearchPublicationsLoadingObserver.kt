/*
 * Passes each resource emission, whatever its data type, to bindLoadingStatus with the view's
 * loading status view and the R.string.searching text.
 */
package app.publications.ui

import android.content.Context
import androidx.lifecycle.Observer
import app.core.Resource
import app.ui3.bindLoadingStatus
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.view.SearchResultsPublicationsView

class SearchPublicationsLoadingObserver(
    private val view: SearchResultsPublicationsView,
    private val context: Context
) : Observer<Resource<*>> {

    override fun onChanged(result: Resource<*>) {
        bindLoadingStatus(result, view.loadingStatusView, context.resources.getString(R.string.searching))
    }
}
