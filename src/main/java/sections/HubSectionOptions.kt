package sections

import app.feed.items.TypedFeedItem

/**
 * The block of the hub flow that holds the newspaper rows, handed to the feed adapter with the
 * rest of the flow's set-up.
 */
class HubSectionOptions : TypedFeedItem(TypedFeedItem.ItemType.NEWSPAPER)
