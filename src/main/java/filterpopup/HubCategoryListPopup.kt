package filterpopup

import android.view.View
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem

/**
 * Same shape as HubCategoryPopup: the category list is exposed as a read-only List.
 */
class HubCategoryListPopup(
    val filter: NewspaperFilter?,
    categories: List<HubItem.Category>?,
    val anchor: View
) : FilterUiState() {
    val categories: List<HubItem.Category>? = categories
}
