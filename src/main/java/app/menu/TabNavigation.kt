/*
 * Builds a four-button tab bar on top of NavBarBuilder, each button wired to a route on the shared
 * AppFragmentRouter. One MenuLabelProvider instance serves as both labelProvider and tabState, so
 * labels and tab state come from the same object.
 */
package app.menu

import android.content.Context
import android.view.ViewGroup
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import app.config.AppConfig
import app.navigation.NavigationBarHost

internal class TabNavigation(
    appConfiguration: AppConfig,
    navigation: AppFragmentRouter
) : NavBarBuilder(appConfiguration, navigation) {

    private val tabRegistry = MenuLabelProvider()

    override val labelProvider: NavigationBarHost.ButtonLabelProvider get() = tabRegistry

    override fun setupNavigationBar(view: RouterFragment, context: Context, parent: ViewGroup) {
        // Each call passes the id, button name, title, outline and filled icons, and the action
        // lambda.
        addButton(R.id.tab_local_store, NavigationBarHost.ButtonName.LOCAL_STORE, context, parent, R.string.catalog_title, R.drawable.ic_home, R.drawable.ic_home_filled, { navigation.openNewOrderForm(view) })

        addButton(R.id.tab_home, NavigationBarHost.ButtonName.HOME, context, parent, R.string.navigation_home, R.drawable.ic_outline_star_border_24, R.drawable.ic_baseline_star_24, { navigation.openNewsfeed(view) })

        addButton(
            R.id.tab_my_library, NavigationBarHost.ButtonName.MY_LIBRARY, context, parent, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled,
            {
                // My library runs two steps in order: openNothing, then the internet connection
                // check for the sync-token preference on the view's activity.
                navigation.openNothing(view)
                view?.requireActivity()?.enforceInternetConnectionForSyncTokenPreference()
            }
        )

        // More uses the same icon for both states and routes to openHome, not the newsfeed.
        addButton(R.id.tab_more, NavigationBarHost.ButtonName.MORE, context, parent, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more, { navigation.openHome(view) })
    }

    override val tabState: NavigationBarHost.ButtonLabelProvider get() = tabRegistry

    override fun isNewNavigation(): Boolean = true
}
