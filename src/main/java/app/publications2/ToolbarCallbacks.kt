/*
 * Handles the publications list toolbar. View-mode and sort changes update the list layout and
 * rerun the search, but both are ignored while the view model is in book-filter mode. A filter
 * pick either goes to the parent fragment's listener or opens the catalog.
 */
package app.publications2

import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar
import com.evsanor.dravino.android.publications.view.PublicationsToolbar
import app.banner.ViewMode
import app.navigation.Router

class ToolbarCallbacks(
    val owner: PublicationsListFragment,
    val toolbarCallback: PublicationsToolbar.FilterListener?,
) : PublicationsListToolbar.Listener {
    override fun onViewModeChanged(mode: ViewMode) {
        if (!owner.viewModel.isBookFilter()) {
            owner.layoutMode = mode
            owner.listView?.setMode(mode)
        }
    }

    override fun onSortChanged(filter: NewspaperFilter) {
        if (!owner.viewModel.isBookFilter()) {
            val viewModel = owner.viewModel
            viewModel.searchRepository.filter = filter
            viewModel.search(filter.filterKeyword)
        }
    }

    override fun onFilterSelected(filter: NewspaperFilter) {
        // When the parent fragment is a filter listener, the pick goes to toolbarCallback and no
        // catalog opens. If toolbarCallback is null, the pick is dropped.
        if (owner.parentFragment != null && owner.parentFragment is PublicationsBaseFragment.FilterListener) {
            toolbarCallback?.onFilterSelected(filter)
            return
        }

        // The last openCatalog argument is true only when the filter has neither a cid nor any cid
        // list entry.
        val hasCidFilter = filter.cid != null || filter.cidList.isNotEmpty()
        Router.openCatalog(owner.pageController, owner.routerFragment, filter, !hasCidFilter)
    }
}
