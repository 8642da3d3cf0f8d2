/*
 * On click, publishes through the model's filter UI state a country filter popup that is built
 * from the filter, the country list and the clicked view. The state is then reset to null at once.
 */
package app.publications.ui

import android.view.View
import app.catalog2.Country
import app.publications.hub.StatusSource as PublicationsToolbarModel
import app.publications.hub.StatusSource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import filterpopup.CountryFilterPopup

internal class PublicationsCountryFilterClickListener(
    model: PublicationsToolbarModel,
    private val filter: NewspaperFilter,
    private val countries: List<Country>
) : View.OnClickListener {

    private val model: StatusSource = model

    override fun onClick(view: View) {
        // Because the value is cleared right after it is set, the state does not keep holding this
        // popup once the click has been handled.
        model.observeFilterUiState().value = CountryFilterPopup(filter, countries, view)
        //clear
        model.observeFilterUiState().value = null
    }
}
