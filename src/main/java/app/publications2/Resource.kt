/*
 * Toggles the search screen from a non-null Boolean telling whether results exist. The pager shows
 * with results and the suggestions without them. The tabs also stay visible when a section other
 * than All is selected, so no results with Articles selected still shows the tabs.
 */
package app.publications2

import androidx.core.view.isVisible
import com.evsanor.dravino.android.publications.adapter.SearchPagerAdapter

class Resource(
        private val host: SearchFragment) : (Any?) -> Unit {
    override operator fun invoke(isSearchFilterApplied: Any?) {
        val hasResults = isSearchFilterApplied as Boolean?
        val section = host.viewModel.selectedFilter.value
        val isSectionSelected = section != null && section != SearchPagerAdapter.SearchSection.All
        host.run {
            binding.run {
                this.searchResultsTabLayout.isVisible = hasResults!! || isSectionSelected
                this.viewPager.isVisible = hasResults
                this.suggestionsView.isVisible = !hasResults
            }
        }
    }
}
