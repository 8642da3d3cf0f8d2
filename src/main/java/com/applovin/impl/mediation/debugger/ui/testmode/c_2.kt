package com.applovin.impl.mediation.debugger.ui.testmode

import android.view.View
import app.channels.ChannelsFragment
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
            // Posts the comment being written.
            4 -> (target as CommentsThreadView).addCommentView.submitComment()
        }
    }
}
