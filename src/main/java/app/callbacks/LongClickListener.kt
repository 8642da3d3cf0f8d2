/*
 * On a long press, posts a LibraryLongClickEvent to EventBus before toggling the item's selection,
 * and returns true so the press is consumed.
 */
package app.callbacks

import android.view.View
import app.cache.EventBus
import app.downloadstate.LibraryItemThumbnail
import library.LibraryLongClickEvent as LongPressEvent

class LongClickListener(val viewModel: LibraryItemThumbnail) : View.OnLongClickListener
{
    override fun onLongClick(v: View): Boolean
    {
        EventBus.accept(LongPressEvent())
        viewModel.toggleSelection()
        return true
    }
}
