/*
 * Holds the table of menu items the navigation bar can show and the icons they use, and runs each
 * item's action when it is clicked. icons maps alias strings to drawable ids for the normal and
 * selected states. tabs maps item type names to a DefaultMenuItem carrying a button id, nav bar
 * name, title string, icon and an action that takes a fragment, a service, a hide flag and a
 * default title. Most actions go through the router given to the constructor, and several first
 * pop the fragment to its root before replacing it. resolveIcon lets a configuration name either
 * an alias or a custom drawable.
 */
package app.menu

import app.account3.AccountDetailsFragment
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.publications.model.MenuIconAlias
import app.core.ActionClickListener as DialogConfirmAction
import customerservice.CustomerServiceFragment
import dialog.DialogCancelAction
import kotlin.jvm.functions.Function4
import app.navigation.NavigationBarHost
import app.navigation.Router

public class ServiceTextListener(val navigation: Router) {

    /**
     * Keyed by MenuIconAlias.value strings, which is also the form resolveIcon expects for
     * identifiers that are not custom. This map must stay declared before tabs: property
     * initializers run in order, and building tabs calls getIcon, which reads this map.
     */
    val icons = mapOf(
        MenuIconAlias.HOME.value to MenuIcon(R.drawable.ic_home, R.drawable.ic_home_filled),
        MenuIconAlias.FOR_YOU.value to MenuIcon(R.drawable.ic_homefeed, R.drawable.ic_homefeed_filled),
        MenuIconAlias.CATALOG.value to MenuIcon(R.drawable.ic_search, R.drawable.ic_search),
        MenuIconAlias.PRINT_EDITION.value to MenuIcon(R.drawable.ic_print_edition, R.drawable.ic_print_edition),
        MenuIconAlias.LIBRARY.value to MenuIcon(R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled),
        MenuIconAlias.MORE.value to MenuIcon(R.drawable.ic_more, R.drawable.ic_more),
        MenuIconAlias.ACCOUNT.value to MenuIcon(R.drawable.ic_account, R.drawable.ic_account_filled),
        MenuIconAlias.SUBSCRIPTIONS.value to MenuIcon(R.drawable.ic_monetization, R.drawable.ic_monetization),
        MenuIconAlias.WEBVIEW.value to MenuIcon(R.drawable.ic_more_online_view, R.drawable.ic_more_online_view),
        MenuIconAlias.VIDEO.value to MenuIcon(R.drawable.ic_video_menu, R.drawable.ic_video_menu),
        MenuIconAlias.SETTINGS.value to MenuIcon(R.drawable.ic_settings_black_24dp, R.drawable.ic_settings_black_24dp),
        MenuIconAlias.WEATHER1.value to MenuIcon(R.drawable.ic_weather_1, R.drawable.ic_weather_1),
        MenuIconAlias.WEATHER2.value to MenuIcon(R.drawable.ic_weather_2, R.drawable.ic_weather_2),
        MenuIconAlias.SEND_FEEDBACK.value to MenuIcon(R.drawable.ic_feedback, R.drawable.ic_feedback),
        MenuIconAlias.CUSTOMER_SUPPORT.value to MenuIcon(R.drawable.ic_customer_service, R.drawable.ic_customer_service),
        MenuIconAlias.ABOUT.value to MenuIcon(R.drawable.ic_info_new, R.drawable.ic_info_new),
        MenuIconAlias.SPORTS.value to MenuIcon(R.drawable.ic_menu_sports, R.drawable.ic_menu_sports),
        MenuIconAlias.FINANCIAL.value to MenuIcon(R.drawable.ic_menu_financial, R.drawable.ic_menu_financial),
        MenuIconAlias.OBITUARIES.value to MenuIcon(R.drawable.ic_menu_obituaries, R.drawable.ic_menu_obituaries),
        MenuIconAlias.PODCASTS.value to MenuIcon(R.drawable.ic_menu_podcasts, R.drawable.ic_menu_podcasts),
        MenuIconAlias.PUZZLES.value to MenuIcon(R.drawable.ic_menu_puzzles, R.drawable.ic_menu_puzzles)
    )

