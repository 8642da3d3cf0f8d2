/*
 * Binds a SearchResultsBooksView to the search view model each time it is invoked. It first runs
 * and clears any earlier unbinder, so listeners and observers are not registered twice. It then
 * sizes the cells, sets the adapter, and registers a scroll listener and two observers. It stores
 * a BooksViewUnbinder that removes those same instances. Last, it restores the list's layout state
 * saved under viewStateKey.
 */
package app.publications.ui

import android.graphics.Point
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LifecycleOwner
import ch.laregione.app.R
import app.publications.hub.SearchViewModel
import com.evsanor.dravino.android.publications.adapter.HubItemAdapter as BooksCarouselAdapter
import com.evsanor.dravino.android.publications.view.SearchResultsBooksView

class BooksViewBinder(private val booksView: SearchResultsBooksView,
                      private val lifecycleOwner: LifecycleOwner,
                      private val viewModel: SearchViewModel) : (View) -> Unit {

    override fun invoke(view: View) {
        booksView.onClear?.invoke()
        booksView.onClear = null
        val columnCount = booksView.resources.getInteger(R.integer.publications_column_count)
        val measuredWidth = booksView.measuredWidth
        val availableWidth = measuredWidth - booksView.itemsRecycler.paddingLeft
        val innerMargin = booksView.cellSpacing * columnCount
        // For example, width 1000, paddings of 20 each, spacing 10 and 3 columns give (980 - 20 -
        // 30) / 3 = 310, and the 1.29 ratio gives height 399.
        val width = (availableWidth - booksView.itemsRecycler.paddingRight - innerMargin) / columnCount
        val height = (width * 1.29f).toInt()
        // If the helper reference is gone, the adapter is left unchanged.
        booksView.openBookHelperRef?.get()?.let { op ->
            booksView.itemsRecycler.adapter = BooksCarouselAdapter(Point(width, height), booksView, booksView.disposables, op, booksView.booksRepositoryRef?.get())
        }
        val scrollListener = BooksScrollListener(viewModel)
        booksView.itemsRecycler.addOnScrollListener(scrollListener)
        viewModel.bookSearchResults.observe(lifecycleOwner, booksView)
        viewModel.bookResultsMapped.observe(lifecycleOwner, booksView.resultsObserver)
        booksView.onClear = BooksViewUnbinder(booksView, viewModel, scrollListener)
        // Restore the saved scroll state of the list
        booksView.itemsRecycler.layoutManager?.onRestoreInstanceState(booksView.viewModelRef.get()?.selectedFilters?.get(booksView.viewStateKey) as? Parcelable)
    }
}
