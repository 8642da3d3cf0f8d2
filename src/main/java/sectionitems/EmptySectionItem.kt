package sectionitems

import app.feed.items.FeedItem

/** The placeholder row shown where a section has no more items to load: the feed's end-of-stream row (type 6). */
class EmptySectionItem : FeedItem {
    override fun getType(): Int = TYPE

    override fun getItemId(): Long = TYPE.toLong()

    override fun getTitle2(): String = ""

    companion object {
        const val TYPE = 6
    }
}
