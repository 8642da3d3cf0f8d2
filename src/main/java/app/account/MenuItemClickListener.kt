/*
 * Click handler for a configurable menu entry that runs the entry's action with the fragment's
 * child router, its default service, its master-detail state and the item URL, then highlights the
 * clicked button within the selectable buttons group.
 */
package app.account

import android.view.View
import android.view.ViewGroup
import app.menu.DefaultMenuItem as MenuItemAction
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.model.MenuItem

class MenuItemClickListener(private val action: MenuItemAction,
                            private val owner: MoreFragment,
                            private val menuItem: MenuItem,
                            private val view: View,
                            private val actionView: View?) : View.OnClickListener {
    override fun onClick(it: View?) {
        action.action(owner.childRouterFragment,
                owner.viewModel.serviceManager.defaultService,
                owner.masterDetail,
                menuItem.url)
        val group = view.findViewById<ViewGroup>(R.id.selectable_buttons_configurable)
        // actionView must not be null at click time; a null value throws NullPointerException
        // after the menu action has already run.
        owner.highlightSelectedChild(actionView!!, group)
    }
}
