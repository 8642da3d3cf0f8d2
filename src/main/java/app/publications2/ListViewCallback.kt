/*
 * Starts the first data load once the publications list view has finished its layout.
 */
package app.publications2

import com.evsanor.dravino.android.publications.view.PublicationsListView

class ListViewCallback(
    val owner: PublicationsListFragment,
) : PublicationsListView.ListViewListener {
    override fun onLayoutReady(view: PublicationsListView) {
        val viewModel = owner.viewModel
        // In book-filter mode, a pending page token is used once. It starts a book search, is then
        // cleared so a later layout pass does not repeat it, and the service query below is
        // skipped.
        if (viewModel.isBookFilter()) {
            val nextPageToken = viewModel.nextPageToken
            if (nextPageToken != null) {
                viewModel.searchBooks(nextPageToken)
                viewModel.nextPageToken = null
                return
            }
        }
        // Otherwise a service query is submitted only when filter criteria exist and a query can
        // be built.
        if (viewModel.hasFilterCriteria()) {
            val query = viewModel.buildServiceQuery()
            if (query != null) {
                viewModel.serviceRequests.submit(query)
            }
        }
    }
}
