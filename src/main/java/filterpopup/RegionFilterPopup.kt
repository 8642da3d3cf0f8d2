/*
 * Keeps optional regions info and an anchor view as FilterUiState properties, while filter is only
 * a plain constructor parameter.
 */
package filterpopup

import android.view.View
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.RegionsInfo

class RegionFilterPopup(
    filter: NewspaperFilter?,
    val regions: RegionsInfo?,
    val anchor: View
) : FilterUiState()
