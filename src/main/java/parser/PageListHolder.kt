package parser

import app.layout4.PageItem

/**
 * The pages read from an issue layout document while it is parsed; null until the first page.
 */
class PageListHolder(val kind: Int) {
    var pages: ArrayList<PageItem>? = null
}
