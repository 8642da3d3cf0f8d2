/*
 * Fills a navigation bar container with buttons, either from an external nav bar configuration or
 * from a fixed default set chosen by app configuration flags. setupNavigationBar picks the path:
 * with a configuration, each configured item type is looked up in the item table held by tabs and
 * may override its title and icon. Without one, up to five buttons are added in a fixed order,
 * depending on SDK mode and its options. isLabelVisible and labelProvider feed label handling in
 * the base host, with labels coming from tabState.
 */
package app.menu

import android.content.Context
import android.view.ViewGroup
import app.articlepreview.ActionClickListener
import app.articlepreview.ArticleClickListener
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.publications.model.NavBarConfiguration
import app.config.AppConfig
import app.navigation.NavigationBarHost
import app.navigation.Router as NavHost
import app.publications.ui.MultiActionClickListener
import app.reading.layout.ClickActionListener
import app.ui3.ModeClickListener

public open class NavBarBuilder(
    val appConfiguration: AppConfig,
    val navigation: NavHost,
): NavigationBarHost() {

    /**
     * Open so a subclass can supply its own label source; labelProvider reads it on each access
     * rather than caching it.
     */
    open val tabState: ButtonLabelProvider = NavigationBarHost.DefaultButtonLabels()
    /**
     * Table of known items keyed by type name, built once per builder from the same router; the
     * configured path uses it to map item types to ids, names, default titles, icons and actions.
     */
    public val tabs: ServiceTextListener = ServiceTextListener(navigation)
    override val labelProvider: ButtonLabelProvider get() {
        return tabState
    }

    // Work out whether to show labels
    // Show them if we're not in SDK mode, or if some SDK tabs are showing.
    final override fun isLabelVisible(): Boolean {
        val appMode = appConfiguration.appMode
        val isSdkMode = appMode.isSdkMode
        if (!isSdkMode) {
            return true
        }
        val sdkModeOptions = appConfiguration.sdkModeOptions
        // showCatalogButton counts here, although the default path in setupNavigationBar decides
        // the catalog button by isCatalogAvailable alone.
        return (sdkModeOptions.showExitButton || sdkModeOptions.showHomeFeedButton || sdkModeOptions.showCatalogButton || sdkModeOptions.showMyLibraryButton || sdkModeOptions.showSettingsButton
                || sdkModeOptions.showAccountsButton)
    }

    override fun setupNavigationBar(fragment: RouterFragment, context: Context, container: ViewGroup) {
        // Buttons appear in the order of the configured items. An item is skipped when it has no
        // type, when its type name is not a key in tabs, or when the table entry has a null
        // navButtonName, as SETTINGS, SEND_FEEDBACK, CUSTOMER_SUPPORT and ABOUT do.
        if (NavBarConfiguration.isConfigExists()) {
            // add only buttons specified in the config file
            NavBarConfiguration.getNavBarItems()?.forEach { menuItem ->
                menuItem.type?.let { type ->
                    val definedMenuItem = tabs.tabs[type.name]
                    val name = definedMenuItem?.navButtonName
                    if (definedMenuItem != null && name != null) {
                        val menuTitle = menuItem.title
                        // A configured title such as PR.Android.foo becomes the string resource
                        // name foo, looked up in the app package; getIdentifier returns 0 when no
                        // such resource exists. Without a configured title, the table's default
                        // string id is used.
                        val title = if (menuTitle != null) {
                            context.resources.getIdentifier(
                                menuTitle.removePrefix("PR.Android."),
                                "string",
                                context.packageName
                            )
                        } else {
                             definedMenuItem.title
                        }
                        // A configured icon goes through resolveIcon; when that yields null, for
                        // an alias missing from the icon map, the table's default icon is used.
                        // The next line repeats the same resolution for the selected icon.
                        val icon = menuItem.icon?.let { tabs.resolveIcon(context, it) }?.icon ?: definedMenuItem.icon.icon
                        val iconSelected = menuItem.icon?.let { tabs.resolveIcon(context, it) }?.iconSelected ?: definedMenuItem.icon.iconSelected
                        // The button id, name and click handling always come from the table entry;
                        // only the title and icons can be overridden by the configuration.
                        addButton(
                            definedMenuItem.id,
                            name,
                            context,
                            container,
                            title,
                            icon,
                            iconSelected,
                            MenuItemClickListener(definedMenuItem, fragment, menuItem, 1)
                            )
                    }
                }
            }
        } else { // No config file: show the default buttons
            // Default path: buttons are added in the fixed order exit, home, catalog, library,
            // more.
            val appMode = appConfiguration.appMode
            val isSdkMode = appMode.isSdkMode
            val sdkModeOptions = appConfiguration.sdkModeOptions 
            // The exit button appears only in SDK mode and only when enabled, and it uses the same
            // drawable for both states.
            if (isSdkMode && sdkModeOptions.showExitButton) {
                addButton(
                    R.id.tab_exit,
                    NavigationBarHost.ButtonName.EXIT,
                    context,
                    container,
                    R.string.sdk_exit_button_text,
                    R.drawable.ic_m_sdk_exit,
                    R.drawable.ic_m_sdk_exit,
                    ModeClickListener(1)
                )
            }
            // Outside SDK mode, home, library and more are always added. With SDK mode on and only
            // showMyLibraryButton set, the bar holds just the library button, plus catalog when it
            // is available.
            if (!isSdkMode || sdkModeOptions.showHomeFeedButton) {
                addButton(
                    R.id.tab_home,
                    NavigationBarHost.ButtonName.HOME,
                    context,
                    container,
                    R.string.navigation_home,
                    R.drawable.ic_home,
                    R.drawable.ic_home_filled,
                    ArticleClickListener(2, this, fragment)
                )
            }
            // The catalog button ignores SDK mode and depends only on catalog availability.
            if (appConfiguration.isCatalogAvailable) {
                addButton(
                    R.id.tab_local_store,
                    NavigationBarHost.ButtonName.LOCAL_STORE,
                    context,
                    container,
                    R.string.catalog_title,
                    R.drawable.ic_search,
                    R.drawable.ic_search,
                    ActionClickListener(5, this, fragment)
                )
            }
            if (!isSdkMode || sdkModeOptions.showMyLibraryButton) {
                addButton(
                    R.id.tab_my_library,
                    NavigationBarHost.ButtonName.MY_LIBRARY,
                    context,
                    container,
                    R.string.navigation_my_library,
                    R.drawable.ic_mylibrary,
                    R.drawable.ic_mylibrary_filled,
                    MultiActionClickListener(1, this, fragment)
                )
            }
            // The more button serves both settings and accounts, so either flag is enough to show
            // it in SDK mode.
            if (!isSdkMode || sdkModeOptions.showSettingsButton || sdkModeOptions.showAccountsButton) {
                addButton(
                    R.id.tab_more,
                    NavigationBarHost.ButtonName.MORE,
                    context,
                    container,
                    R.string.navigation_more,
                    R.drawable.ic_more,
                    R.drawable.ic_more,
                    ClickActionListener(2, this, fragment)
                )
            }
        }
    }
}
