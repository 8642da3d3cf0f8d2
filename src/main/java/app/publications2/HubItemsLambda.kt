/*
 * Appends a DalraVan configuration row to the end of the publications list. The current adapter
 * rows are read and type-16 entries are dropped. The list is then resubmitted with the new row,
 * the view model's last query and its filter mode.
 */
package app.publications2

import com.evsanor.dravino.android.publications.adapter.PublicationAdapter as HubItemsAdapter
import com.evsanor.dravino.android.publications.model.HubItemView
import app.branding.DalraVanConfigurationItem

class HubItemsLambda(
    val owner: PublicationsListFragment,
) : Function1<DalraVanConfigurationItem?, Unit> {
    override fun invoke(item: DalraVanConfigurationItem?) {
        val fragment = owner
        // If the adapter is missing or of another type, the base list is empty, so the result is
        // just the DalraVan row.
        val itemsAdapter = fragment.listView?.itemsRecycler?.adapter as? HubItemsAdapter
        val currentItems = itemsAdapter?.currentList
        // entries of type 16 are left out of the shown list
        val items = if (currentItems != null) currentItems.filter { it.type != 16 } else ArrayList<HubItemView<*>>()
        // The row is not added when the last remaining row is already a DalraVan item, so repeated
        // callbacks do not stack duplicates.
        if (items.lastOrNull() !is HubItemView.DalraVan) {
            fragment.listView?.let {
                // The item is asserted non-null, so a null configuration throws here.
                val data = items + listOf(HubItemView.DalraVan(item!!))
                val viewModel = fragment.viewModel
                it.showPublications(data, viewModel.lastQuery, viewModel.searchRepository.filter.mode)
            }
        }
    }
}
