/*
 * Handles clicks for several unrelated views through one listener class: the actionId captured at
 * construction picks a branch, and that branch casts target to the type it needs. Some branches
 * ignore target entirely and post a toolbar action or use the app-wide router. A mismatched target
 * throws ClassCastException at click time. The else branch covers every id not listed and treats
 * target as an AccountDetailsFragment.
 */
package app.homefeed

import android.view.View
import app.account3.AccountAction
import app.account3.AccountDetailsFragment
import accounts.AccountsFragment
import app.DraviNoApp
import app.article3.BaseActivity
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.newspaperview.PageViewToolbar
import com.evsanor.dravino.android.search.SearchView
import app.dialogs.FontSizeSheet as InfoDialog
import app.navigation.Router
import openbook.NewspaperOpener
import app.prilelor.PrileLorFragment
import app.toolbar.ToolbarActionEvent as ToolbarActions
import util.ActionHolder

class DialogActionClickListener(
    val target: Any,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            5 -> {
                val holder = target as ActionHolder
                holder.disposables.clear()
                return
            }
            2 -> {
                // Target is not read here, and the toolbar action is posted statically with a null
                // view.
                PageViewToolbar.postAction(ToolbarActions.Action.Title, null)
                return
            }
            0 -> {
                val fragment = target as BookmarksFragment
                // The router comes from the already-created application instance and is paired
                // with the fragment's own mainRouter to open the default search.
                val navigationController = DraviNoApp.getExistingInstance().router
                Router.openSearchDefault(navigationController, fragment.mainRouter)
                return
            }
            6 -> {
                val searchView = target as SearchView
                searchView.close(true)
                return
            }
            1 -> {
                val fragment = target as AccountsFragment
                // If contentRouter is null, the back request is skipped and the click does
                // nothing.
                fragment.contentRouter?.handleBack()
                return
            }
            3 -> {
                val fragment = target as FlowFragment
                // The action window is dismissed first, then a new InfoDialog is built on the
                // fragment's context and shown.
                fragment.mActionWindow.dismiss()
                InfoDialog(fragment.requireContext()).show()
                return
            }
            4 -> {
                val fragment = target as PrileLorFragment
                // The activity is read before dismiss() and may be null, in which case null is
                // what openNewspaper receives.
                val activity = fragment.activity as BaseActivity?
                fragment.dismiss()
                // The newspaper opens only when the view model reports newspaper info and
                // newspaperRn is non-null. A missing arguments bundle or a missing
                // INCLUDE_SUPPLEMENTS key counts as false.
                if (fragment.viewModel.hasNewspaperInfo()) {
                    val newspaperInfo = fragment.viewModel.newspaperRn
                    if (newspaperInfo != null) {
                        NewspaperOpener.openNewspaper(
                            activity,
                            newspaperInfo,
                            fragment.arguments?.getBoolean("INCLUDE_SUPPLEMENTS") ?: false,
                            true
                        )
                    }
                }
                return
            }
            else -> {
                val fragment = target as AccountDetailsFragment
                fragment.dispatchAction(AccountAction.RequestAvatarAction)
                return
            }
        }
    }
}
