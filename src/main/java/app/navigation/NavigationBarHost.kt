/*
 * Base for building and driving the app's navigation bar. Subclasses fill a container in
 * setupNavigationBar, and setActiveButton later highlights one button inside the activity's
 * navigation_bar view. Every button created through addButton gets the same labelProvider, and the
 * last highlighted name is kept in activeButton. setActiveButton needs the bar's children to be
 * NavigationBarButton views, so the bar must already be filled when it is called. The other
 * helpers hand navigation to the app-wide router or show the feedback dialog.
 */
package app.navigation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.DraviNoApp
import app.webviewer.BaseController
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.view.NavigationBarButton
import com.evsanor.dravino.android.view.NavigationBarButtonProfile
import t80.a_2

abstract class NavigationBarHost {

    /**
     * Identifies each button; setActiveButton matches on it, and label providers map it to text.
     */
    enum class ButtonName { HOME, MY_LIBRARY, MORE, LOCAL_STORE, BOOKMARKS, BOOKMARKS_ANON, HOTSPOT_MAP, ACCOUNTS, ACCOUNTS_TABLET, WEBVIEW, SETTINGS,BLOG,SIGNIN, EXIT }

    interface ButtonLabelProvider {
        fun getLabel(buttonName: ButtonName): String
    }

    /**
     * Fixed English labels. The when is exhaustive, so each new ButtonName needs a label here.
     */
    class DefaultButtonLabels: ButtonLabelProvider {
        override fun getLabel(buttonName: ButtonName): String {
            return when (buttonName) {
                ButtonName.HOME -> "For You"
                ButtonName.MY_LIBRARY -> "Downloaded"
                ButtonName.MORE -> "More"
                ButtonName.LOCAL_STORE -> "Browse"
                ButtonName.BOOKMARKS -> "Bookmarks"
                ButtonName.BOOKMARKS_ANON -> "Bookmarks"
                ButtonName.HOTSPOT_MAP -> "Hotspot Map"
                ButtonName.ACCOUNTS -> "Accounts"
                ButtonName.ACCOUNTS_TABLET -> "Accounts"
                ButtonName.BLOG -> "Blog"
                ButtonName.SIGNIN -> "Sign in"
                ButtonName.SETTINGS -> "Settings"
                ButtonName.WEBVIEW -> "WebView"
                ButtonName.EXIT -> "Exit"
            }
        }

    }

    /**
     * Open so subclasses can swap the labels; addButton passes it to every button it configures.
     */
    open val labelProvider: ButtonLabelProvider = DefaultButtonLabels()

    /**
     * Changes only when a bar child matches in setActiveButton. A call with no match keeps the
     * earlier value while still deactivating every button.
     */
    var activeButton: ButtonName? = null

    fun addButton(
            id: Int,
            buttonName: ButtonName,
            context: Context,
            container: ViewGroup,
            drawableIdInactive: Int,
            drawableIdActive: Int,
            stringId: Int,
            onClickListener: View.OnClickListener
    ) {
        // Only ACCOUNTS_TABLET gets the profile button; every other name gets a plain
        // NavigationBarButton.
        val atTransmitter = buttonName == ButtonName.ACCOUNTS_TABLET
        val button = if (atTransmitter) NavigationBarButtonProfile(context) else NavigationBarButton(context, null)

        // The vertical flag is true only for a LinearLayout with vertical orientation; a
        // horizontal LinearLayout or any other ViewGroup gets false.
        button.configure(id, buttonName, drawableIdInactive, drawableIdActive, stringId,
                container is LinearLayout && container.orientation == LinearLayout.VERTICAL,
                onClickListener, labelProvider)

        container.addView(button)
    }

    fun setActiveButton(fragment: BaseController, buttonName: ButtonName) {
        // Pages not hosted directly on the main router never change the bar, and they return
        // without logging.
        if (fragment.routerFragment == null || fragment.routerFragment != fragment.mainRouter) {
            return
        }

        if (fragment.activity == null) {
            a_2.a.apply { n("setNavigationButtonActive"); c("View controller is not attached to activity") }
            return
        }

        val navigationBar = fragment.requireActivity()
                .findViewById<ViewGroup>(R.id.navigation_bar)
        if (navigationBar == null) {
            a_2.a.apply { n("setNavigationButtonActive"); c("Cannot find navigationBar") }
            return
        }

        // Each child is cast to NavigationBarButton, so any other view here throws
        // ClassCastException. Activating HOME turns HOME on and every other button off.
        for (i in 0 until navigationBar.childCount) {
            val button = navigationBar.getChildAt(i) as NavigationBarButton
            button.setActive(button.buttonName == buttonName)
            if (button.buttonName == buttonName) {
                activeButton = button.buttonName
            }
        }
    }

    /** Opens [fragment] as a page on top of the main router of the activity in front. */
    fun pushPageController(fragment: BaseController) {
        DraviNoApp.getExistingInstance().router.openFragment(fragment)
    }

    /** Goes back on the main router to the topmost page of class [cls]. */
    fun unwindTo(cls: Class<out BaseController>) {
        DraviNoApp.getExistingInstance().router.unwindTo(cls)
    }

    /** Opens [url] in the in-app web viewer (nothing happens without a url). */
    fun openUrl(context: Context, url: String?) {
        DraviNoApp.getExistingInstance().router.openInWebViewer(context, url)
    }

    /**
     * Asks whether to send feedback with the app's logs (the "send us feedback" entry); yes
     * gathers the logs and opens the mail, as the settings and menu entries do.
     */
    fun openFeedback(context: Context) {
        // If the context resolves to no activity, no dialog is shown.
        val activity = Router.RouterResolver.findActivity(context) ?: return
        androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert).apply {
            setTitle(R.string.more_send_us_feedback)
            setMessage(R.string.more_send_us_feedback_logs)
            setPositiveButton(R.string.btn_yes, app.core.ActionClickListener(2, activity, null))
            setNegativeButton(R.string.btn_no, dialog.DialogCancelAction(activity, 0))
            show()
        }
    }

    /**
     * Labels show by default; subclasses return false to hide them.
     */
    open fun isLabelVisible() = true

    /** True for the tab navigation of KYM builds ([app.menu.TabNavigation]); the configured bar is the old one. */
    open fun isNewNavigation(): Boolean = false

    /**
     * Called with the router fragment, a context and the container that subclasses fill with their
     * buttons.
     */
    abstract fun setupNavigationBar(routerFragment: RouterFragment, context: Context, navigationBar: ViewGroup)
}
