/*
 * On click, publishes through the model's filter UI state a category popup built from the filter,
 * the categories and the clicked view as anchor. The state is then reset to null at once, so it
 * does not keep holding the popup.
 */
package app.publications.ui

import android.view.View
import app.catalog2.Category
import app.publications.hub.StatusSource as PublicationsToolbarModel
import app.publications.hub.StatusSource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem
import filterpopup.HubCategoryPopup

internal class PublicationsFilterClickListener(
    model: PublicationsToolbarModel,
    private val filter: NewspaperFilter,
    private val categories: List<Category>
) : View.OnClickListener {

    private val model: StatusSource = model

    override fun onClick(view: View) {
        model.observeFilterUiState().value = HubCategoryPopup(
            filter,
            categories.map { HubItem.Category(it) },
            view
        )
        //clear
        model.observeFilterUiState().value = null
    }
}
