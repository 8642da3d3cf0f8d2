/*
 * Close-click handler that also sends ClearSearch to the fragment's view model.
 */
package app.publications.search

internal class OnCloseClick(
    private val fragment: PublicationsSearchFragment
): () -> Unit {
    override fun invoke() {
        fragment.viewModel.sendAction(
            action = SearchAction.ClearSearch
        )
    }
}
