package app.homefeed

import events.LoadPageSetEvent

/**
 * The bookmarks screen's answer to a [LoadPageSetEvent] (kind 0, the only one): the collections
 * loader posts it when an article was saved with no collection selected, so the article no longer
 * belongs to any bookmark collection. Its row leaves the list (matched by the page set's title,
 * the article id, as for a changed page set) and the empty state is brought up to date.
 */
class LoadPageSetHandler(val fragment: BookmarksFragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val pageSet = (p1 as LoadPageSetEvent).pageSet ?: return Unit
        fragment.adapter.removeItem(pageSet.title)
        fragment.updateEmptyState()
        return Unit
    }
}
