package homefeed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.download.Issue
import app.feed.FeedViewHolderFactory
import app.feed.items.TitledItem
import app.layout4.PageItem
import androidx.appcompat.view.ContextThemeWrapper
import ch.laregione.app.R
import com.evsanor.dravino.android.flow.base.FlowFragment
import io.flutter.plugin.platform.h
import reader.toc.TocPopup

/**
 * The table of contents button of a flow screen ([kind] 3; [target] is the [FlowFragment]): the
 * sections of the flow's issue drop down under the button, and a chosen page scrolls the flow to
 * that page's first titled row.
 */
class TableOfContentsClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val fragment = target as FlowFragment
        // A flow without an issue has no table of contents to show.
        val issue = fragment.pageView ?: return
        val popup = TocPopup(ContextThemeWrapper(v.context, R.style.Theme_Dravino), PageSelectListener(issue, fragment))
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            popup.animationStyle = R.style.DropdownPopupAnimation
        }
        popup.showAsDropDown(v)
        popup.loadIssue(h(issue))
    }

    /** Moves the issue and the flow to the chosen page. */
    class PageSelectListener(val issue: Issue, val fragment: FlowFragment) : TocPopup.TocPopupListener {
        override fun onPageSelected(page: PageItem) {
            issue.setCurrentPage(page.index, false)
            // Titled rows carry their page number in flags; with no row for the page the flow
            // stays where it is.
            val position = fragment.adapter.items.indexOfFirst {
                val item = it.item
                item is TitledItem && item.flags == page.index
            }
            if (position >= 0) {
                (fragment.recyclerView?.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(position, 0)
            }
        }
    }
}
