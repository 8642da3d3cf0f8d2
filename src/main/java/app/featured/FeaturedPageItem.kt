package app.featured

import app.layout4.PageItem

/**
 * A page of a featured document (one page of its chosen format), with the document's hyperlink
 * areas as its regions.
 */
class FeaturedPageItem : PageItem()
