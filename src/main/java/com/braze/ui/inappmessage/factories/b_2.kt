package com.braze.ui.inappmessage.factories

import android.view.View
import app.navigation.Router
import app.share2.ShareHelper
import com.evsanor.dravino.android.newspaperview.PageViewToolbar
import com.evsanor.dravino.android.reading.nativeflow.comments.RawCommentsThreadView

/**
 * Click listener whose action is chosen by [kind]; [target] must match the type that kind casts
 * to.
 */
class b_2(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                // Shares the issue shown in the reader by its title and date.
                val toolbar = target as PageViewToolbar
                val activity = Router.RouterResolver.findActivity(toolbar.context) ?: return
                val title = toolbar.issue?.title.orEmpty()
                val date = toolbar.dateLabel.orEmpty()
                ShareHelper.shareTextOnly(activity, if (date.isEmpty()) title else "$title $date")
            }
            // Back from the comment editor, as the back key does.
            6 -> (target as RawCommentsThreadView).backHandler.run()
        }
    }
}
