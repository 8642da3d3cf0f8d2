/*
 * Drops the search field's focus whenever the search results grid scrolls vertically while the
 * search screen is shown; scrolls with no vertical movement are ignored.
 */
package app.onboarding2

import androidx.recyclerview.widget.RecyclerView
import app.onboarding3.SearchMode

class SearchScrollListener(
    val host: OemOnboardingFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) {
            if (host.viewModel.screen.value == SearchMode.PublicationsSearch) {
                host.searchView?.resetFocus()
            }
        }
    }
}
