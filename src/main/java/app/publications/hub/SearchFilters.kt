/*
 * A StatusSource that also exposes filter state as mutable LiveData, so observers can read it and
 * callers can push new values.
 */
package app.publications.hub

import androidx.lifecycle.MutableLiveData
import app.banner.FilterItem
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import com.evsanor.dravino.android.publications.model.RegionsInfo

interface SearchFilters : StatusSource {
    fun observeFilterState(): MutableLiveData<FilterData>

    /**
     * The category, country and language lists are always present, while regions and
     * topLevelFilters may be null.
     */
    data class FilterData(
            val categories: List<Category>,
            val countries: List<Country>,
            val languages: List<Language>,
            val regions: RegionsInfo?,
            val topLevelFilters: List<FilterItem>?,
    )
}
