package com.braze.ui.inappmessage.factories

import android.view.View
import app.toolbar.ToolbarActionEvent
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
                // The reader's Share: the reader shows its share menu at the button (ViewEventHandler, Share).
                val toolbar = target as PageViewToolbar
                PageViewToolbar.postAction(ToolbarActionEvent.Action.Share, toolbar.findViewById(ch.laregione.app.R.id.tools_share))
            }
            // Back from the comment editor, as the back key does.
            6 -> (target as RawCommentsThreadView).backHandler.run()
        }
    }
}
