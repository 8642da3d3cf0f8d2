/*
 * Menu adapter for single-choice lists. It swaps in the radio row and lined header layouts and,
 * for choice rows, shows selection through the title's checked state.
 */
package menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import ch.laregione.app.R

class RadioMenuAdapter(context: Context, list: ArrayList<StorageItem>) : MenuAdapter(context, list) {

    init {
        itemLayoutRes = R.layout.menu_list_item_light_radio
        headerLayoutRes = R.layout.menu_list_item_header_light_line
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
        val result = super.getView(i, view, viewGroup)
        // Only kind 0 rows are changed; headers and divider strips come back as MenuAdapter built
        // them.
        if (items!![i].kind == 0) {
            result.isActivated = false
            (result.findViewById<View>(R.id.title) as? CheckedTextView)?.isChecked = items!![i].selected
            // The divider is hidden between two consecutive choice items
            result.findViewById<View>(R.id.divider)?.visibility = if (i < count - 1 && items!![i + 1].kind == 0) View.INVISIBLE
            else View.VISIBLE
        }
        return result
    }
}
