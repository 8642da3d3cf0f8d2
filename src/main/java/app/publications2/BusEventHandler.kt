package app.publications2

import app.events.BusEvent

/**
 * Bookmark-collection events seen by the publication details screen (kind 0): the pages are
 * redrawn so they show the changed collections.
 */
class BusEventHandler(val fragment: PublicationDetailsFragment, val kind: Int) : (BusEvent) -> Unit {
    override fun invoke(event: BusEvent) {
        fragment.viewPager?.adapter?.notifyDataSetChanged()
    }
}
