/*
 * Carries a non-null filter, country list and anchor view as a FilterUiState.
 */
package filterpopup

import android.view.View
import app.catalog2.Country
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

class CountryFilterPopup(
    val filter: NewspaperFilter,
    val countries: List<Country>,
    val anchor: View
) : FilterUiState()
