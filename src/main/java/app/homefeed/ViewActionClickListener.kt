/*
 * Handles clicks that need the clicked view or device services, picking a branch by the actionId
 * captured at construction and casting target to match. Some branches pass the clicked view on to
 * a static helper or a toolbar action. Others read layout, permission or keyboard state before
 * acting. Unlisted ids go to the else branch, which expects a PaymentActivity.
 */
package app.homefeed

import app.homefeed.ArticleFlowTextViewFragment as ArticleFlowFragment
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.DraviNoApp
import app.article3.BaseActivity
import com.applovin.impl.a1_2
import com.evsanor.dravino.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.dravino.android.flow.base.FlowRouterFragment
import com.evsanor.dravino.android.newspaperview.PageViewToolbar
import com.evsanor.dravino.android.search.SearchView
import androidx.core.content.ContextCompat as Permissions
import app.dialogs.BookmarkEditDialog
import app.mirovik.ActivityProvider
import logging.Logger as AppLog
import app.navigation.Router
import payment.PaymentActivity
import app.di4.RegistrationFragment
import app.toolbar.ToolbarActionEvent as ToolbarActions

class ViewActionClickListener(
    val target: Any,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            1 -> {
                // Passes both the cast target and the clicked view to a static helper on its own
                // class.
                a1_2.h(target as a1_2, view)
                return
            }
            2 -> {
                PageViewToolbar.postAction(ToolbarActions.Action.PageSlider, view)
                return
            }
            0 -> {
                val fragment = target as ArticleFlowFragment
                val layoutManager = fragment.recyclerView?.layoutManager
                // The layout manager must be a LinearLayoutManager; a null recyclerView or
                // layoutManager makes the cast throw. The first visible position selects the
                // article. Nothing opens if no article is found there or if the router fragment is
                // not a FlowRouterFragment.
                val item = fragment.findArticleAt((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
                if (item != null) {
                    val routerFragment = fragment.routerFragment
                    if (routerFragment is FlowRouterFragment) {
                        routerFragment.showArticle(item, false, false)
                    }
                }
                return
            }
            3 -> {
                val button = target as HotSpotFloatingButton
                val log = AppLog.tree
                log.tag("HotSpotFloatingButton")
                log.debug("show popup")
                // The activity resolved from the button's context must be a BaseActivity, or the
                // cast throws.
                val activity = Router.RouterResolver.findActivity(button.context) as BaseActivity
                val granted = Permissions.checkSelfPermission(activity,
                    "android.permission.ACCESS_FINE_LOCATION") == 0
                val hotspotManager = DraviNoApp.getExistingInstance().hotspotController
                // A permission request is made only when the hotspot status code is 5 and the
                // permission check did not return 0. In every other case, getHolder is called only
                // if the activity is an ActivityProvider.
                if (hotspotManager.currentStatus.code == 5 && !granted) {
                    hotspotManager.requestLocationPermission(activity, null)
                } else if (activity is ActivityProvider) {
                    activity.getHolder()
                }
                return
            }
            4 -> {
                val dialog = target as BookmarkEditDialog
                // Toggles the keyboard by content visibility: visible content hides it, and
                // invisible or gone content shows it.
                if (dialog.contentView.visibility == View.VISIBLE) {
                    dialog.hideKeyboard()
                } else {
                    dialog.showKeyboard()
                }
                return
            }
            5 -> {
                val fragment = target as RegistrationFragment
                fragment.completeRegistration(true, false)
                return
            }
            6 -> {
                val searchView = target as SearchView
                // The view is expanded and its autoComplete field focused first, and that same
                // field is then passed to showSoftInput with no flags.
                searchView.setIconified(false)
                searchView.autoComplete.requestFocus()
                val manager = searchView.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(searchView.autoComplete, 0)
                return
            }
            else -> {
                val activity = target as PaymentActivity
                activity.showPayment(0, null)
                return
            }
        }
    }
}
