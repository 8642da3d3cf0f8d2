package pageevents

/** Published on the event bus when the pages of the article with id [key] are known: [pages] are their indices. */
class PageIndicesEvent(val key: String, val pages: IntArray)
