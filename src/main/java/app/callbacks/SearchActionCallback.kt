package app.callbacks

import app.publications2.SearchFragment

/**
 * The search screen's search-key listener ([kind] 1; SearchQueryListener 0 keeps the typed text):
 * the reader asked for results, so the text is kept and the articles are searched for it.
 */
class SearchActionCallback(private val owner: SearchFragment, private val kind: Int) : (String) -> Unit {

    override fun invoke(query: String) {
        owner.viewModel.searchText = query
        owner.fetchArticles()
    }
}
