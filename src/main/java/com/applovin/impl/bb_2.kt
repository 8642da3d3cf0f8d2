package com.applovin.impl

import android.app.Activity
import android.view.View
import app.dialogs.BookmarkEditDialog
import app.issues.IssueCalendarViewModel
import app.layout3.SplashFragment
import app.toolbar.ToolbarActionEvent
import authorization.AuthorizationFragment
import com.evsanor.dravino.android.newspaperview.PageViewToolbar
import com.evsanor.dravino.android.pageslider.PageSliderView
import devicemanagement.DeviceManagementFragment

/**
 * Click listener whose action is chosen by [kind]; [target] must match the type that kind casts
 * to.
 */
class bb_2(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Switches the reader to the text (smart flow) view.
            1 -> PageViewToolbar.postAction(ToolbarActionEvent.Action.TextView, v)
            4 -> (target as SplashFragment).listener?.onTryForFree()
            // "Open issue" on the issue calendar orders the chosen issue and opens it when it is ready.
            5 -> (target as IssueCalendarViewModel).downloadIssue(0, true)
            7 -> (target as AuthorizationFragment).finishWithResult(Activity.RESULT_CANCELED, false)
            9 -> {
                // Deletes the label being edited; deleteCollection asks for confirmation first.
                val dialog = target as BookmarkEditDialog
                val collection = dialog.collection
                if (collection != null) {
                    dialog.deleteCollection(collection, null, false)
                }
            }
            10 -> (target as PageSliderView).scrollSectionByOne(true)
            11 -> (target as DeviceManagementFragment).dismiss()
        }
    }
}
