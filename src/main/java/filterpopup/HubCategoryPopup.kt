package filterpopup

import android.view.View
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem

/**
 * Takes the category list and exposes it only as a read-only List.
 */
class HubCategoryPopup(
    val filter: NewspaperFilter?,
    categories: List<HubItem.Category>?,
    val anchor: View
) : FilterUiState() {
    /**
     * Read-only view of the constructor list; the elements are not copied.
     */
    val categories: List<HubItem.Category>? = categories
}
