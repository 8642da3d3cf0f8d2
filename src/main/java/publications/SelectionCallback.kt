package publications

import com.evsanor.dravino.android.core.catalog.Publication
import timber.log.Timber

/**
 * Error side of a favourite toggle: the server did not take the change, so the local selection
 * goes back to what it was before the tap and the selection state is recomputed. wasSelected is
 * the state before the toggle; listenerRequired is the caller's keep-open flag, which the revert
 * does not change.
 */
internal class SelectionCallback(
    private val viewModel: PublicationsViewModel,
    private val newspaper: Publication,
    private val wasSelected: Boolean,
    private val listenerRequired: Boolean
) : u00.e_2<Throwable> {

    override fun accept(error: Throwable) {
        Timber.e(error)
        // A cleared view model has no screen left to show the reverted state.
        if (viewModel.cleared) return
        if (wasSelected) {
            viewModel.selectedNewspapers.add(newspaper)
        } else {
            viewModel.selectedNewspapers.remove(newspaper)
        }
        viewModel.updateSelectionState()
    }
}
