/*
 * Holds one menu entry: its id, optional nav-bar button, title resource, icon, and an action that
 * gets the view, service, round-icon flag and newspaper name.
 */
package app.menu

import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.Service
import app.navigation.NavigationBarHost

data class DefaultMenuItem(
    val id: Int,
    val navButtonName: NavigationBarHost.ButtonName?,
    val title: Int,
    val icon: MenuIcon,
    val action: (view: RouterFragment?, service: Service?, roundIcon: Boolean, newspaperName: String?) -> Unit
)
