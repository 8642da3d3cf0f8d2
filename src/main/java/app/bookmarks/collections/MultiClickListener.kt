/*
 * Dispatches row clicks by kind: kind 0 adds a collection to, or removes it from, its adapter's
 * selected and checked sets based on the row checkbox, and every other kind passes a book category
 * to the presenter's category listener. Target and item are untyped and cast by kind, so a
 * mismatched pair throws ClassCastException.
 */
package app.bookmarks.collections

import android.view.View
import app.events.BusEvent
import app.publications4.CategoryPresenter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCategory
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

class MultiClickListener(private val kind: Int, val target: Any, private val item: Any):View.OnClickListener {
    override fun onClick(v: View?) {

        when(kind){
            0->{
                val holder =target as BookmarkCollectionsAdapter.CollectionHolder
                //Get current collection that represents this row in the list recyclerview
                val isSelected: Boolean = holder.checkBox.isChecked
                val col = item as Collection
                // Both sets follow the checkbox state read above, and event 5 is posted after
                // either change.
                if (isSelected) {
                    holder.adapter.selectedCollections.add(col)
                    holder.adapter.checkedCollections.add(col)
                } else {
                    holder.adapter.selectedCollections.remove(col)
                    holder.adapter.checkedCollections.remove(col)
                }
                app.cache.EventBus.accept(BusEvent(5))

            }
            else->{
                val holder = target as CategoryPresenter
                val item=this.item as BookCategory
                // With no category listener set, the click does nothing.
                holder.categoryClickListener?.onCategoryClick(item,holder.filter)

            }
        }
    }


}
