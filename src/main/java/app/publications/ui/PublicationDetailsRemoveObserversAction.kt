/*
 * Invoked without arguments, removes every observer that the given lifecycle owner registered on
 * the view model's publications LiveData. The view is not changed.
 */
package app.publications.ui

import androidx.lifecycle.LifecycleOwner
import app.publications.hub.PublicationViewModel
import com.evsanor.dravino.android.publications.view.PublicationDetailsView

internal class PublicationDetailsRemoveObserversAction(
    private val view: PublicationDetailsView,
    private val owner: LifecycleOwner,
    private val viewModel: PublicationViewModel
) : () -> Unit {

    override fun invoke() {
        view.apply {
            viewModel.publicationsLiveData.removeObservers(owner)
        }
    }
}
