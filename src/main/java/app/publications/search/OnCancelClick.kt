/*
 * Click handler that asks the fragment's view model to clear the current search.
 */
package app.publications.search

internal class OnCancelClick(
    private val fragment: PublicationsSearchFragment
): () -> Unit {
    override fun invoke() {
        fragment.viewModel.sendAction(
            action = SearchAction.ClearSearch
        )
    }
}
