/*
 * Feed entry of type 15 pairing an ItemType with a label, subtitle and date.
 */
package app.feed.items

import java.util.Date

class DatedItem(type: TypedFeedItem.ItemType, val label: String?, val subtitle: String?, val date: Date?) : TypedFeedItem(type) {

    val hidden = false

    override fun getType(): Int =
            15
}
