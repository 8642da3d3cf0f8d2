/*
 * Turns each emission of a publications resource into the list shown by the details grid adapter.
 * Every publication is wrapped as a newspaper hub item. Optional header rows go in front according
 * to view-model flags. The list is then submitted and the loading indicator is set from stale. A
 * null emission is ignored.
 */
package app.publications.ui

import androidx.lifecycle.Observer
import app.core.Resource
import app.publications.hub.PublicationViewModel
import app.publications4.PublicationDetailsAdapter as PublicationDetailsGridPagedAdapter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.view.PublicationDetailsView

internal class PublicationDetailsObserver(
    private val view: PublicationDetailsView,
    private val viewModel: PublicationViewModel
) : Observer<Resource<List<Publication>>?> {

    override fun onChanged(t: Resource<List<Publication>>?) {
        t?.apply {
            val adapter = (view.itemsRecycler.adapter as PublicationDetailsGridPagedAdapter)
            adapter.apply {
                // When data is null, publications is null, so no headers are added and null is
                // submitted to the adapter.
                val publications = t.data?.map { publication -> HubItemView.Publication(HubItem.Newspaper(publication, false)) }?.toMutableList<HubItemView<*>>()

                publications?.apply {
                    if (viewModel.isVisible)
                        add(0, HubItemView.ServiceSelectionHeader())

                    // Both headers are inserted at index 0. When both flags are set, the
                    // auto-download header ends up first, followed by the service-selection header
                    // and then the publications.
                    if (viewModel.isEnabled)
                        add(0, HubItemView.AutoDownloadHeader())
                }

                submitList(publications)
                setLoadingVisible(stale)
            }
        }
    }
}
