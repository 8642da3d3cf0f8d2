package app.library

import app.feed.items.TypedFeedItem

/**
 * The block of the library screen's feed that holds the downloaded issues, handed to the feed adapter with the rest
 * of the library's set-up (as the hub flow hands its newspaper block).
 */
class LibraryHolderFactory : TypedFeedItem(TypedFeedItem.ItemType.DOWNLOADED)
