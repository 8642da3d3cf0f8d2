package com.applovin.impl.mediation.debugger.ui.testmode

import android.view.View
import app.channels.ChannelsFragment
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView

/**
 * Click listener whose action is chosen by [kind]; [target] must match the type that kind casts
 * to.
 */
class c_2(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Retry on the channels list's loading status.
            1 -> (target as ChannelsFragment).viewModel.loadChannels()
            // The header button posts the comment being written; over the list it starts a new one.
            4 -> (target as CommentsThreadView).run {
                if (viewSwitcher.currentView is AddCommentView) {
                    addCommentView.submitComment()
                } else {
                    addCommentView.startNewComment(null)
                    showAddComment()
                }
            }
        }
    }
}
