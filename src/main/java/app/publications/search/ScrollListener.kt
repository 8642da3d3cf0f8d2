package app.publications.search

import androidx.recyclerview.widget.RecyclerView

internal class ScrollListener(
    private val fragment: PublicationsSearchFragment
): RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only real vertical movement counts; layout passes report zero dy.
        if (dy != 0) {
            // Hide the search keyboard once the results list is scrolled
            fragment.binding.searchSearch.hideKeyboard()
        }
    }
}
