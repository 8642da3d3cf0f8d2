/*
 * On a long click, posts a library long-click event to the event bus, then toggles the item's
 * selection and returns true to consume the click.
 */
package app.callbacks

import android.view.View
import app.downloadstate.LibraryItemThumbnail
import app.cache.EventBus
import library.LibraryLongClickEvent

class LibraryLongClickListener(private val viewModel: LibraryItemThumbnail) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        EventBus.accept(LibraryLongClickEvent())
        viewModel.toggleSelection()
        return true
    }
}
