package compat

import app.feed.FeedViewHolderFactory

/** Device checks the layouts depend on. */
object SdkCompat {
    /** The tablet layouts apply (large screens); see [FeedViewHolderFactory.isSdkAtLeastThree]. */
    @JvmStatic
    val isSdkAtLeastThree: Boolean
        get() = FeedViewHolderFactory.isSdkAtLeastThree()
}
