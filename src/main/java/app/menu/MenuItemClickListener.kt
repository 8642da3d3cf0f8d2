package app.menu

import android.view.View
import app.DraviNoApp
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.publications.model.MenuItem

/**
 * A configured menu entry was clicked. Kind 1 (a navigation bar button) runs the entry's action in
 * [fragment] with the default service, the screen shown in full (not hidden in a detail pane) and
 * the entry's link.
 */
class MenuItemClickListener(
    private val definedMenuItem: DefaultMenuItem,
    private val fragment: RouterFragment,
    private val menuItem: MenuItem,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            1 -> definedMenuItem.action(
                fragment,
                DraviNoApp.getExistingInstance().serviceManager.defaultService,
                false,
                menuItem.url
            )
            else -> throw IllegalArgumentException("no click of kind $kind")
        }
    }
}
