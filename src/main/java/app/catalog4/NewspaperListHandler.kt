/*
 * Records a download key for each publication that has a lastUpdated date. It then publishes the
 * whole list as the recent entries of the order view state.
 */
package app.catalog4

import app.dates.DateFormats
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.ui.IssueViewModel
import kotlin.jvm.internal.Lambda

class NewspaperListHandler(val viewModel: IssueViewModel) : Lambda<Any>(1), Function1<List<*>, Any> {

    override fun invoke(newspapers: List<*>): Any {
        val list = newspapers

        for (item in list) {
            val publication = item as Publication
            if (publication.lastUpdated != null) {
                // The key is the cid followed by the date formatted with issueDateFormat.
                // Publications without lastUpdated add no key.
                viewModel.downloadedCids.add(publication.cid + DateFormats.issueDateFormat.format(publication.lastUpdated))
            }
        }

        // Only the newspaper list is replaced; every other field keeps its current value.
        val state = (viewModel.viewState.value as OrderUiState).copy(recent = list as List<Publication>)
        // The copy is read from viewState and written to mutableViewState. viewState must already
        // hold an OrderUiState, or the cast above throws.
        viewModel.mutableViewState.value = state
        return Unit
    }

}
