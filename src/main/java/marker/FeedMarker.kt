package marker

/**
 * Marks the feed's view holder factory.
 */
interface FeedMarker
