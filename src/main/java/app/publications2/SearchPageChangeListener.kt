/*
 * Turns page selections into the search view model's selected filter, and submits the pending
 * query when the pager enters the Articles section from a different one.
 */
package app.publications2

import androidx.viewpager2.widget.ViewPager2
import app.publications.hub.SearchViewModel
import com.evsanor.dravino.android.publications.adapter.SearchPagerAdapter
import com.evsanor.dravino.android.publications.adapter.SearchPagerAdapter.SearchSection
import java.lang.ref.WeakReference

class SearchPageChangeListener(
    fragment: SearchFragment,
    private val adapter: SearchPagerAdapter
) : ViewPager2.OnPageChangeCallback() {
    private var currentDestination: SearchSection = SearchSection.All
    /**
     * Held weakly so this callback does not keep the view model alive; fragment.viewModel must
     * already be set.
     */
    private val viewModelRef: WeakReference<SearchViewModel>

    init {
        viewModelRef = WeakReference(fragment.viewModel)
    }

    override fun onPageSelected(position: Int) {
        val newDestination = adapter.sections.toList()[position]
        // Because the starting value is All, a first selection of Articles also submits.
        if (newDestination != currentDestination) {
            when (newDestination) {
                SearchSection.Articles ->
                    viewModelRef.get()?.run {
                        submitPendingQuery()
                    }
                else -> null
            }
        }
        currentDestination = newDestination
        // Posted on every selection, including a repeat of the same section.
        viewModelRef.get()?.selectedFilter?.postValue(newDestination)
    }
}
