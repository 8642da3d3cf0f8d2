package app.bookmarks

/** The ad event service the event repository reports to; the tree calls none of its requests. */
interface BookmarksApi
