package data

import app.download.Issue
import app.layout4.PageItem

/**
 * Finds the media on the given pages of an issue by loading their regions from the issue files.
 * Readers without full access only get it when the app allows media for everyone, which the
 * caller checks.
 */
class MediaDetectionAction(
    @JvmField val issue: Issue,
    @JvmField val hasFullAccess: Boolean,
    @JvmField val pages: List<PageItem>
) : io.reactivex.functions.Action {
    override fun run() {
        if (pages.isEmpty()) {
            return
        }
        val pageNumbers = IntArray(pages.size) { pages[it].index }
        issue.loadArticleRegions(*pageNumbers)
    }
}
