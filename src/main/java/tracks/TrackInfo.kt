package tracks

/** The track groups of the media being played. */
class TrackInfo(val groups: List<Any?>)
