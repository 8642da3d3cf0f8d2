package recycler

import android.view.ViewGroup
import delegates.AdapterDelegate
import delegates.DelegateViewHolder

/**
 * Routes an adapter's calls to its row kinds: the view type of a row is the index of the first
 * delegate, in the order they were added, that shows the item.
 */
class AdapterDelegatesManager<T> {
    private val delegates = ArrayList<AdapterDelegate<T>>()

    fun addDelegate(delegate: AdapterDelegate<T>): AdapterDelegatesManager<T> {
        delegates.add(delegate)
        return this
    }

    fun getItemViewType(items: T, position: Int): Int {
        val index = delegates.indexOfFirst { it.isForViewType(position, items) }
        require(index >= 0) { "No delegate for the item at position $position" }
        return index
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DelegateViewHolder =
        delegates[viewType].createViewHolder(parent)

    fun onBindViewHolder(items: T, position: Int, holder: DelegateViewHolder) {
        delegates[holder.itemViewType].bindViewHolder(items, position, holder)
    }
}
