package sections

import app.feed.items.TypedFeedItem

/**
 * A row of the hub flow that can be folded away (the RSS block under the newspapers); collapsed
 * tells whether it is folded.
 */
class CollapsibleTypedItem(type: TypedFeedItem.ItemType) : TypedFeedItem(type) {
    var collapsed: Boolean = false
}