    /**
     * Keys are matched against configured item type names. Entries with a null button name have no
     * nav bar name. Each action receives a nullable fragment, and calls made through fragment?.
     * are skipped when it is null.
     */
    val tabs = mapOf(
        "HOME" to DefaultMenuItem(
            R.id.tab_home,
            NavigationBarHost.ButtonName.HOME,
            R.string.navigation_home,
            getIcon(MenuIconAlias.HOME),
            { fragment, _, _, _ ->
                navigation.openNewsfeed(fragment)
            }
        ),

        "CATALOG" to DefaultMenuItem(
            R.id.tab_local_store,
            NavigationBarHost.ButtonName.LOCAL_STORE,
            R.string.catalog_title,
            getIcon(MenuIconAlias.CATALOG),
            { fragment, _, _, _ ->
                navigation.openNewOrderForm(fragment)
            }
        ),

        "LIBRARY" to DefaultMenuItem(
            R.id.tab_my_library,
            NavigationBarHost.ButtonName.MY_LIBRARY,
            R.string.navigation_my_library,
            getIcon(MenuIconAlias.LIBRARY),
            { fragment, _, _, _ ->
                navigation.openNothing(fragment)
            }
        ),

        "MORE" to DefaultMenuItem(
            R.id.tab_more,
            NavigationBarHost.ButtonName.MORE,
            R.string.navigation_more,
            getIcon(MenuIconAlias.MORE),
            { fragment, _, _, _ ->
                navigation.openHome(fragment)
            }
        ),

        "ACCOUNT" to DefaultMenuItem(
            R.id.button_account,
            NavigationBarHost.ButtonName.ACCOUNTS,
            R.string.settings_my_account,
            getIcon(MenuIconAlias.ACCOUNT),
            { fragment, service, hide, defaultTitle ->
                if (!defaultTitle.isNullOrEmpty()) {
                    // A non-empty default title sends the account item to the web viewer instead
                    // of the account screen; a null or empty title falls through to the native
                    // screen.
                    navigation.openInWebViewer(fragment?.activity, defaultTitle)
                } else {
                    // The account screen replaces the root content and receives the service id
                    // (null when no service is given), with avatar display on and the toolbar
                    // hidden according to hide.
                    fragment?.popToRoot()
                    val serviceId = service?.id
                    val accountFragment = AccountDetailsFragment()
                    val arguments = bundleOf(
                        Pair("service_id", serviceId),
                        Pair("need_show_avatar", true),
                        Pair("hide_toolbar", hide)
                    )
                    accountFragment.arguments = arguments
                    // With a null fragment, the account fragment is built but never shown.
                    fragment?.let { it.replaceFragment(accountFragment) }
                }
            }
        ),

        "WEBVIEW" to DefaultMenuItem(
            R.id.button_online_view,
            NavigationBarHost.ButtonName.WEBVIEW,
            R.string.description,
            getIcon(MenuIconAlias.WEBVIEW),
            { fragment, _, _, defaultTitle ->
                navigation.openInWebViewer(fragment?.activity, defaultTitle)
            }
        ),

        "SETTINGS" to DefaultMenuItem(
            R.id.button_settings,
            null,
            R.string.more_settings,
            getIcon(MenuIconAlias.SETTINGS),
            { fragment, _, hide, _ ->
                fragment?.popToRoot()
                // The pop to root happens even when hide is set; only opening settings is skipped.
                if (!hide) {
                    navigation.openSettings(fragment)
                }
            }
        ),

        "SEND_FEEDBACK" to DefaultMenuItem(
            R.id.button_feedback,
            null,
            R.string.more_send_us_feedback,
            getIcon(MenuIconAlias.SEND_FEEDBACK),
            FeedbackAction
        ),

        "CUSTOMER_SUPPORT" to DefaultMenuItem(
            R.id.button_customer_service,
            null,
            R.string.customer_service,
            getIcon(MenuIconAlias.CUSTOMER_SUPPORT),
            SheetAction
        ),

        "ABOUT" to DefaultMenuItem(
            R.id.button_about,
            null,
            R.string.more_about,
            getIcon(MenuIconAlias.ABOUT),
            { fragment, _, _, _ ->
                fragment?.popToRoot()
                // The about fragment comes from the router's factory and is replaced together with
                // the path the router gives for it, while the account and customer service screens
                // are replaced without a path.
                val aboutFragment = navigation.fragmentFactory.createAboutFragment()
                fragment?.let {
                    it.replaceFragment(aboutFragment, navigation.pathFor(aboutFragment))
                }
            }
        )
    )

    fun resolveIcon(context: Context, identifier: String): MenuIcon? {
        // Custom icons name a drawable resource by its file name
        return if (identifier.startsWith("custom_")) {
            // For custom_logo.xml, the .xml suffix is dropped and the drawable custom_logo is
            // looked up. The same id serves both states, and getIdentifier yields 0 rather than
            // null when nothing matches.
            val resId = context.resources.getIdentifier(identifier.removeSuffix(".xml"), "drawable", context.packageName)
            MenuIcon(resId, resId)
        } else {
            // Other identifiers must equal an alias value exactly; unknown ones return null, which
            // lets callers fall back to a default icon.
            icons[identifier]
        }
    }

    fun getIcon(alias: MenuIconAlias): MenuIcon {
        // Throws for an alias absent from icons. Because tabs calls this while the object is being
        // built, a missing alias makes constructing ServiceTextListener fail.
        return icons[alias.value] ?: throw IllegalArgumentException("Icon with ${alias.name} alias does not exist")
    }

    /**
     * Shared action for the customer support item: it pops to root and shows the customer service
     * screen, passing hide under the hideToolbar key.
     */
    private object SheetAction : (RouterFragment?, Service?, Boolean, String?) -> Unit {
        override fun invoke(fragment: RouterFragment?, service: Service?, hide: Boolean, defaultTitle: String?) {
            fragment?.popToRoot()
            val customerServiceFragment = CustomerServiceFragment()
            customerServiceFragment.arguments = bundleOf(
                Pair("hideToolbar", hide)
            )
            fragment?.let {
                it.replaceFragment(customerServiceFragment)
            }
        }
    }

    /**
     * Shared action for the feedback item: it asks for confirmation in a dialog, and nothing is
     * shown when there is no fragment or the fragment has no activity.
     */
    private object FeedbackAction : (RouterFragment?, Service?, Boolean, String?) -> Unit {
        override fun invoke(fragment: RouterFragment?, service: Service?, hide: Boolean, defaultTitle: String?) {
            fragment?.activity?.let { activity ->
                AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert).apply {
                    setTitle(R.string.more_send_us_feedback)
                    setMessage(R.string.more_send_us_feedback_logs)
                    // Yes and No are handled by listener objects built with the activity; the
                    // dialog only wires them up and shows itself.
                    setPositiveButton(R.string.btn_yes, DialogConfirmAction(2, activity, null))
                    setNegativeButton(R.string.btn_no, DialogCancelAction(activity, 0))
                    show()
                }
            }
        }
    }
}
