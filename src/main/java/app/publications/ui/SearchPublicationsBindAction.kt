/*
 * Binds the search publications view. It first runs any earlier cleanup, then sizes grid cells
 * from the measured width and installs a new adapter. Next it registers a scroll listener and two
 * LiveData observers, and stores in onClear a lambda that removes exactly those. Finally it
 * restores the layout manager's saved state from the host's selected filters, read under stateKey.
 */
package app.publications.ui

import android.graphics.Point
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.publications.hub.SearchViewModel
import app.publications4.SearchResultsPublicationsAdapter as SearchPublicationsAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.view.SearchResultsPublicationsView

internal class SearchPublicationsBindAction(
    private val view: SearchResultsPublicationsView,
    private val owner: LifecycleOwner,
    private val viewModel: SearchViewModel
) : (View) -> Unit {

    override fun invoke(v: View) {
        view.apply {
            // Running and nulling the old onClear first keeps repeated binds from stacking scroll
            // listeners and observers on the same view.
            onClear?.invoke()
            onClear = null
            val resources = resources
            val spanCount = resources.getInteger(R.integer.publications_column_count)
            // Example: width 1080, paddings 16 each, cellSpacing 8 and 3 columns give (1080 - 32 -
            // 24) / 3 = 341 by integer division. The height is then 341 * 1.29 = 439.89, which
            // becomes 439.
            val viewWidth = (measuredWidth -
                    itemsRecycler.paddingLeft - itemsRecycler.paddingRight - cellSpacing * spanCount) / spanCount
            val viewHeight = (viewWidth * 1.29f).toInt()

            itemsRecycler.adapter = SearchPublicationsAdapter(Point(viewWidth, viewHeight), disposables, viewModel)

            val scrollListener = SearchPublicationsScrollListener(viewModel)
            itemsRecycler.addOnScrollListener(scrollListener)
            viewModel.mergedSource.observe(owner, this)
            viewModel.progressState.observe(owner, resultsHelper)

            onClear = {
                itemsRecycler.removeOnScrollListener(scrollListener)
                viewModel.mergedSource.removeObserver(this)
                viewModel.progressState.removeObserver(resultsHelper)
            }
            // If the host reference or the entry is missing, null is passed on; an entry that is
            // not a Parcelable makes the cast throw.
            itemsRecycler.layoutManager?.onRestoreInstanceState(hostRef.get()?.selectedFilters?.get(stateKey) as Parcelable?)
        }
    }


}
