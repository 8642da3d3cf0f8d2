package delegates

import android.view.ViewGroup

/** One kind of row of a list adapter: which items it shows, and how it makes and fills a row. */
interface AdapterDelegate<T> {
    fun isForViewType(position: Int, items: T): Boolean

    fun createViewHolder(parent: ViewGroup): DelegateViewHolder

    fun bindViewHolder(items: T, position: Int, holder: DelegateViewHolder)
}
