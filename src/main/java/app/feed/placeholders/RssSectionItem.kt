package app.feed.placeholders

import app.feed.items.TypedFeedItem

/**
 * The header of an RSS section; hideIcon set to true hides its menu icon.
 */
class RssSectionItem(type: ItemType, @JvmField val hideIcon: Boolean?) : TypedFeedItem(type) {
    override fun getType(): Int = 18
}
