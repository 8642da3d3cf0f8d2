/*
 * Routes clicks for several unrelated views through one listener class, picking the action by the
 * integer kind and casting target to the type that kind expects. Kinds 0, 1, 2, 4, 5 and 6 reload
 * a feed, run a settings row's click lambda, press back on the toolbar's activity, switch
 * onboarding to publication search, submit account creation and stop a list's loading state. Any
 * kind above 6 is handed to ActionHandler.handle. A kind paired with the wrong target type throws
 * ClassCastException.
 */
package app.bookmarks.collections

import android.view.View
import app.onboarding2.OemOnboardingFragment
import app.fontsettings.ListView2
import app.navigation.Router
import app.ui3.ActionHandler
import com.evsanor.dravino.android.settings.ui.view.SettingsItemView
import com.evsanor.dravino.android.accounts.registration.view.CreateAccountView
import com.evsanor.dravino.android.localstore.LocalStoreToolBar
import com.evsanor.dravino.android.mylibrary.MyLibraryFilterAdapter
import app.banner.FilterItem
import app.onboarding3.SearchMode

class SwitchClickListener(
    val target: Any
    ,
    private val kind: Int
):View.OnClickListener{

    /**
     * Builds a kind 3 listener with the filter adapter as target.
     */
    constructor(
        adapter: MyLibraryFilterAdapter,
        item: FilterItem
    ): this(adapter,3)



    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val holder = target as FeedAdapter
                holder.load()
                return
            }
            1 -> {
                val holder = target as SettingsItemView
                // The lambda is nullable, so a row without a click action ignores the tap.
                val function: (() -> Unit)? = holder.itemClickListener
                function?.invoke()

                return
            }
            2 -> {
                // Finds the hosting activity from the toolbar's context; if none is found, the
                // back press is skipped.
                val navigation =Router.RouterResolver.findActivity(
                    (target as LocalStoreToolBar).context)
                navigation?.onBackPressed()
                return
            }
            3 -> {

                val holder =
                    target as MyLibraryFilterAdapter
                // The view is marked pressed before the listener check, so it shows pressed even
                // when a missing listener returns early.
                v?.isPressed = true
                val filterSelectionListener =
                    holder.listener
                        ?: return
                // the filter panel's model is never initialized at this point
                throw UninitializedPropertyAccessException("lateinit property model has not been initialized")
            }
            4 -> {
                val holder = target as OemOnboardingFragment
                // The search mode is set before updateSelectionState runs, so the update sees
                // publication search.
                holder.viewModel.searchMode.setValue(SearchMode.PublicationsSearch)
                holder.viewModel.updateSelectionState()
                return
            }
            5 -> {
                val holder = target as CreateAccountView
                holder.listener?.onSubmit()
                return
            }
            6 -> {
                val holder = target as ListView2
                holder.setLoading(false)
                return
            }
            else -> {
                val holder = target as ActionHandler
                ActionHandler.handle(holder, v)
                return
            }
        }
    }
}
