/*
 * Handles a tap on a collection row by having its adapter redraw that position, then posting event
 * 3 with the collection on the event bus.
 */
package app.bookmarks.collections

import android.view.View
import app.events.BusEvent
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

class CollectionClickListener(
    private val holder: BookmarkCollectionsAdapter.CollectionHolder,
    private val position: Int,
    private val collection: Collection
):View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.notifyItemChanged(position)
        app.cache.EventBus.accept(BusEvent(3,collection))

    }

}
