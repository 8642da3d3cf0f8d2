/*
 * On a true Boolean, clears the view model's filter flag and empties the adapter, reading the size
 * before clearing so the removed range covers every former row.
 */
package app.publications4

import androidx.lifecycle.Observer
import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter

class ClearHistoryObserver(private val adapter: SearchResultsArticlesAdapter) : Observer<Any?> {
    override fun onChanged(`object`: Any?) {
        if (`object` as Boolean) {
            adapter.viewModelRef.get()?.hasFilters?.value = false
            val size = adapter.items.size
            adapter.items.clear()
            adapter.notifyItemRangeRemoved(0, size)
        }
    }
}
