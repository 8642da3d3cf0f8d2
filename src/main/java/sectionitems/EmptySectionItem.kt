package sectionitems

import app.feed.items.FeedItem

/** The placeholder row shown where a section has no more items to load. */
class EmptySectionItem : FeedItem {
    override fun getType(): Int = TYPE

    override fun getItemId(): Long = TYPE.toLong()

    override fun getTitle2(): String = ""

    companion object {
        const val TYPE = -100
    }
}
