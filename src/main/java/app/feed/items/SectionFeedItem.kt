package app.feed.items

import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection

/**
 * Item that contains a whole section
 */
class SectionFeedItem(val section: HomeFeedSection): FeedItem {

    override val type: Int
        get() = 11

    /**
     * Identity hash, so the id differs for every instance even with the same section.
     */
    override val itemId: Long
        get() = hashCode().toLong()

    override fun getTitle2(): String? {
        return null
    }
}
