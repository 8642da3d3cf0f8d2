package com.braze.ui.inappmessage

import android.view.View
import app.dialogs.BookmarkEditDialog
import app.navigation.Router
import app.prilelor.PrileLorFragment
import app.ui3.MenuPopup
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.newspaperview.PageViewToolbar
import com.evsanor.dravino.android.search.SearchView
import menu.MenuAdapter

/**
 * Click listener whose action is chosen by [kind]; [target] must match the type that kind casts
 * to.
 */
class d_2(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val toolbar = target as PageViewToolbar
                Router.RouterResolver.findActivity(toolbar.context)?.onBackPressed()
            }
            2 -> {
                // The flow's menu button opens its action menu below the button.
                val fragment = target as FlowFragment
                val context = fragment.requireContext()
                val popup = MenuPopup.ofContext(context)
                fragment.mActionWindow = popup
                popup.setAdapter(MenuAdapter(context, fragment.createActionItems()))
                popup.anchorView = fragment.menuNav
                popup.show()
            }
            4 -> {
                // Removing the bookmark from every label saves it with an empty selection.
                val dialog = target as BookmarkEditDialog
                dialog.showProgress()
                dialog.loadBookmarks(HashSet<Any?>())
            }
            5 -> (target as PrileLorFragment).dismiss()
            // The clear button empties the search text.
            6 -> (target as SearchView).setQuery("", false)
        }
    }
}
