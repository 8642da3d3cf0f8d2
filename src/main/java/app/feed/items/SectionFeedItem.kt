/*
 * Feed entry of type 11 with no title, whose id comes from the item's own hashCode rather than
 * from the section.
 */
package app.feed.items

import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection

/**
 * Item that contains a whole section
 */
class SectionFeedItem(val section: HomeFeedSection): FeedItem {

    override fun getType(): Int =
            11

    override fun getItemId(): Long =
            hashCode().toLong()

    override fun getTitle2(): String? {
        return null
    }
}
