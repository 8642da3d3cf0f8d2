package exoplayback

/** The playback state of the older player that listeners are told about. */
class PeriodInfo(@JvmField val playbackSuppressionReason: Int)
