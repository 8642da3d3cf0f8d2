package delegates

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import app.matchers.DiffableItem

/** Diffs list items by what the items themselves say is the same entry and the same content. */
class DiffCallback<T : DiffableItem> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.isSameItem(newItem)

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem.isSameContent(newItem)
}
