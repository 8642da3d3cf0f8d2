package actions

import app.layout4.PageItem
import com.evsanor.dravino.android.NewspaperView
import reader.toc.TocPopup

/**
 * A page picked in a reader popup; kind says what view holds.
 * Kind 15: the page reader (view is a NewspaperView), which moves to the picked page.
 */
class ViewAction(@JvmField val view: Any, @JvmField val kind: Int) : TocPopup.TocPopupListener {
    override fun onPageSelected(page: PageItem) {
        when (kind) {
            15 -> {
                // syncPage shows the issue's current page, so the picked page becomes it first (as the page slider does);
                // a spread starts on its left page, as a page link's does (onLinkClick).
                val reader = view as NewspaperView
                val index = if (page.index > 1 && !reader.isSinglePageShown()) page.index - page.index % 2 else page.index
                reader.issue.setCurrentPage(index, true)
                reader.syncPage(index)
            }
        }
    }
}
