package app.homefeed

import android.view.View
import menu.StorageItem

/**
 * A click on a menu row ([kind] 9, the only one: [target] is the row's item): the item's own
 * action runs.
 */
class ItemClickAction(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        (target as StorageItem).callback.run()
    }
}
