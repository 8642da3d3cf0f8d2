package order

/** Puts a masthead URL read from the image cache into the order state (same as a loaded one). */
internal typealias CachedMastheadUrlUpdater = app.catalog4.MastHeadUrlUpdater
