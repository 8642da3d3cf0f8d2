package order

/** Clears the masthead URL of the order state when the cached image can't be had. */
internal typealias CachedMastheadUrlReset = app.catalog4.MastHeadUrlReset
