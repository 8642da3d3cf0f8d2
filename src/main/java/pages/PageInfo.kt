package pages

import app.download.Issue

/**
 * One page of an issue to draw: its index (0 = the first page), the issue, and the page's
 * bounds.
 */
class PageInfo(@JvmField val index: Int) {
    @JvmField
    var issue: Issue? = null

    @JvmField
    var bounds: PageBounds? = null
}
