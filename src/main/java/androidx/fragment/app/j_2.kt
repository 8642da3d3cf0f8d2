package androidx.fragment.app

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.homefeed3.HomeFeedFragment
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView

/**
 * Posted work whose action is chosen by [kind]; [target] must match the type that kind casts to.
 */
class j_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // After the flow's size changed, its rows are bound again for the new size.
            6 -> (target as FlowFragment).recyclerView?.adapter?.notifyDataSetChanged()
            8 -> {
                // Once the home feed has its items, the scroll position saved with the state is
                // restored, once.
                val fragment = target as HomeFeedFragment
                val position = fragment.scrollPosition
                val layoutManager = fragment.recyclerView?.layoutManager as? LinearLayoutManager
                if (position != RecyclerView.NO_POSITION && layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(position, fragment.scrollOffset)
                    fragment.scrollPosition = RecyclerView.NO_POSITION
                }
            }
            // The reader's issue is neither downloaded nor downloading: its download starts (the reader asked for it,
            // so the issue needs no allowance of the cache usage).
            10 -> (target as NewspaperView).item?.startAsync(true)
            11 -> {
                // Shows the rows of the thread the view holds again (a post's or a vote's answer
                // updates that thread; a reload run beside the post could answer before the post
                // was stored and replace the thread with one without it).
                val view = target as BaseCommentsThreadView
                if (view.commentsModel != null) {
                    view.commentsSource.notifyDataSetChanged()
                }
            }
        }
    }
}
