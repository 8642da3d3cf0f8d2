/*
 * Menu entry for saving to a collection: a StorageItem with the bookmark icon, the two-line layout
 * and an optional subtitle, whose icon and tint setBookmarked switches.
 */
package menu

import app.DraviNoApp
import java.lang.Runnable as ItemTarget
import ch.laregione.app.R

class BookmarkMenuItem(title: String, subTitle: String, target: ItemTarget?) : StorageItem(R.drawable.ic_bookmark, title, target) {
    var subtitle: String? = subTitle

    init {
        layoutRes = R.layout.menu_list_item_two_line
        // The description is read through DraviNoApp.getExistingInstance(), so the app instance
        // must exist before an item is built.
        contentDescription = DraviNoApp.getExistingInstance().appContext.resources.getString(R.string.save_to_collection)
    }

    // Switches the icon and its tint between the saved and the unsaved look
    fun setBookmarked(value: Boolean) {
        iconRes = if (value) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
        tint = if (value) R.color.colorPrimary else R.color.colorOnSecondary
    }
}
