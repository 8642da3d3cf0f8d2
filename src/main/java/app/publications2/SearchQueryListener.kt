package app.publications2

/**
 * The search screen's text listener (step [kind] 0 of the search screen): every change of the typed
 * text is kept in the screen's view model (searchText), which the article results mark their
 * matches by.
 */
class SearchQueryListener(private val owner: SearchFragment, private val kind: Int) : (String) -> Unit {

    override fun invoke(query: String) {
        owner.viewModel.searchText = query
    }
}
