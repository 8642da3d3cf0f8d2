/*
 * Asks the list view's listener for onLayoutReady whenever a scroll or a scroll-state change
 * leaves fewer than five items remaining.
 */
package app.publications.ui

import androidx.recyclerview.widget.RecyclerView
import app.bundles.remainingItemCount
import com.evsanor.dravino.android.publications.view.PublicationsListView

internal class PublicationsListScrollListener(
    private val view: PublicationsListView
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val remainingItems = recyclerView.remainingItemCount()
        // A negative count returns early, and so does a count of five or more. For example, 3
        // notifies the listener, while 5 or -1 does not. Both callbacks run this check, so one
        // gesture can notify the listener several times.
        if (remainingItems < 0 || remainingItems >= 5) return

        view.listener?.onLayoutReady(view)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val remainingItems = recyclerView.remainingItemCount()
        if (remainingItems < 0 || remainingItems >= 5) return

        view.listener?.onLayoutReady(view)
    }
}
