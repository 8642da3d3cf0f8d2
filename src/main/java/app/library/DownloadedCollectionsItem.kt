package app.library

import app.feed.items.TypedFeedItem
import app.issues.MyLibraryViewModel

/**
 * The row of My Library that shows the downloaded collections, read from [viewModel].
 */
class DownloadedCollectionsItem(@JvmField val viewModel: MyLibraryViewModel) : TypedFeedItem(ItemType.BOOKMARKS)
